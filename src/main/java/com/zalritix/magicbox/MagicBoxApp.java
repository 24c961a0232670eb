/*
 * Runs the process-wide setup once, when the application is created and before any screen. The
 * order is fixed: base utilities, the video SDK on its channel, the TV pull-screen observer and
 * then its lifecycle hook, speech recognition, reporting, the ANR watcher, and finally the log
 * service.
 */
package com.zalritix.magicbox;

import android.app.Application;
import android.content.Intent;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.multiscreen.util.YstSpeechRecognitionUtil;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.ystenreport.service.YstANRMonitorManager;
import com.zalritix.ystenreport.service.YstLogService;
import com.zalritix.ystenreport.utils.ReportManager;

/**
 * The application: starts what the SDKs need before any screen.
 */
public class MagicBoxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YstBaseApp.init(this);
        YstVideoSdk.loadInit(this, YstVideoSdk.CHANNEL_MBH);
        YstTvPullScreenObserver.init(this);
        YstTvPullScreenObserver.get().registerLifecycle();
        YstSpeechRecognitionUtil.init(this);
        ReportManager.init(this);
        YstANRMonitorManager.getInstance().openWatch(this, null, null);
        startService(new Intent(this, YstLogService.class));
    }
}
