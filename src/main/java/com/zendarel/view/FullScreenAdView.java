/*
 * Full-screen ad view with a width equal to the screen width and a height equal to a fraction of
 * the screen height. It adds its layout to the activity's content. The "show_time_fullscreen"
 * parameter controls both closing paths. closeFullscreen schedules an automatic close through
 * mUiHandler unless the value is -1. addCloseView adds a tappable close icon only when the value
 * is "-1". The close icon and the download button are added to this view's parent, not to
 * mAdLayout. Tapping the icon or calling destoryAd ends the ad through onAdDestroy.
 */
package com.zendarel.view;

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
import com.zendarel.bussiness.AdUiHandler;
import com.zendarel.bussiness.InternalListener;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.imagecache.CacheSetting;
import com.zendarel.utils.imagecache.ImageCache;

public class FullScreenAdView extends AdView {
	private String TAG = "FullScreenAdView";
	private String mAdUnitId = "";

	private FullScreenAdView(Context context) {
		super(context);
	}

	/**
	 * Fraction of screen height used for the ad layout.
	 */
	private float percent;

	public FullScreenAdView(Context context, RelativeLayout layout, String mAdUnitId, InternalListener listener, float percent) {
		super(context, layout, mAdUnitId, AdEnum.AdType.FULLSCREEN, listener);
		this.percent = percent;
		this.mAdUnitId = mAdUnitId;
	}

	@Override
	public boolean checkAdSize(MIGUAdSize adSize) {
		return adSize.isSizeValid(MIGUAdSize.FULLSCREEN);
	}

	@Override
	public void setAdLayout() {
		// For example, percent 0.8 on a 1920 px tall screen gives a height of (int) 1536.0 = 1536.
		// The layout is sized before it is attached.
		mAdLayout.setGravity(Gravity.TOP);
		// 全屏宽度始终为手机屏宽，高度按比例取屏高
		setLayoutParams(RequestData.getDVW(mContext), (int) ((float) RequestData.getDVH(mContext) * percent));
		attachToActivity();
	}

	@Override
	protected void attachToActivity() {
		try {
			// The parent check makes repeated calls add the layout to the content view only once.
			if (mAdLayout.getParent() == null) {
				mAdActivity.addContentView(mAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			CatchLog.sendLog(1, TAG + e.getMessage(),mAdUnitId);
			Logger.e("Ad_Android_SDK", "FullScreenAdView attachToActivity:" + e.toString());
		}
	}

	@Override
	public void closeFullscreen() {
		// A missing or non-numeric value makes parseInt throw. show_time_value then stays 0 and
		// the default delay is used.
		String s = mParams.getParameter("show_time_fullscreen");
		int show_time_value = 0;
		try {
			show_time_value = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
			Logger.e_dev("Ad_Android_SDK", "Invalid setting of fullscreen show time!");
			e.printStackTrace();
		}
		// -1 disables the automatic close. A value from 3000 to 10000, such as 5000, is used as
		// the delay. Any other value, such as 2000, falls back to Constants.SHOW_TIME_FULLSCREEN.
		if (show_time_value == -1) {
			return;
		} else if (show_time_value >= 3000 && show_time_value <= 10000) {
			mUiHandler.sendMsg(AdUiHandler.MSG_CLOSE, show_time_value);
		} else {
			mUiHandler.sendMsg(AdUiHandler.MSG_CLOSE, Constants.SHOW_TIME_FULLSCREEN);
		}
	}

	@Override
	public void addCloseView() {
		String show_time_value = mParams.getParameter("show_time_fullscreen");
		// The close icon appears only when the automatic close is turned off, so the ad always has
		// one way to close.
		if (!show_time_value.equals("-1"))
			return;
		ViewGroup parent = (ViewGroup) getParent();
		// 防止二次添加
		for (int index = 0; index < parent.getChildCount(); index++) {
			View childView = parent.getChildAt(index);
			if ("close_widget".equals(childView.getTag()))
				return;
		}
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float density = metric.density;
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// For example, density 3 on a 1080x1920 screen gives radius 75, margin (int) 37.5 = 37 and
		// leftMargin 1080 - 75 - 37 = 968. This places the icon near the right edge, measured from
		// the shorter side.
		int mMinScreenDimen = Math.min(width, height);
		int radius = (int) (25 * density);
		int margin = (int) (radius * 0.5);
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

				// Tapping the icon ends the ad the same way destoryAd does.
				mInternalListener.onAdDestroy();
			}
		});
	}

	/**
	 * Loads the response's close_icon through the internal-cache ImageCache. A null bitmap leaves
	 * the icon empty.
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

		// For example, a 1080 px shorter side and a 640x960 ad give (1040*960)/640 = 1560. The
		// button is then 1560/15 = 104 px tall with a top margin of 1560 - 104 - 10 = 1446. It is
		// centered horizontally in the parent.
		int adHeight = ((mMinScreenDimen - 40) * mParams.getAdHeight()) / mParams.getAdWidth();
		// 将服务器返回的图片大小换算成跟Android屏幕大小一样
		mDownloadButton = new TextView(mAdActivity);
		mDownloadButton.setEnabled(true);
		mDownloadButton.setClickable(true);
		mDownloadButton.setId(downloadButtonId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, adHeight / (15) * (1));
		mDownloadButton.setBackgroundColor(0xDD4898DD);
		mDownloadButton.setText("\u70b9\u51fb\u4e0b\u8f7d");
		mDownloadButton.setTextColor(0xFFFFFFFF);
		mDownloadButton.setGravity(Gravity.CENTER);
		params.topMargin = adHeight - adHeight / 15 * 1 - 10;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((ViewGroup) getParent()).addView(mDownloadButton, params);
		// Same touch handling as the other ad views, but this one does not pause any reload cycle.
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
	 * Ends the ad through the internal listener, as the close icon does.
	 */
	public void destoryAd() {
		mInternalListener.onAdDestroy();
	}

}
