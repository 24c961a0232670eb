/*
 * Wraps a full-screen ad view behind a static factory. The factory checks its input, registers the
 * context with RequestData, checks the manifest, clamps densityFactor and builds an instance whose
 * constructor creates the FullScreenAdView kept in the static mAdView. Setters and load/show calls
 * forward to mAdView and do nothing while it is null. destroy tears the view down, detaches the
 * instance at once and clears mAdView later, on the view's message queue.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.FullScreenAdView;

public class MIGUFullScreenAd extends AdLayout {
	/**
	 * AD的显示视图
	 */
	public static FullScreenAdView mAdView;
	/**
	 * Holds the most recently created instance; destroy resets it to null.
	 */
	private static MIGUFullScreenAd mInstance;
	private String mAdUnitId = "";
	/**
	 * Leaves mAdView untouched, so an instance built this way forwards to whatever view already
	 * exists.
	 */
	private MIGUFullScreenAd(Context context) {
		super(context);
	}

	private MIGUFullScreenAd(Context context, String adUnitId, float densityFactor) {
		super(context);
		mAdUnitId = adUnitId;
		// Passes this layout and the inherited mInternalListener so the view reports its events
		// back through AdLayout.
		mAdView = new FullScreenAdView(context, this, adUnitId, mInternalListener, densityFactor);
	}

	/**
	 * 启动是屏幕广告（默认尺寸）
	 * 
	 * @param context
	 * @param adUnitId
	 * @return
	 */

	public static synchronized MIGUFullScreenAd createFullScreenAd(Context context, String adUnitId) {
		return createFullScreenAd(context, adUnitId, 1f);
	}

	/**
	 * 启动是屏幕广告（动态尺寸）
	 * 
	 * @param context
	 * @param adUnitId
	 * @param densityFactor 取值0~1，超出范围时使用1
	 * @return
	 */
	public static synchronized MIGUFullScreenAd createFullScreenAd(Context context, String adUnitId, float densityFactor) {
		// An empty adUnitId is rejected like a null one: the failure is logged, then an exception
		// is thrown.
		if(context==null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null", adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null");
		}
		// Runs before the manifest check, so the context is registered even when creation then
		// returns null.
		RequestData.setContext(context);	
		// Callers must null-check the result.
		if(!checkManifest(context))
			return null;
		// Bounds are inclusive: -0.5 and 1.5 both become 1, while 0, 0.6 and 1 pass through
		// unchanged.
		densityFactor = densityFactor <0 || densityFactor >1 ? 1 : densityFactor;
		// Always builds a new instance, so a second call replaces both mInstance and the shared
		// mAdView.
		mInstance = new MIGUFullScreenAd(context, adUnitId, densityFactor);
		return mInstance;
	}
	/**
	 * 自由定义广告尺寸
	 * size
	 */
	public void setAdSize(MIGUAdSize size) {
		if (mAdView != null) {
			mAdView.setAdSize(size);
		}
	}

	/**
	 * 设置用户属性
	 * 
	 * @param parameterName
	 * @param parameterValue
	 */
	public void setParameter(String parameterName, String parameterValue) {
		if (mAdView != null) {
			mAdView.setParameter(parameterName, parameterValue);
		}
	}
	/**
	 * 设置广告请求超时时间
	 * 
	 * @param  timeOut
	 */
	public void setTimeOut(int timeOut){
		if (mAdView != null) {
			mAdView.setTimeOut(timeOut);
		}
	}
	/**
	 * 设置用户属性
	 * 
	 * @param parameterName
	 * @param parameterValue
	 */
	public void setParameter(String parameterName, String... parameterValue) {
		if (mAdView != null) {
			mAdView.setParameter(parameterName, parameterValue);
		}
	}

	/**
	 * @param  adListener
	 * 广告发起请求
	 */
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (mAdView != null) {
			mAdView.loadAd(adListener);
		}
	}

	/**
	 * 广告展示
	 */
	public synchronized void showAd() {
		if (mAdView != null) {
			mAdView.showAd();
		}
	}

	/**
	 * 销毁广告视图并释放资源
	 */
	protected synchronized void destroy() {
		// Any exception is logged at level 1 and swallowed; the caller never sees it.
		try{
			if(null!=mAdView){
				super.destroy();
				mAdView.destroyAd();
				final FullScreenAdView view = mAdView;
				// Copies the view into a local so the posted task destroys this view even if
				// mAdView has been replaced by then.
				view.post(new Runnable() {
					@Override
					public void run() {
						view.destroy();
						// Clears the static only if no newer view was created between posting and
						// running.
						if (mAdView == view) {
							mAdView = null;
						}
					}
				});
				// Cleared at once, while mAdView stays set until the posted task runs.
				mInstance = null;
			}
		}catch(Exception e){
			CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
			e.printStackTrace();
		}
		
	}

	protected void onDetachedFromWindow() {
		try {
			// Notifies the internal listener before the parent's detach; failures are logged, not
			// rethrown.
			mInternalListener.onAdDestroy();
			super.onDetachedFromWindow();
		} catch (Exception e) {
			CatchLog.sendLog(1, "MIGUFullScreenAd "+e.getMessage(), mAdUnitId);
			Logger.e("Ad_Android_SDK", "Error in FullscreenAd's onDetachedFromWindow: " + e.toString());
		}
	}
	/**
	 * Only forwards to the view's destoryAd; unlike destroy it clears neither mAdView nor
	 * mInstance.
	 */
	public void destroyAd(){
		if (mAdView != null)
			mAdView.destoryAd();
	}
}
