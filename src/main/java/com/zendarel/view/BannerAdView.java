/*
 * Banner ad view that sizes itself to the screen's shorter side and keeps the ad's aspect ratio.
 * It adds a download button and can reload ads on a timer. A load starts only through loadAd.
 * After each request finishes, recycleLoadAd either queues a delayed request through mAdHandler or
 * allows loadAd again. Each queued request passes through startRequestAd, which drops, defers or
 * forwards it to the base class, depending on the activity, app and visibility state. Activity
 * lifecycle and detachment decide when the handler is moved to the exit status.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdListener;
import com.zendarel.MIGUAdSize;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.AdHandler;
import com.zendarel.bussiness.InternalListener;
import com.zendarel.param.RequestData;
import com.zendarel.utils.AppState;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.Logger;

public class BannerAdView extends AdView {
	private static final String TAG = "BannerAdView";
	private String mAdUnitId = "";
	private Activity mContext;

	private BannerAdView(Context context) {
		super(context);
	}

	public BannerAdView(Context context, RelativeLayout layout, String adUnitId, InternalListener listener) {
		super(context, layout, adUnitId, AdEnum.AdType.BANNER, listener);
		this.mContext = (Activity) context;
		this.mAdUnitId = adUnitId;
	}

	/**
	 * Set by the first accepted loadAd. It is cleared only by recycleLoadAd when banner recycling
	 * is off, so further loadAd calls are ignored while recycling continues.
	 */
	private boolean mDisallowLoad = false;

	@Override
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (mDisallowLoad) {
			return;
		}
		mDisallowLoad = true;
		super.loadAd(adListener);
	}

	@Override
	protected synchronized void recycleLoadAd() {
		Logger.writeLog(mContext, "====>" + mAdType + "," + mParams.getAdUnitId() + "<=====", 2);
		Logger.d("Ad_Android_SDK", "recycleLoadAd");
		// With no parent, nothing more is scheduled and mDisallowLoad stays set, so the reload
		// chain stops here.
		if (mAdLayout.getParent() == null) {
			Logger.w_dev("Ad_Android_SDK", "There isn't valid parent widget!");
			return;
		}
		// Reschedule only once the current request has reached the end status, so two requests
		// never overlap.
		if (AdEnum.Status.end != mAdHandler.getStatus()) {
			Logger.w("Ad_Android_SDK", "Ad is requesting, can't recycle load ad!");
			return;
		}
		if (isBannerRecycle()) {
			// The request is tagged "banner_recycle" and delayed by getRecycleInterval(). Its
			// outcome calls back into this method, which forms the reload loop.
			mAdHandler.sendMsg(mAdHandler.obtainMessage(AdHandler.MSG_REQUEST, "banner_recycle"), getRecycleInterval());
		} else {
			mDisallowLoad = false;
		}
	}

	@Override
	public boolean checkAdSize(MIGUAdSize adSize) {
		return adSize.isSizeValid(MIGUAdSize.BANNER);
	}

	@Override
	public void setAdLayout() {
		int mMinScreenDimen = Math.min(RequestData.getDVW(mContext), RequestData.getDVH(mContext));
		// Height keeps the ad's aspect ratio at full width. For example, a 1080x1920 screen with a
		// 640x100 ad gives 1080*100/640 = 168 (integer division). getAdWidth() must not be zero.
		int adHeight = (mMinScreenDimen * mParams.getAdHeight()) / mParams.getAdWidth();
		mAdLayout.setGravity(Gravity.CENTER);

		setLayoutParams(mMinScreenDimen, adHeight);
	}

	@Override
	protected void bannerAdAdept() {
	}

	@Override
	protected void addDownloadButton() {

		int mMinScreenDimen = Math.min(RequestData.getDVW(mContext), RequestData.getDVH(mContext));

		// Uses 40 px less width than setAdLayout. With a 1080 px shorter side and a 640x100 ad
		// this gives 162. The text size is then 162/8 = 20 and the top margin is 162 - 40 - 10 =
		// 112.
		int adHeight = ((mMinScreenDimen - 40) * mParams.getAdHeight()) / mParams.getAdWidth();

		mDownloadButton = new TextView(mAdActivity);
		mDownloadButton.setEnabled(true);
		mDownloadButton.setClickable(true);
		mDownloadButton.setId(downloadButtonId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mDownloadButton.setBackgroundColor(0xDD4898DD);
		mDownloadButton.setTextColor(0xFFFFFFFF);
		mDownloadButton.setGravity(Gravity.CENTER);
		mDownloadButton.setTextSize(adHeight / 8 * 1);
		mDownloadButton.setText("\u70b9\u51fb\u4e0b\u8f7d");
		params.topMargin = adHeight - adHeight / 4 * 1 - 10;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 10;
		mAdLayout.addView(mDownloadButton, params);

		// Records press and release coordinates in the inherited fields for click reporting.
		// Returning false lets the button's own touch handling run too.
		mDownloadButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						down_x = ClickUtil.getX(motionEvent);
						down_y = ClickUtil.getY(motionEvent);
						break;
					case MotionEvent.ACTION_UP:
						up_x = ClickUtil.getX(motionEvent);
						up_y = ClickUtil.getY(motionEvent);
						// mDownloading blocks a second onDownload. Recycling is paused on every
						// release, even when a download is already running.
						if (!mDownloading) {
							onDownload();
							mDownloadButton.setText("\u51c6\u5907\u4e0b\u8f7d...");
						}
						pauseRecycleLoadAd();
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected synchronized void startRequestAd(Message msg) throws Exception {
		boolean mIsRecycleFromBanner = "banner_recycle".equals(msg.obj);
		// Checks run in order: finishing activity (destroy, no retry), app in background (retry
		// later), no parent (stop), then visibility.
		if (mAdActivity.isFinishing()) {
			mInternalListener.onAdDestroy();
			Logger.w("Ad_Android_SDK", "Activity has destroyed!");
			return;
		}

		if (AppState.isAppBackground(mContext)) {
			Logger.w_dev("Ad_Android_SDK", "Ad is invisible, please check the app's state!");
			// While the app is in the background, the request is re-queued after the recycle
			// interval instead of being dropped.
			mAdHandler.sendMsg(mAdHandler.obtainMessage(AdHandler.MSG_REQUEST), getRecycleInterval());
			return;
		}

		ViewGroup parent = (ViewGroup) mAdLayout.getParent();
		if (parent == null) {
			return;
		}

		// The first request skips the visibility checks. After that, a hidden or off-screen ad
		// delays the request by the recycle interval instead of dropping it.
		if (isFirst) {
			isFirst = false;
		} else if (!mAdLayout.isShown()) {
			Logger.w("Ad_Android_SDK", "Ad is invisible, recycle delayed!");
			mAdHandler.sendMsg(mAdHandler.obtainMessage(AdHandler.MSG_REQUEST), getRecycleInterval());
			return;
		} else if (!AppState.isInScreen(mContext, parent)) {
			Logger.w("Ad_Android_SDK", "Ad is invisible,not in screen, recycle delayed!");
			mAdHandler.sendMsg(mAdHandler.obtainMessage(AdHandler.MSG_REQUEST), getRecycleInterval());
			return;
		}

		super.startRequestAd(msg);
	}

	/**
	 * Starts true and is cleared by the first startRequestAd that gets past the parent check.
	 */
	private boolean isFirst = true;

	@Override
	protected void onDetachedFromWindow() {
		try {
			// Marks the handler as exit and runs the base detach only when the activity is
			// finishing and onAdDestroy returns true. Any other detach leaves the handler running.
			// Exceptions are reported with the ad unit id and not rethrown.
			if (mAdActivity.isFinishing() && mInternalListener.onAdDestroy()) {
				mAdHandler.setStatus(AdEnum.Status.exit);
				super.onDetachedFromWindow();
			}
		} catch (Exception e) {
			CatchLog.sendLog(1, TAG + e.getMessage(),mAdUnitId);
			e.printStackTrace();
		}
	}
}
