/*
 * Runs an ad view's request cycle as messages on the looper passed in, routing each message code
 * to one AdHandlerListener callback. Request, end and exit also change the shared status, to
 * start, end and exit. Once the status is exit, every later message except another exit is
 * dropped, so late responses, shows or timeouts never reach the listener. The status is volatile,
 * so other threads see it through getStatus.
 */
package com.zendarel.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs an ad view's request cycle on its own thread: 1 request, 2 response received, 3 show,
 * 4 page load timeout, 5 end (obj: error code), 6 exit. Keeps the cycle's status.
 */
public class AdHandler extends Handler {
    public static final int MSG_REQUEST = 1;
    public static final int MSG_RESPONSE = 2;
    public static final int MSG_SHOW = 3;
    public static final int MSG_TIMEOUT = 4;
    public static final int MSG_END = 5;
    public static final int MSG_EXIT = 6;

    public interface AdHandlerListener {
        void procMsgRequest(Message msg);

        void procMsgResponse();

        void procMsgShow();

        void procMsgTimeout(Message msg);

        void procMsgEnd(Message msg);

        void procMsgExit();
    }

    private final AdHandlerListener mListener;
    private final String mAdUnitId;
    private volatile AdEnum.Status mStatus = AdEnum.Status.init;

    public AdHandler(Looper looper, AdHandlerListener listener, String adUnitId) {
        super(looper);
        mListener = listener;
        mAdUnitId = adUnitId;
    }

    public AdEnum.Status getStatus() {
        return mStatus;
    }

    public void setStatus(AdEnum.Status status) {
        mStatus = status;
    }

    public void sendMsg(int what) {
        sendMessage(obtainMessage(what));
    }

    public void sendMsg(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    /**
     * The caller builds the message, for example a MSG_TIMEOUT with data, and the delay counts
     * from this call.
     */
    public void sendMsg(Message msg, long delayMillis) {
        sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // An exit is still handled after exit, so a repeated exit reaches procMsgExit again.
        if (mStatus == AdEnum.Status.exit && msg.what != MSG_EXIT) {
            return;
        }
        switch (msg.what) {
            case MSG_REQUEST:
                // The status is set before the callback, so getStatus already returns start inside
                // procMsgRequest; end and exit work the same way.
                mStatus = AdEnum.Status.start;
                mListener.procMsgRequest(msg);
                break;
            case MSG_RESPONSE:
                mListener.procMsgResponse();
                break;
            case MSG_SHOW:
                mListener.procMsgShow();
                break;
            case MSG_TIMEOUT:
                mListener.procMsgTimeout(msg);
                break;
            case MSG_END:
                mStatus = AdEnum.Status.end;
                mListener.procMsgEnd(msg);
                break;
            case MSG_EXIT:
                mStatus = AdEnum.Status.exit;
                mListener.procMsgExit();
                break;
            default:
                break;
        }
    }
}
