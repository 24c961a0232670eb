package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.nativead.NativeAd;
import com.zendarel.bussiness.nativead.NatvieHandler;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Native ad wrapper. Each load variant first clears the ad_event and timeslot parameters, so one
 * request type's filters never carry into the next.
 */
public class MIGUNativeAd {

	private NativeAd nativeAd;
	private String mAdUnitId = "";
	private Context mContext = null;
	/**
	 * interface that developers use to send AD request
	 * 
	 * @param context
	 * @param adUnitId
	 *             MIGU provide
	 * @param MIGUListener 
	 *            user define AD callback
	 *                
	 */
	public MIGUNativeAd(Context context, String adUnitId, MIGUNativeAdListener MIGUListener) {	
		if(context==null || TextUtils.isEmpty(adUnitId)){
			CatchLog.sendLog(2, "Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null", adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);		
		mContext = context;
		mAdUnitId = adUnitId;
		nativeAd = new NativeAd(context, adUnitId, MIGUListener);
	}

	/**
	 * send ad request
	 * @param  adNum 
	 *             advertise material number (1~30)
	 */
	public void loadAd(int adNum) {
		// Clears parameters left over from loadEventAd or loadTimeslotAd.
		removeParameter("ad_event");
		removeParameter("timeslot");
		// Clamps to 1..30. For example, 0 becomes 1 and 50 becomes 30.
		if (adNum > 30)
			adNum = 30;
		if (adNum < 1)
			adNum = 1;
		nativeAd.startRequestLinkAd( adNum);
	}

	/**
	 * send ad request for an event listed in the stored event list
	 * @param  adEventName 
	 *             ad event name
	 *                
	 */
	public void loadEventAd(String adEventName) {
		removeParameter("ad_event");
		removeParameter("timeslot");
		if(null!=nativeAd){
			try{
				// Allowed event names are stored per ad unit as a JSON array string under
				// "<adUnitId>_ad_event_list".
				String key = mAdUnitId + "_ad_event_list";
				String value = (String) SPUtil.get(mContext,key, "");
				JSONArray jay = null;
				if(!TextUtils.isEmpty(value)) {
				    jay = new JSONArray(value);
			    }
			    // With no stored list, error 70204 goes through the handler and no request is
			    // sent.
			    if(null == jay){
			    	if(null!=nativeAd.muihandler){
			    		MIGUAdError muiError = new MIGUAdError(70204);
			    		nativeAd.muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED,muiError);
			    	}
			    	return;
			    }
			    for(int i = 0;i < jay.length();i++){
			    	// Each entry is cast to String. The first exact match sets ad_event and
			    	// requests one ad.
			    	String cValue = (String) jay.get(i);
			    	if(null != cValue && cValue.equals(adEventName)){
			    		setParameter("ad_event", adEventName);
			    		nativeAd.startRequestEventAd(1);
			    		return;
			    	}
			    }
			    // When no entry matched, the same 70204 error is sent as for a missing list.
			    if(null!=nativeAd.muihandler){
			    	MIGUAdError muiError = new MIGUAdError(70204);
			    	nativeAd.muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED,muiError);
			    	return;
		    }
			}catch(JSONException e){
				e.printStackTrace();
				if(null!=nativeAd.muihandler){
					nativeAd.muihandler.sendMsg(NatvieHandler.MSG_OUT_AD_FAILED,e.getMessage());
					CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
			    	return;
				}
			}
		}
		
	}

	/**
	 * send ad request for a time slot
	 * @param  timeslot 
	 *             time slot
	 */
	public void loadTimeslotAd(String timeslot) {
		removeParameter("ad_event");
		removeParameter("timeslot");
		// After clearing, only the given timeslot is sent, and a single ad is requested.
		setParameter("timeslot", timeslot);
		nativeAd.startRequestAd(1);
	}

	/**
	 * get ad time slots
	 */
	public String[] getADTimeslots() {
		return nativeAd.getTimeslots();
	}

	/**
	 * set up advertise attribute
	 * @param  parameterName 
	 *             attribute name
	 * @param  parameterValue 
	 *             attribute value
	 *                
	 */
	public void setParameter(String parameterName, String parameterValue) {
		if (nativeAd != null) {			
			nativeAd.setParameter(parameterName, parameterValue);
		}
	}
	
	/**
	 * remove advertise attribution
	 * @param  parameterName 
	 *             attribute name
	 *                
	 */
	public void removeParameter(String parameterName) {
		if (nativeAd != null) {			
			nativeAd.removeParameter(parameterName);
		}
	}
	/**
	 * set up advertise attribute
	 * @param  parameterName 
	 *             attribute name
	 * @param  parameterValue 
	 *             attribute value
	 *                
	 */
	public void setParameter(String parameterName, int... parameterValue) {
		if (nativeAd != null) {			
			nativeAd.setParameter(parameterName, parameterValue);
		}
	}
	
	/**
	 * set ad request time out
	 * @param  timeOut 
	 *             time out
	 *                
	 */
	public void setTimeOut(int timeOut){
		if (nativeAd != null) {
			nativeAd.setTimeout(timeOut);
		}
	}
	/**
	 * set up advertise attribute
	 * @param  parameterName 
	 *             attribute name
	 * @param  parameterValue 
	 *             attribute value
	 *                
	 */
	public void setParameter(String parameterName, String... parameterValue) {
		if (nativeAd != null) {			
			nativeAd.setParameter(parameterName, parameterValue);
		}
	}
}
