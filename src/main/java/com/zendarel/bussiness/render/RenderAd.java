/*
 * Requests a batch of render ads from the ad server and hands the results to a
 * MIGURenderAdListener through RenderHandler on the main thread. startRequestAd checks the
 * network, fills the JSON from RequestData.packData through packAdData and packExtInfo, encodes it
 * with Encrypter and posts it with HttpRequest. The callback in mHttpRequestListener logs the
 * elapsed time, then parseResponseData turns each batch entry into a MIGURenderViewRef. The
 * request and its callback share requestData and requestStartDate. Failures after the network
 * check reach the listener as handler messages, except a null response body, which is only logged.
 */
package com.zendarel.bussiness.render;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGURenderAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.BaseAd;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.NativeResponse;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderAd extends BaseAd {

  /**
   * Created once and reused; parseResponseData reads its rc and batch_ma after each parseData
   * call.
   */
  private NativeResponse mResponseData;
  private MIGURenderAdListener mlistener;
  /**
   * Bound to the main looper; every result except the no-network failure reaches the listener
   * through it.
   */
  public RenderHandler muihandler;

  protected Activity mAdActivity;

  public RenderAd(Context context, String adUnitid, MIGURenderAdListener listener) {
    super(context, adUnitid);
    this.mParams = new AdParam(context, AdEnum.AdType.NATIVE, adUnitid);
    // The context must be an Activity, or this cast throws ClassCastException.
    mAdActivity = (Activity) context;
    mlistener = listener;
    mResponseData = new NativeResponse(context);
    muihandler = new RenderHandler(mContext);
    muihandler.setOutListener(listener);
  }

  /**
   * Copies the "ext" parameter into the body as a JSON string, or "{}" when it is absent. pnumber
   * is saved to SPUtil only while the stored value is empty, so a saved non-empty value is never
   * replaced; an ext without pnumber stores an empty string.
   */
  private void packExtInfo(JSONObject jsBody) {
    String extInfo;
    JSONObject extJsonObject;
    try {
      if (mParams != null && mParams.getParameter("ext") != null) {
        extInfo = mParams.getParameter("ext");
        extJsonObject = new JSONObject(extInfo);
      } else {
        extJsonObject = new JSONObject();
      }

      String pnumber = (String) SPUtil.get(mContext, "pnumber", "");
      if (TextUtils.isEmpty(pnumber)) {
        pnumber = extJsonObject.optString("pnumber");
        SPUtil.put(mContext, "pnumber", pnumber);
      }

      jsBody.put("ext", extJsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.e_dev("Ad_Android_SDK", e.getMessage());
      CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
    }
  }

  /**
   * Fills the body in place and returns the same object; it throws MIGUAdError when no appid can
   * be found, and startRequestAd passes that error on unchanged.
   */
  private JSONObject packAdData(JSONObject jsBody) throws Exception {
    AdParam params = mParams;
    // Debug logging is switched on every request; parseBoolean gives false for null or for any
    // text other than "true" in any letter case.
    if (Boolean.parseBoolean(params.getParameter("debug_mode"))){
      Logger.setDebugLogging(true);
    }else{
      Logger.setDebugLogging(false);
    }
    jsBody.put("adunitid", params.getAdUnitId());
    // Width and height are always sent as empty strings.
    jsBody.put("adw", "");
    jsBody.put("adh", "");

    jsBody.put("isboot", params.getIsBoot());
    jsBody.put("ts", getTS());
    jsBody.put("adsize", params.getParameter("adsize"));
    packExtInfo(jsBody);
    packArrayParams(jsBody);
    packStrArrayParams(jsBody);
    JSONArray keywordArray;
    String key_word = params.getParameter("keyword");
    // One keyword becomes a one-element array, e.g. "news" is sent as ["news"]; an empty or
    // missing keyword leaves the key out.
    if (!TextUtils.isEmpty(key_word)) {
      keywordArray = new JSONArray();
      keywordArray.put(key_word);
      jsBody.put("keyword", keywordArray);
    }
    // Each of these optional keys is added only when its value is non-empty.
    String param = params.getParameter("geo");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("geo", param);
    }
    param = params.getParameter("context");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("context", param);
    }
    param = params.getParameter("contentId");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("contentId", param);
    }
    param = params.getParameter("stbid");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("stbid", param);
    }
    param = params.getParameter("usergroup");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("usergroup", param);
    }

    param = params.getParameter("playersource");
    if (!TextUtils.isEmpty(param)) {
      jsBody.put("playersource", param);
    } else {
      jsBody.put("playersource", "");
    }

    // The appid parameter wins; RequestData.getAppid is only the fallback.
    param = params.getParameter("appid");
    if (TextUtils.isEmpty(param)) {
      param = RequestData.getAppid(mContext);
    }
    // With no appid from either source the request stops here with error 71005.
    if (TextUtils.isEmpty(param)) {
      Logger.e_dev("Ad_Android_SDK", "invalid appid!");
      CatchLog.sendLog(2, "NativeAd invalid appid!", mAdUnitId);
      throw new MIGUAdError(71005);
    }
    jsBody.put("appid", param);

    return jsBody;
  }

  /**
   * Request to server.
   */
  public synchronized void startRequestAd(int count) {
    // Any exception while packing or sending is logged and reported to the listener as a
    // failure.
    String keyEvent = mParams.getParameter("ad_event");
    // Without a network the listener is called directly on the caller's thread, not through
    // muihandler, and nothing is sent.
    if (!NetworkUtil.isNetworkAvailable(mContext)) {
      mlistener.onAdFailed(new MIGUAdError(71003));
      return;
    }
    Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + ", " + mParams.getAdUnitId());
    Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + " is requesting" + toString());

    // requestJson and requestData point at the same object, so later puts show in both; the HTTP
    // callbacks read requestData for their logs.
    requestJson = RequestData.packData();
    try {
      requestJson = packAdData(requestJson);
      requestData = requestJson;
      // The count is sent as a string, e.g. 3 becomes "3".
      requestData.put("batch_cnt", count + "");
      if (!TextUtils.isEmpty(keyEvent)) {
        requestData.put("ad_event", keyEvent);
      }
      Logger.i_dev("Ad_Android_SDK", "send:" + requestData.toString());
      //压缩
      byte[] Bytedata = null;
      Bytedata = Encrypter.zip5xEncode(requestData.toString().getBytes("UTF-8"));
      HttpRequest httpReq = new HttpRequest();
      httpReq.setConnectType(HttpRequest.CONNECT_POST);
      // Preview mode posts to the preview server with no extra parameters; otherwise the ad unit
      // id is sent as "cid=" followed by the id.
      if (MIGUAdKeys.IS_PREVIEW) {
        httpReq.setRequest(Constants.PREVIEW_URL_SERVER, null, Bytedata);
      } else {
    	String postParams = "cid" + "="+mAdUnitId;
        httpReq.setRequest(Config.URL_SERVER, postParams, Bytedata);
      }
      // Recorded just before sending so onResult can work out how long the request took.
      requestStartDate = System.currentTimeMillis();
      httpReq.startRequest(mHttpRequestListener);
    } catch (Exception e) {
      Logger.e_dev("Ad_Android_SDK", e.getMessage());
      CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
      MIGUAdError error = e instanceof MIGUAdError ? (MIGUAdError) e : new MIGUAdError(71003);
      muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
    }
  }

  /**
   * Receives the outcome of the HTTP request; results are posted to muihandler so the listener
   * runs on the main thread.
   */
  HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
    @Override
    public void onResult(byte[] received) {
      try {
        // A null body is only logged and the listener gets no callback.
        if (received != null) {
            String result = EncodingUtils.getString(received, "utf-8");
            // When MIGUAdKeys.IS_DEBUG is set, a non-empty testData replaces the server's reply.
            if(!TextUtils.isEmpty(testData) && MIGUAdKeys.IS_DEBUG)result = testData;
            long requestTime = System.currentTimeMillis() - requestStartDate;
            CatchLog.sendRequestLog(requestTime, requestData);
            parseResponseData(result);
        } else {
          Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
        }
      } catch (MIGUAdError error) {
        muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
        CatchLog.sendLog(2, error.getMessage(), mAdUnitId);
      } catch (Exception e) {
        MIGUAdError error = new MIGUAdError(71003);
        muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
        e.printStackTrace();
        CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
      }
    }

    @Override
    public void onError(Exception e, int errorCode) {
      // The transport's error code becomes the code of the MIGUAdError given to the listener.
      MIGUAdError error = new MIGUAdError(errorCode);
      muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
      CatchLog.sendTimeoutLog(mTimeout, requestData, e.getMessage());
    }

    @Override
    public void onBufferReceive(byte[] bufferreceive) {

    }
  };

  /**
   * response data parsing
   *
   * @throws MIGUAdError
   */
  private void parseResponseData(String received) throws MIGUAdError {
    // Only rc 70200 produces ads; any other rc is sent to the listener as the error code. Each
    // batch_ma entry becomes one MIGURenderViewRef, so two entries give a list of two in one
    // message, and an empty batch gives an empty list reported as loaded.
    mResponseData.parseData(received, mAdUnitId);
    if (70200 == mResponseData.rc) {
      List<MIGURenderViewRef> listData = new ArrayList<MIGURenderViewRef>();
      try {
        MIGURenderViewRef tImageData;
        int batchSize = mResponseData.batch_ma.length();
        for (int i = 0; i < batchSize; i++) {
          tImageData = new MIGURenderViewRef(mResponseData.batch_ma.getJSONObject(i), mContext, mParams,mAdUnitId);
          listData.add(tImageData);
        }
        Message msg = new Message();
        msg.what = RenderHandler.MSG_OUT_AD_RECEIVE;
        msg.obj = listData;
        muihandler.sendMessage(msg);
      } catch (JSONException e) {
        e.printStackTrace();
        CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
        MIGUAdError error = new MIGUAdError(70500);
        muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
      }
    } else {
      MIGUAdError error = new MIGUAdError(mResponseData.rc);
      muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
    }
  }
}
