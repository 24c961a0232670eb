package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.InterstitialAdView;

/**
 * Interstitial ad wrapper, kept as one shared instance until destroy clears it.
 */
public class MIGUInterstitialAd extends AdLayout {
	/**
	 * AD的显示视图
	 */
	public static InterstitialAdView mAdView;
	private static MIGUInterstitialAd mInstance;
	private String mAdUnitId = "";
	private MIGUInterstitialAd(Context context) {
		super(context);
	}
	private MIGUInterstitialAd(Context context,String adUnitId) {
		super(context);
		mAdUnitId = adUnitId;
		mAdView = new InterstitialAdView(context,this,adUnitId,mInternalListener);
	}



	/**
	 * Create InterstitialAd  
	 * @param context
	 * @param adUnitId
	 * @return
	 */
	public static synchronized MIGUInterstitialAd createInterstitialAd(Context context, String adUnitId){
		if(context==null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null", adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null");
		}
		// The context is registered before the manifest check, so it stays set even when null is
		// returned.
		RequestData.setContext(context);	
		if(!checkManifest(context))
			return null;
		// Only the first call builds an instance. Later calls return it unchanged and ignore a
		// different context or adUnitId until destroy resets mInstance.
		if(mInstance==null)
			mInstance = new MIGUInterstitialAd(context, adUnitId);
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
	 * provide user profile to promote more fitable and accuracy
	 * 
	 * @param  parameterName
	 * @param  parameterValue
	 */
	public void setParameter(String parameterName, String parameterValue) {
		if (mAdView != null) {
			mAdView.setParameter(parameterName, parameterValue);
		}
	}

	/**
	 * provide user profile to promote more fitable and accuracy
	 * 
	 * @param  parameterName
	 * @param  parameterValues
	 */
	public void setParameter(String parameterName, String... parameterValues) {
		if (mAdView != null) {
			mAdView.setParameter(parameterName, parameterValues);
		}
	}

	/**
	 *  send ad request
	 *  @param  adListener  user sign a interface to callback result when ad value back.
	 */
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (mAdView != null) {
			mAdView.loadAd(adListener);
		}
	}

	/**
	 *  show AD
	 */
	public synchronized void showAd() {
		if (mAdView != null) {
			mAdView.showAd();
		}
	}

	/**
	 * Destroy view and release resource
	 */
	protected  void destroy() {
		try{
			// A second call finds mAdView null and does nothing.
			if(null!=mAdView){
				// Teardown here is synchronous. Clearing both static fields lets the next
				// createInterstitialAd build a fresh instance.
				super.destroy();
				mAdView.destroyAd();
				mAdView.destroy();
				mAdView = null;
				mInstance = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected void onDetachedFromWindow(){
		try{
		// The superclass detach runs before the internal destroy callback, the reverse of the
		// full-screen ad. Exceptions are logged, not rethrown.
		super.onDetachedFromWindow();
		mInternalListener.onAdDestroy();
		}catch(Exception e){
			CatchLog.sendLog(1, "InterstitialAd "+e.getMessage(), mAdUnitId);
			Logger.e("Ad_Android_SDK", "Error in InterstitialAd's onDetachedFromWindow: " + e.toString());
		}
	}
	public void destroyAd(){
		if (mAdView != null)
			mAdView.destoryAd();
	}
}
