/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer of the iFlytek speech SDK (a speech service,
 * which the registry does not serve). There is no microphone or cloud: while a session is
 * listening, deliverSpeech(text) (called by a test or the start command) plays what the service
 * would send for that utterance - begin of speech, the dictation result as the service's JSON,
 * end of speech - and deliverError(code, description) an error. Stopping a session in which
 * nothing was said ends it with error 10118, as the service does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean spoken;
    private int sn;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        spoken = false;
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /**
     * Ends the recording; with nothing said the session ends with the no-speech error.
     */
    public synchronized void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l != null && !spoken) {
            handler.post(() -> l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦")));
        }
    }

    public synchronized void cancel() {
        listener = null;
    }

    public synchronized boolean destroy() {
        listener = null;
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }

    /**
     * What the service sends while the user says text: the callbacks run on the main thread.
     */
    public synchronized void deliverSpeech(String text) {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        spoken = true;
        listener = null;
        final RecognizerResult result = new RecognizerResult(iatJson(++sn, text));
        handler.post(() -> {
            l.onBeginOfSpeech();
            l.onVolumeChanged(10, new byte[0]);
            l.onResult(result, true);
            l.onEndOfSpeech();
        });
    }

    public synchronized void deliverError(int code, String description) {
        final RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            handler.post(() -> l.onError(new SpeechError(code, description)));
        }
    }

    private static String iatJson(int sn, String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i++) {
                JSONObject w = new JSONObject().put("sc", 0).put("w", String.valueOf(text.charAt(i)));
                ws.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
