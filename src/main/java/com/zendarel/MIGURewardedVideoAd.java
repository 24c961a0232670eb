/*
 * Public front for rewarded video ads. The constructor wraps the caller's listener in an inner
 * adapter that caches the loaded ad list, clears it on failure and forwards every event. showAd
 * plays only the first cached ad, in a dialog that reports back through the same adapter. Bad
 * input throws nothing: it reports error 71007 and leaves rewardedVideoAd null, so the load and
 * parameter methods silently do nothing.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.zendarel.bussiness.rewardedvideoad.RewardedVideoAd;
import com.zendarel.bussiness.rewardedvideoad.RewardedVideoAdListener;
import com.zendarel.bussiness.rewardedvideoad.RewardedVideoDialogView;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.util.ArrayList;

/**
 * 激励视频广告对外提供的接口
 *
 */
public class MIGURewardedVideoAd {
	/**
	 * 日志记录使用的tag
	 */
	private static final String TAG = " RewardedVideoAd ";

    /**
     * Adapter passed both to RewardedVideoAd and to each dialog, so load, close and failure events
     * all go through the same list handling.
     */
    private RewardedVideoAdListener rewardedVideoAdListener;
    /**
     * Set by onAdLoaded and reset to null by onAdFailed; showAd reads only its first element.
     */
    private ArrayList<MIGURewardedVideoAdDataRef> list;
    private ArrayMap<String, String[]> mStrArrayParams = null;
    protected Context mContext;
    private RewardedVideoAd rewardedVideoAd;
    private MIGURewardedVideoAdListener miguRewardedVideoAdListener;

    /**
   * 
   * @param context
   * @param adUnitId
   * @param MIGURewardedVideoAdListener
   */
	public MIGURewardedVideoAd(final Context context, String adUnitId, MIGURewardedVideoAdListener MIGURewardedVideoAdListener) {
		// Assigned before validation so the failure callback below can reach the caller.
		this.mContext = context;
		this.miguRewardedVideoAdListener = MIGURewardedVideoAdListener;
		// Unlike the other wrappers this reports failure through the listener and returns instead
		// of throwing.
		if(context == null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK RewardedVideoAd context is null or adUnitId is null", adUnitId);
			if(miguRewardedVideoAdListener != null){
				miguRewardedVideoAdListener.onAdFailed(new MIGUAdError(71007));
			}
			return;
		}
        RequestData.setContext(context);
        rewardedVideoAdListener = new RewardedVideoAdListener() {
                    @Override
                    public void onAdLoaded(ArrayList<MIGURewardedVideoAdDataRef> data) {
                        // Keeps the delivered list itself for showAd to use later.
                        list = data;
                        if(miguRewardedVideoAdListener != null){
                        	miguRewardedVideoAdListener.onAdLoaded();
                        }
                    }
                    @Override
                    public void onRewardedVideoAdClosed() {
                        if(miguRewardedVideoAdListener != null){
                        	miguRewardedVideoAdListener.onRewardedVideoAdClosed();
                        }
                    }
                    @Override
                    public void onAdFailed(MIGUAdError possibleErrorCode) {
                        Logger.d("Ad_Android_SDK", "返回失败");
                        // Dropping the cache on failure stops a later showAd from replaying an
                        // earlier ad.
                        if(null != list){
                            list.clear();
                            list = null;
                        }
                        if(miguRewardedVideoAdListener != null){
                        	miguRewardedVideoAdListener.onAdFailed(possibleErrorCode);
                        }
                    }
                };
        // Skipped on bad input, which is why each forwarding method checks for null.
        rewardedVideoAd = new RewardedVideoAd(context, adUnitId, rewardedVideoAdListener);
    }
    /**
     * 发送广告请求
     */
    public void loadAd(){
    	// Always requests a single ad.
    	if(rewardedVideoAd != null){
    		rewardedVideoAd.startRequestAd( 1);
    	}
    }
    /**
     * 展示广告
     */
    public void showAd(){
        // With no loaded list, nothing is shown and no callback fires.
        if(null != list){
			// An empty video URL on the first ad is reported as error 71016 instead of opening the
			// dialog.
			if (!TextUtils.isEmpty(list.get(0).getVideoUrl())) {
	            RewardedVideoDialogView rewardedVideoView = new RewardedVideoDialogView(mContext);
	            // Handing the dialog the adapter means a playback failure also clears the cached
	            // list.
	            rewardedVideoView.setRewardedVideoData(list.get(0), rewardedVideoAdListener);
	            rewardedVideoView.show();
			} else {
				if(miguRewardedVideoAdListener != null){
			    	MIGUAdError muiError = new MIGUAdError(71016);
			    	miguRewardedVideoAdListener.onAdFailed(muiError);
					return;
				}
			}
        }
    }

    /**
     * 设置请求参数
     * @param  parameterName
     * @param  parameterValue
     */
    public void setParameter(String parameterName, String parameterValue) {
        // Forwards only once construction succeeded; otherwise the call does nothing.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setParameter(parameterName,parameterValue);
        }
    }

    /**
     * Removes a request parameter on the wrapped ad, or does nothing if construction failed.
     */
    public void removeParameter(String parameterName) {
        if(rewardedVideoAd != null) {
            rewardedVideoAd.removeParameter(parameterName);
        }
    }

    /**
     * Variant taking several values for one parameter, forwarded the same way.
     */
    public void setParameter(String parameterName,String... parameterValue){
        if(rewardedVideoAd != null){
            rewardedVideoAd.setParameter(parameterName,parameterValue);
        }
    }

    /**
     * Forwards the request timeout to the wrapped ad, or does nothing if construction failed.
     */
    public void setTimeOut(int timeOut){
        if(rewardedVideoAd != null){
            rewardedVideoAd.setTimeOut(timeOut);
        }
    }


}
