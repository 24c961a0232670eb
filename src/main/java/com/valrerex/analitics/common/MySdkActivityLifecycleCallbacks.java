/*
 * Tracks app usage sessions from Android activity lifecycle callbacks and reports them through the
 * SessionTime singleton. The constructor opens the first session and recovers a paused stretch
 * from the previous run that no resume closed. Each pause persists the session start, end and
 * encrypted id and sends a suspend end. A resume after more than 30 seconds closes that session
 * and opens a new one. Started and stopped callbacks count visible activities on a single-thread
 * executor to detect moves between foreground and background. Session state is shared through the
 * SessionData singleton, the static SdkUtil fields and two SharedPreferences files.
 */
package com.valrerex.analitics.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.domain.BufferSessionData;
import com.valrerex.analitics.domain.ClientData;
import com.valrerex.analitics.domain.SessionData;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionStartBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MySdkActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * startTime is set at init and on every resume; endTime is set on every pause and stays 0
     * until the first pause.
     */
    private long startTime;
    private long endTime;

    /**
     * A single thread runs the onActivityStarted and onActivityStopped work in submission order.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * This counter and isChangingConfiguration are read and written only inside executor tasks, so
     * the single thread serializes them.
     */
    private int foregroundActivityCount; // 用于判断应用在前台还是后台
    /**
     * Carries the configuration-change flag from one stop to the next start, so a recreated
     * activity is not counted as a return from background.
     */
    private boolean isChangingConfiguration;

    private SessionTime sessionTime;

    private Context app;
    private SharedPreferences sharedPreferences;

    /**
     * Any exception here, including a null application context, is caught and printed, which can
     * leave the fields null.
     */
    public MySdkActivityLifecycleCallbacks() {
        try {
            sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
            app = MGRuntimeInfoHelper.getApplicationContext();
            sharedPreferences = app.getSharedPreferences(SdkComParams.SP_NAME_SESSION_TIME, Context.MODE_PRIVATE);
            Logcat.logSession(app.getClass().getSimpleName() + "-->on create MySdkActivityLifecycleCallbacks");
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the first session by recording its start and a new session id. It then recovers
     * leftover data from the previous run before the upload attempt, so the recovered end goes out
     * in the same upload.
     */
    private void init() {
        try {
            Logcat.logSession(MySdkActivityLifecycleCallbacks.class.getSimpleName() + "-->init");
            SessionData sessionData = SessionData.getInstance();
            sessionData.setInBackMode(false);
            startTime = System.currentTimeMillis();
            SdkUtil.sessionId = sessionTime.generateSessionId();
            sessionData.setStartTime(String.valueOf(startTime));
            if (sessionTime != null) {
                sessionTime.addSessionStart(new SessionStartBean("startTs", String.valueOf(startTime)));
            } else {
                try {
                    throw new Exception("SDK's SessionTime maybe not inited!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logcat.logSession("session  init  --- " + SessionData.getInstance().toString());
            uploadLastData();//is killed will upload last
            sessionTime.sdkUploadJson();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 应用初始化或者bug之后重新进入，需要检测上次退出时间，上传上次的数据
     *
     * @throws Exception
     */
    private void uploadLastData() throws Exception {
        // The pause handler writes start and end. A resume that closes a session writes
        // lastEndTime equal to that end. So a stored end that differs from lastEndTime is a paused
        // stretch that was never closed, e.g. pause at 1000 with no later resume leaves
        // lastEndTime 0.
        long lastStartTime = sharedPreferences.getLong(SdkComParams.SP_SESSION_TIME_START_TIME, 0);
        long lastEndTime = sharedPreferences.getLong(SdkComParams.SP_SESSION_TIME_END_TIME, 0);
        String lastSessionId = SharedRSAEncrypt.RSAPrivateDecrypt(sharedPreferences.getString(SdkComParams.SP_SESSION_TIME_SESSION_ID, ""));
        long latestLastEndTime = sharedPreferences.getLong(SdkComParams.SP_SESSION_TIME_LAST_END_TIME, 0);
        if (lastStartTime != 0 && lastEndTime != 0 && latestLastEndTime != lastEndTime) {
            BufferSessionData sessionData = getBufferSessionData(app, lastStartTime, lastEndTime);
            Logcat.logSession("runTimeDuration come from killProcess  " + sessionData.toString());
            // Duration is end minus start in milliseconds; start 1000 and end 1400 give 400, which
            // is dropped.
            if (Long.parseLong(sessionData.getDuration()) < 500) {
                //如果new  新进  的回话时长小于500，就不用记录了
                return;
            }
            sessionTime.addRuntimeData(sessionData);
            SessionEndBean sessionEndBean = new SessionEndBean(sessionData.getEndTime(), sessionData.getDuration());
            // Uses the id decrypted from preferences, because init has already replaced
            // SdkUtil.sessionId with a new one.
            sessionEndBean.put("sessionId", lastSessionId);
            sessionTime.addSessionEnd(sessionEndBean);

        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityCreated");

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        try {
            // The callback only queues the counting work and returns at once.
            service.submit(new Runnable() {
                @Override
                public void run() {
                    Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityStarted");
                    foregroundActivityCount++;
                    // A count of 1 means the first visible activity; the return is skipped when
                    // the previous stop was a configuration change.
                    if (foregroundActivityCount == 1 && !isChangingConfiguration) {
                        // 应用从后台回到前台
                        appReturnStart(activity);
                    }
                    isChangingConfiguration = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新进入前台的时候，要重新创建记录 runTime 数据
     *
     * @param activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        try {
            Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityResumed");
            //处理start，end 标签
            SessionData sessionData = SessionData.getInstance();
            sessionData.setInBackMode(false);
            startTime = System.currentTimeMillis();
            if (endTime != 0)
                Logcat.loge("start heartbeat for resume");
            // The second test excludes endTime 0, where no pause has happened yet. Pause at 10000
            // and resume at 45000 gives 35000, which starts a new session; a resume at 30000 gives
            // 20000, and the session continues.
            if ((startTime - endTime) > 30000 && startTime - endTime != startTime) {
                //超过30秒则看做是一个新的session
                sessionData.setEndTime(String.valueOf(endTime));
                // The ending session runs from its recorded start to the last pause time.
                sessionData.setDuration(String.valueOf(Long.parseLong(sessionData.getEndTime()) - Long.parseLong(sessionData.getStartTime())));
                BufferSessionData BufferSessionData = getBufferSessionData(activity, Long.parseLong(sessionData.getStartTime()), Long.parseLong(sessionData.getEndTime()));
                Logcat.logSession("runTimeDuration come from normal");
                if (sessionTime != null) {
                    SessionEndBean sessionEndBean = new SessionEndBean(BufferSessionData.getEndTime(), BufferSessionData.getDuration());
                    sessionEndBean.put("sessionId", SdkUtil.sessionId);
                    sessionTime.addSessionEnd(sessionEndBean);
                    //重置时间
                    SdkUtil.lastSuspendTime = 0;
                    SdkUtil.lastSuspendSessionId = null;
                } else {
                    throw new Exception("SDK's SessionTime maybe not inited!");
                }
                // Writing lastEndTime equal to the stored endTime marks the paused stretch as
                // closed, so uploadLastData on the next launch skips it.
                sharedPreferences.edit().putLong(SdkComParams.SP_SESSION_TIME_LAST_END_TIME, Long.parseLong(sessionData.getEndTime())).commit();
                sessionData.init();
                Logcat.logSession("session" + sessionData.toString());
                Logcat.logSession("session" + startTime);

                // The new id and start must be set after sessionData.init() resets the old values.
                SdkUtil.sessionId = sessionTime.generateSessionId();
                sessionData.setStartTime(String.valueOf(startTime));
                sessionTime.addSessionStart(new SessionStartBean("startTs", String.valueOf(startTime)));

                sessionTime.sdkUploadJson();//主动尝试发送
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the package or version lookup are caught, so a partly filled object can be
     * returned.
     */
    private BufferSessionData getBufferSessionData(Context context, long startTime, long endTime) {
        BufferSessionData bufferSessionData = new BufferSessionData();
        try {
            bufferSessionData.setApppkg(context.getPackageName());
            bufferSessionData.setAppVersion(SdkUtil.getAppVersion(context));
            bufferSessionData.setStartTime(String.valueOf(startTime));
            bufferSessionData.setEndTime(String.valueOf(endTime));
            bufferSessionData.setDuration(String.valueOf(endTime - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bufferSessionData;
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        //活动暂停，记录时间
        try {
            Logcat.loge("stop heartbeat for pause");

            // onActivityResumed compares this value with the resume time to decide whether a new
            // session starts.
            endTime = System.currentTimeMillis();
            // If the stored start is not numeric, the parse throws and the catch skips the rest of
            // the pause handling.
            long startT = Long.parseLong(SessionData.getInstance().getStartTime());
            Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityPaused");

            // commit writes synchronously, so start, end and encrypted id survive a process kill
            // for uploadLastData to read.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(SdkComParams.SP_SESSION_TIME_START_TIME, startT);
            edit.putLong(SdkComParams.SP_SESSION_TIME_END_TIME, endTime);
            Log.d("sessionId", "before encrypt:" + SdkUtil.sessionId);
            String encryptedSessionId = SharedRSAEncrypt.RSAPublicEncrypt(SdkUtil.sessionId);
            Log.d("sessionId", "after encrypt:" + encryptedSessionId);
            edit.putString(SdkComParams.SP_SESSION_TIME_SESSION_ID, encryptedSessionId);
            edit.commit();

            SessionData.getInstance().setInBackMode(true);
            BufferSessionData runTimeObj = getBufferSessionData(app, startT, endTime);
            //发送session end ，并且正在backgroundmode，传递标识，确保重新onresme 的时候判断是否是suspend
            SessionEndBean sessionEndBean = new SessionEndBean(runTimeObj.getEndTime(), runTimeObj.getDuration());
            sessionEndBean.put("sessionId", SdkUtil.sessionId);
            sessionEndBean.setSessionSuspend(1);
            // If the previous pause belonged to the same session, passby is the time since that
            // pause; otherwise it is the full duration. Session start 0 and pause at 5000 give
            // 5000; a quick resume and pause at 12000 give passby 7000 while the duration is
            // 12000.
            sessionEndBean.setPassbyDuration(SdkUtil.lastSuspendTime > 0 && SdkUtil.lastSuspendSessionId != null && SdkUtil.lastSuspendSessionId.equals(SdkUtil.sessionId) ? String.valueOf(endTime - SdkUtil.lastSuspendTime) : runTimeObj.getDuration());
            //记录本次挂起时间和会话
            SdkUtil.lastSuspendTime = endTime;
            SdkUtil.lastSuspendSessionId = SdkUtil.sessionId;
            Logcat.logSession("create session end from pause  " + sessionEndBean.toString());
            sessionTime.addSessionEnd(sessionEndBean);
            sessionTime.sdkUploadJsonActivityPaused();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityStopped(final Activity activity) {
        try {
            // The flag is read on the calling thread at callback time and captured for the queued
            // task.
            final boolean changingConfigurations = activity.isChangingConfigurations();
            service.submit(new Runnable() {
                @Override
                public void run() {
                    foregroundActivityCount--;
                    // A count of 0 means no started activity remains.
                    if (foregroundActivityCount == 0 && !changingConfigurations) {
                        // 应用在后台
                        appInBackground(activity);
                    }
                    isChangingConfiguration = changingConfigurations;
                    Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityStopped");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logcat.logSession(activity.getClass().getSimpleName() + "-->onActivityDestroyed");
    }

    /**
     * 回到前台时调用
     */
    private void appReturnStart(Activity activity) {
        try {
            // Reads the time written by appInBackground, or 0 if none. With back at 10000, a
            // return at 12000 (2000 ms) sets no backCount, but one at 14000 does. A 0 back time
            // always passes the 3000 ms test.
            long backTime = getPrefeerences(activity).getLong(SdkComParams.SP_APP_BACK_TIME, 0);
            SessionTime instance = SessionTime.getInstance(activity);
            instance.updateClient(new ClientData("isBTB", "n"));
            //如果切换时长大于3s 则默认为从后台切换进来的
            if (System.currentTimeMillis() - backTime >= 3000 && instance != null) {
                instance.updateClient(new ClientData("backCount", "1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换后台时调用
     *
     * @param activity
     */
    private void appInBackground(Activity activity) {
        try {
            // commit stores the back time synchronously for appReturnStart to read.
            getPrefeerences(activity).edit().putLong(SdkComParams.SP_APP_BACK_TIME, System.currentTimeMillis()).commit();
            SessionTime instance = SessionTime.getInstance(activity);
            instance.updateClient(new ClientData("isBTB", "y"));
            if (instance != null) {
                instance.setIsBack("2");//app切到后台
            } else {
                throw new Exception("sessionTime object is null,please check it!");
            }
            sessionTime.sdkUploadJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取APP前后台切换SP存储对象
     *
     * @param ctx 上下文对象
     * @return SP对象
     */
    private SharedPreferences getPrefeerences(Activity ctx) {
        // Back-time data lives in a different preferences file from the session data.
        return ctx.getSharedPreferences(SdkComParams.SP_NAME_APP_BACK, Context.MODE_PRIVATE);
    }
}
