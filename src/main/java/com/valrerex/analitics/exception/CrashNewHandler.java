/*
 * Catches uncaught exceptions once it is installed by init and turns each one into a report record
 * saved through HttpUtil. After that it ends the analytics session and passes the same throwable
 * on to the handler that was installed before it. The single shared instance holds the application
 * context and that earlier handler between calls. init must run before any crash so that context
 * is set when saveCrash reads session data.
 */
package com.valrerex.analitics.exception;

import android.content.Context;

import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.control.core.FormatJson;
import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.sdk.MGAnalitics;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃信息采集：未捕获的异常写入本地上报文件（exception 一项），并保存会话结束与未上报的数据，
 * 下次启动时随补报一起上传；随后交给原来的处理器。
 */
public class CrashNewHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily under the class lock by getInstance, so every caller shares the same context
     * and earlier handler.
     */
    private static CrashNewHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashNewHandler() {
    }

    public static synchronized CrashNewHandler getInstance() {
        if (instance == null) {
            instance = new CrashNewHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a screen passed to init
        // is not held for the life of the process.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second call to init would record this object as the earlier
        // handler, and uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while saving or while ending the session is only logged, so the earlier
        // handler below still gets the crash.
        try {
            saveCrash(ex);
            MGAnalitics.onAppExit();
        } catch (Throwable e) {
            Logcat.loge("save crash fail: " + e.getMessage());
        }
        // With no earlier handler, the method simply returns after saving.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes {"deviceInfo":..,"customInfo":[],"exception":[{"name":..,"reason":..,"ts":..}],
     * "sdkSessionInfo":..,"sessionStart":{},"sessionEnd":{}} to the saved upload file.
     */
    private void saveCrash(Throwable ex) throws Exception {
        // The whole stack trace is written out as text and becomes the record's reason, with the
        // class name as its name.
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        ExceptionData data = new ExceptionData(ex.getClass().getName(), trace.toString(), System.currentTimeMillis());

        // Reads context as set by init.
        String sdkSessionInfo = SessionTime.getInstance(context).getRealTimeSdkSessionInfoStr();
        JSONObject exception = new JSONObject();
        exception.put("name", data.getName());
        exception.put("reason", data.getException());
        exception.put("ts", data.getTimeStamp());
        JSONObject record = new JSONObject();
        // new JSONObject(String) throws if the device-info or session text is not valid JSON; the
        // error reaches the catch in uncaughtException, and no record is saved.
        record.put("deviceInfo", new JSONObject(FormatJson.getDeviceInfo()));
        record.put("customInfo", new JSONArray());
        record.put("exception", new JSONArray().put(exception));
        record.put("sdkSessionInfo", new JSONObject(sdkSessionInfo));
        // The session objects are left empty, so the record carries only the crash and the session
        // info.
        record.put("sessionStart", new JSONObject());
        record.put("sessionEnd", new JSONObject());
        HttpUtil.saveReportedData(record);
        Logcat.loge("crash saved: " + data);
    }
}
