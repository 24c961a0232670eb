/*
 * A bindable Android service that, on each start command, watches the system /data/anr/ folder for
 * files closed after writing, using MyFileObserver. Clients that bind get a Messenger whose
 * handler only logs what it receives.
 */
package com.zalritix.ystenreport.service;

import android.app.Service;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.zalritix.ystenreport.utils.ReportManager;

public class YstLogService extends Service {
    private static final String TAG = "YstLogService";
    private MyFileObserver myFileObserver;

    /**
     * The binder returned by onBind routes client messages to IncomingHandler on this service's
     * thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "IncomingHandler收到消息" + msg.what);
            Log.i(TAG, "IncomingHandler收到消息" + msg.obj);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "YstLogService 启动服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The observer is built once and then reused, so repeated start commands only call
        // startWatching again.
        if (myFileObserver == null) {
            String targetPath = "/data/anr/";
            myFileObserver = new MyFileObserver(targetPath, FileObserver.CLOSE_WRITE, ReportManager.getAppContext());
        }
        myFileObserver.startWatching();
        Log.i(TAG, "YstLogService 启动监听");
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which sets up the watch again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "YstLogService 销毁");
    }
}
