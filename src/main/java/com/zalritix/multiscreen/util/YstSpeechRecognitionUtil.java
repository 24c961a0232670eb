/*
 * Runs cloud speech recognition and passes its callbacks to one OnResultListener on the main
 * thread. init registers the SDK with an app id string; each instance then creates a recognizer,
 * sets it up in setParam, and startListening gives it mRecognizerListener. Recognizer callbacks
 * become messages posted to MainHandler, which calls the listener only while the owner and the
 * listener both still exist. Result segments build up in mIatResults, keyed by their "sn" field,
 * until the last result or a cancel clears them. After release, or when the constructor got a null
 * context, every control method returns without doing anything.
 */
package com.zalritix.multiscreen.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.zalritix.multiscreen.R;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别工具类（讯飞）.
 */
public class YstSpeechRecognitionUtil {
    private static final String TAG = "YstSpeechRecognitionUtil";
    private static final int MSG_BEGIN = 0x100;
    private static final int MSG_PROCESS = MSG_BEGIN + 1;
    private static final int MSG_RESULT = MSG_BEGIN + 2;
    private static final int MSG_ERROR = MSG_BEGIN + 3;
    private static final int MSG_END = MSG_BEGIN + 4;

    /**
     * A LinkedHashMap keeps segments in the order they arrived, so the joined text reads in that
     * order. A repeated sn replaces its text without moving its position.
     */
    private final HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private Context mContext;
    private SpeechRecognizer mIat;
    private OnResultListener mListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * recognizer calls back on.
     */
    private final Handler mMainHandler = new MainHandler(this,
            Looper.getMainLooper());

    public static void init(Context context) {
        SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID");
    }

    public YstSpeechRecognitionUtil(Context ctx) {
        // A null context leaves mIat and mContext null, so every later call returns early.
        if (ctx == null) {
            return;
        }
        mContext = ctx;
        mIat = SpeechRecognizer.createRecognizer(ctx, new InitListener() {
            @Override
            public void onInit(int code) {
                // A failed init code is only logged: mIat stays non-null and setParam still runs.
                if (code != ErrorCode.SUCCESS) {
                    ZalritixLogUtils.iTag(TAG, "Iat init fail：" + code);
                }
            }
        });
        setParam();
    }

    private void setParam() {
        if (mIat == null) {
            return;
        }
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Leading and trailing silence limits are both set to 60000 ms.
        mIat.setParameter(SpeechConstant.VAD_BOS, "60000");
        mIat.setParameter(SpeechConstant.VAD_EOS, "60000");
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
    }

    public void startListening() {
        ZalritixLogUtils.iTag(TAG, "startListening");
        if (null == mIat) {
            return;
        }
        // The same listener object serves every session, so results from all sessions share
        // mIatResults.
        int ret = mIat.startListening(mRecognizerListener);
        if (ret == ErrorCode.SUCCESS) {
            ZalritixLogUtils.iTag(TAG, "start success!");
        }
    }

    public void cancelListening() {
        if (mIat == null) {
            return;
        }
        // Stops and cancels, then clears the stored segments so the next session does not start
        // with old text.
        mIat.stopListening();
        mIat.cancel();
        mIatResults.clear();
    }

    public void stopListening() {
        ZalritixLogUtils.iTag(TAG, "stopListening");
        if (mIat == null) {
            return;
        }
        // Unlike cancelListening, this keeps mIatResults, so the segments still arriving are
        // joined onto it until the last result clears it.
        mIat.stopListening();
    }

    private final RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            ZalritixLogUtils.iTag(TAG, "onVolumeChanged:" + volume);
        }

        @Override
        public void onBeginOfSpeech() {
            ZalritixLogUtils.iTag(TAG, "Iat onBeginOfSpeech");
            // obtainMessage returns a pooled message already aimed at mMainHandler, and
            // sendToTarget puts it on the main thread's queue.
            Message msg = mMainHandler.obtainMessage();
            msg.what = MSG_BEGIN;
            msg.sendToTarget();
        }

        @Override
        public void onEndOfSpeech() {
            ZalritixLogUtils.iTag(TAG, "Iat onEndOfSpeech");
            Message msg = mMainHandler.obtainMessage();
            msg.what = MSG_END;
            msg.sendToTarget();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            ZalritixLogUtils.iTag(TAG, "Iat onResult:" + isLast + "-"
                    + YstJsonParseUtil.parseIatResult(results.getResultString()));
            // Stores the new segment before the text is rebuilt, so the rebuilt text includes it.
            printResult(results);

            StringBuilder resultBuffer = new StringBuilder();
            // One MSG_PROCESS is posted per stored segment, each carrying a longer prefix. For
            // example, with sn 1 "你好" and sn 2 "世界", onProgress receives "你好", then "你好世界", and
            // onResult then gets "你好世界".
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
                Message msg = mMainHandler.obtainMessage();
                msg.what = MSG_PROCESS;
                msg.obj = resultBuffer.toString();
                msg.sendToTarget();
            }

            // Sent on every onResult call, with the joined text and the isLast flag packed in a
            // Bundle.
            Message msg = mMainHandler.obtainMessage();
            msg.what = MSG_RESULT;
            Bundle bundle = new Bundle();
            bundle.putString("word", resultBuffer.toString());
            bundle.putBoolean("isLast", isLast);
            msg.setData(bundle);
            msg.sendToTarget();

            if (isLast) {
                ZalritixLogUtils.iTag(TAG, "Iat last result:" + resultBuffer);
                // Clearing only on the last result keeps earlier segments for the calls in
                // between.
                mIatResults.clear();
            }
        }

        @Override
        public void onError(SpeechError error) {
            ZalritixLogUtils.iTag(TAG,
                    "Iat onError:" + error.getErrorCode() + "-" + error.getErrorDescription());
            int errorCode = error.getErrorCode();
            // Codes 20006 and 10118 show localized strings from resources; any other code passes
            // on the SDK's own description. mContext is non-null here, since a recognizer exists
            // only when the constructor got a context.
            switch (errorCode) {
                case 20006: {
                    Message msg = mMainHandler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = mContext.getResources().getString(R.string.yst_sir_no_permission);
                    msg.sendToTarget();
                    break;
                }
                case 10118: {
                    Message msg = mMainHandler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = mContext.getResources().getString(R.string.yst_sir_no_say);
                    msg.sendToTarget();
                    break;
                }
                default: {
                    Message msg = mMainHandler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = error.getErrorDescription();
                    msg.sendToTarget();
                    break;
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        String json = results.getResultString();
        String text = YstJsonParseUtil.parseIatResult(json);

        String sn = null;
        try {
            // 读取json结果中的sn字段
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString gives "" when sn is missing. If parsing throws, sn stays null and the text
            // is stored under the null key, which a LinkedHashMap accepts.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
    }

    public void release() {
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }
        // With the listener cleared, MainHandler drops any messages still queued.
        mListener = null;
        mIat = null;
    }

    public void setListener(OnResultListener listener) {
        mListener = listener;
    }

    public interface OnResultListener {
        void onResult(String result, boolean isLast);

        void onError(String error);

        void onProgress(String keywords);

        void beginSpeech();

        void endSpeech();
    }

    private static class MainHandler extends Handler {
        /**
         * A weak reference, so messages still in the queue do not keep the util alive.
         */
        WeakReference<YstSpeechRecognitionUtil> mSpeechRef;

        public MainHandler(YstSpeechRecognitionUtil util, Looper l) {
            super(l);
            mSpeechRef = new WeakReference<>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the owner has been garbage-collected.
            if (mSpeechRef == null || mSpeechRef.get() == null) {
                return;
            }
            if (mSpeechRef.get().mListener == null) {
                return;
            }
            if (msg.what == MSG_BEGIN) {
                mSpeechRef.get().mListener.beginSpeech();
            } else if (msg.what == MSG_PROCESS) {
                mSpeechRef.get().mListener.onProgress((String) msg.obj);
            } else if (msg.what == MSG_RESULT) {
                Bundle bd = msg.getData();
                // Falls back to "" and false if the bundle lacks either key.
                String word = bd.getString("word", "");
                boolean isLast = bd.getBoolean("isLast", false);
                mSpeechRef.get().mListener.onResult(word, isLast);
            } else if (msg.what == MSG_ERROR) {
                mSpeechRef.get().mListener.onError((String) msg.obj);
            } else if (msg.what == MSG_END) {
                mSpeechRef.get().mListener.endSpeech();
            }
        }
    }

}
