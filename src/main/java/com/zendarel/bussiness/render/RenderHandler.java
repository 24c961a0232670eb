/*
 * Carries render-ad results from RenderAd to a MIGURenderAdListener on the main thread. A message
 * with what 0 calls onAdLoaded with the list in obj, and what 1 calls onAdFailed with the
 * MIGUAdError in obj. Other codes, MSG_OUT_AD_DOWNPRECENT among them, are ignored.
 */
package com.zendarel.bussiness.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGURenderAdListener;

import java.util.List;

public class RenderHandler extends Handler {
  public static final int MSG_OUT_AD_RECEIVE = 0;
  public static final int MSG_OUT_AD_FAILED = 1;

  public static final int MSG_OUT_AD_DOWNPRECENT = 2;

  private Context mContext;
  private MIGURenderAdListener mOutListener;


  public RenderHandler(Context context) {
    // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
    // message.
    super(Looper.getMainLooper());
    mContext = context;
  }

  /**
   * Must be set before any message is handled, or handleMessage throws NullPointerException.
   */
  public void setOutListener(MIGURenderAdListener listener) {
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
