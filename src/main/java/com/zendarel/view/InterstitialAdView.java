/*
 * Interstitial ad view that is centered on the screen. Its width is the screen's shorter side
 * minus 40 px and its height keeps the ad's aspect ratio. setAdLayout adds the layout to the
 * activity's content before sizing it. addCloseView puts a close icon on the parent only when the
 * response has no target or its target_id is "0". The download button is also added to the parent.
 * The close icon and destoryAd both end the ad through mInternalListener.onAdDestroy.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdSize;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.InternalListener;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.imagecache.CacheSetting;
import com.zendarel.utils.imagecache.ImageCache;

public class InterstitialAdView extends AdView {
	private static final String TAG = "InterstitialAdView";
	private String mAdUnitId = "";
	/**
	 * The constructor's context cast to Activity, so the view must be built with an Activity.
	 */
	private Activity mContext;

	private InterstitialAdView(Context context) {
		super(context);
	}

	public InterstitialAdView(Context context, RelativeLayout layout, String adUnitId, InternalListener listener) {
		super(context, layout, adUnitId, AdEnum.AdType.INTERSTITIAL, listener);
		this.mContext = (Activity) context;
		this.mAdUnitId = adUnitId;
	}

	@Override
	public boolean checkAdSize(MIGUAdSize adSize) {
		// Requires exact equality with INTERSTITIAL rather than the isSizeValid check used for
		// banner and full-screen sizes.
		return adSize.equals(MIGUAdSize.INTERSTITIAL);
	}

	@Override
	public void setAdLayout() {
		// For example, a 1080x1920 screen gives a width of 1040. With a 600x500 ad, the height is
		// 1040*500/600 = 866 (integer division).
		int mMinScreenDimen = Math.min(RequestData.getDVW(mContext), RequestData.getDVH(mContext)) - 40;
		int adWidth = mMinScreenDimen;
		int adHeight = (adWidth * mParams.getAdHeight()) / mParams.getAdWidth();
		Logger.d("Ad_Android_SDK", "InterstitialAdView adWidth=" + adWidth + ", adHeight=" + adHeight);
		Logger.writeLog(mContext,"InterstitialAdView adWidth=" + adWidth + ", adHeight=" + adHeight,2);
		mAdLayout.setGravity(Gravity.CENTER);
		// Here the layout is attached to the activity first and sized afterwards.
		attachToActivity();
		setLayoutParams(adWidth, adHeight);

	}

	@Override
	protected void attachToActivity() {
		try {
			Logger.d("Ad_Android_SDK", "InterstitialAdView putLayoutOnActivity()");
			Logger.writeLog(mContext,"InterstitialAdView putLayoutOnActivity()",2);
			if (mAdLayout.getParent() == null) {
				mAdActivity.addContentView(mAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			Logger.e("Ad_Android_SDK", "InterstitialAdView attachToActivity:" + e.toString());
			CatchLog.sendLog(1, TAG + e.getMessage(),mAdUnitId);
		}
	}

	@Override
	public void addCloseView() {
		// optString returns an empty string for a missing key, so a target without target_id also
		// skips the icon. Only a null target or a target_id of "0" (in any case) continues.
		if (mResponseData.target != null && !mResponseData.target.optString("target_id").equalsIgnoreCase("0")) {
			return;
		}
		ViewGroup parent = (ViewGroup) getParent();
		// The "close_widget" tag guards against adding the icon twice.
		for (int index = 0; index < parent.getChildCount(); index++) {
			View childView = parent.getChildAt(index);
			if ("close_widget".equals(childView.getTag()))
				return;
		}
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float density = metric.density;
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// For example, density 3 on 1080x1920 gives radius 75, margin (int) 22.5 = 22 and
		// leftMargin 1040 - 75 - 22 = 943. This fits the icon inside the ad's width, which is 40
		// px narrower than the screen.
		int mMinScreenDimen = Math.min(width, height) - 40;
		int radius = (int) (25 * density);
		int margin = (int) (radius * 0.3);
		final ImageView view = new ImageView(mContext);
		RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(radius, radius);
		l_params.topMargin = margin;
		l_params.leftMargin = mMinScreenDimen - radius - margin;
		view.setTag("close_widget");
		parent.addView(view, l_params);
		addImage(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mInternalListener.onAdDestroy();
			}
		});
	}

	/**
	 * Loads the response's close_icon through the internal-cache ImageCache. A null bitmap leaves
	 * the icon blank.
	 */
	private void addImage(final ImageView view) {

		CacheSetting mSet = new CacheSetting();
		mSet.setImageUrl(mResponseData.close_icon);
		mSet.setCacheRoot(CacheSetting.CacheRoot.INTERNAL_CACHE);
		ImageCache cache = new ImageCache(mContext, mSet);
		cache.requestImage(new ImageCache.ImageCacheCallBack() {

			@Override
			public void imageLoad(Bitmap bitmap) {
				if (null != bitmap) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	@Override
	protected void addDownloadButton() {
		int mMinScreenDimen = Math.min(RequestData.getDVW(mContext), RequestData.getDVH(mContext));

		// For example, a 1080 px shorter side and a 600x500 ad give 866. The button is then 866/7
		// = 123 px tall with a top margin of 866 - 123 - 10 = 733. It is centered horizontally in
		// the parent.
		int adHeight = ((mMinScreenDimen - 40) * mParams.getAdHeight()) / mParams.getAdWidth();
		// 将服务器返回的图片大小换算成跟Android屏幕大小一样
		mDownloadButton = new TextView(mAdActivity);
		mDownloadButton.setEnabled(true);
		mDownloadButton.setClickable(true);
		mDownloadButton.setId(downloadButtonId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, adHeight / (7) * (1));
		mDownloadButton.setBackgroundColor(0xDD4898DD);
		mDownloadButton.setText("\u70b9\u51fb\u4e0b\u8f7d");
		mDownloadButton.setGravity(Gravity.CENTER);
		mDownloadButton.setTextColor(0xFFFFFFFF);
		params.topMargin = adHeight - adHeight / 7 * 1 - 10;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((ViewGroup) getParent()).addView(mDownloadButton, params);
		// Records touch coordinates for click reporting and starts the download only once.
		// Returning false keeps the button's own touch handling active.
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
						if (!mDownloading) {
							onDownload();
							mDownloadButton.setText("\u51c6\u5907\u4e0b\u8f7d...");
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Overrides the base hook with no action for interstitials.
	 */
	@Override
	protected void intersitialAdAdept() {


	}


	/**
	 * Ends the ad through the internal listener, as the close icon does.
	 */
	public void destoryAd() {
		mInternalListener.onAdDestroy();

	}


}
