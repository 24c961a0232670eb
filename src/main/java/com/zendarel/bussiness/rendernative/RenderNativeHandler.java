/*
 * Moves native render-ad results from RenderNativeAd to a MIGURenderNativeDataRef on the main
 * thread. what 0 passes the list in obj to onAdLoaded, and what 1 passes the MIGUAdError in obj to
 * onAdFailed. Any other code, MSG_OUT_AD_DOWNPRECENT included, is dropped without effect.
 */
package com.zendarel.bussiness.rendernative;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGURenderNativeDataRef;

import java.util.List;

public class RenderNativeHandler extends Handler {
  public static final int MSG_OUT_AD_RECEIVE = 0;
  public static final int MSG_OUT_AD_FAILED = 1;

  public static final int MSG_OUT_AD_DOWNPRECENT = 2;

  private Context mContext;
  private MIGURenderNativeDataRef mOutListener;


  public RenderNativeHandler(Context context) {
    // Uses the main looper, so handleMessage runs on the UI thread regardless of which thread sent
    // the message.
    super(Looper.getMainLooper());
    mContext = context;
  }

  /**
   * The listener has to be set before the first message is handled, otherwise handleMessage throws
   * NullPointerException.
   */
  public void setOutListener(MIGURenderNativeDataRef listener) {
    this.mOutListener = listener;

  }

  public void sendMsg(int what) {
    sendMessage(obtainMessage(what));
  }

  public void sendMsg(int what, Object obj) {
    sendMessage(obtainMessage(what, obj));
  }

  @SuppressWarnings("unchecked")
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_OUT_AD_RECEIVE:
        List listData = (List) msg.obj;
        mOutListener.onAdLoaded(listData);
        break;
      case MSG_OUT_AD_FAILED:
        mOutListener.onAdFailed((MIGUAdError) (msg.obj));
        break;

    }
  }
}
