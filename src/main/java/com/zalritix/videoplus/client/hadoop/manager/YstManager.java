/*
 * Queues analytics events in a Room database and uploads them in batches as form posts. insert
 * stores one log row per event and calls send, which groups up to 15 log rows into a request row
 * tied to them by relation rows sharing a seqid. upload then posts every unsent request on a
 * two-thread pool and marks successes with send state 1. clearCompleteData deletes uploaded
 * requests with their relation and log rows, and errorManage gives each unsent request a new seqid
 * so a later upload retries it. insert and send share the instance lock, upload's network work is
 * serialized by uploadLock, and further helpers store device ids, history rows and a time-limited
 * session id.
 */
package com.zalritix.videoplus.client.hadoop.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.room.Room;

import com.google.gson.Gson;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.R;
import com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean;
import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videoplus.client.hadoop.bean.YstLogContentBean;
import com.zalritix.videoplus.client.hadoop.bean.YstLogRoomBean;
import com.zalritix.videoplus.client.hadoop.bean.YstRelationRoomBean;
import com.zalritix.videoplus.client.hadoop.bean.YstRequestRoomBean;
import com.zalritix.videoplus.client.hadoop.dao.LogDatabase;
import com.zalritix.videoplus.client.hadoop.util.YstSystemUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class YstManager {
    /**
     * Default upload endpoint; setUrl replaces it, and httpRequest reads it on every call, so a
     * change applies from the next post.
     */
    private String urlMobile = "https://logs.example:8090/logger/stb/logup.action";
    /**
     * Set only by getSession(true); getSession(false) measures elapsed time against it.
     */
    private long sessionTime;
    /**
     * Dispatch codes for send: TYPE1 and TYPE4 extract then upload, TYPE2 first clears and
     * reissues, TYPE3 re-posts itself after 15 seconds; send has no branch for TYPE5.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;

    private static final int[] sslCertificates = new int[]{R.raw.ystenssl};

    /**
     * Built in the constructor with the no-argument Handler constructor, so it runs on the Looper
     * of the thread that creates the manager.
     */
    private YstMyHandler handler;
    /**
     * Built lazily by the first httpRequest and reused after that.
     */
    private OkHttpClient okHttpClient;
    private Context mContext;
    private ExecutorService executor;
    /**
     * Lets only one upload task run at a time, although the pool has two threads.
     */
    private final Object uploadLock = new Object();
    /**
     * The response body must equal this string exactly for a post to count as uploaded.
     */
    public static final String REQUEST_SUCCEED_CODE = "0";
    public static final String SDK_VERSION = "ZT1.2.0";
    /**
     * Replaced with a new UUID by getSession(false) once TIMEOUT has passed since the last
     * getSession(true).
     */
    private String session;

    /**
     * Holds the manager weakly, so delayed messages do not keep it reachable; a message whose
     * manager is gone is dropped.
     */
    private static class YstMyHandler extends Handler{
        WeakReference<YstManager> mService;
        public YstMyHandler(YstManager service) {
            mService = new WeakReference(service);
        }

        @Override
        public void handleMessage(Message msg) {
            YstManager service = mService.get();
            if (service != null) {
                // msg.what becomes the send type; because send(TYPE3) posts another TYPE3, one
                // TYPE3 keeps repeating every 15 seconds until destroy or any other send type
                // removes it.
                service.send(msg.what);
            }
        }
    }
    private LogDatabase db;

    public YstManager(Context context) {
        handler = new YstMyHandler(this);
        mContext = context;
        String appProcessName = YstSystemUtil.getAppProcessName(context);
        StringBuffer sb = new StringBuffer();
        // Appending the process name gives each app process its own database file.
        sb.append("yst_database_log").append(appProcessName);
        // allowMainThreadQueries is needed because insert and extractData run DAO calls on the
        // caller's thread, which may be the main thread.
        db = Room.databaseBuilder(mContext, LogDatabase.class, sb.toString()).addMigrations()
                .allowMainThreadQueries().build();
        if (executor == null) {
            // Two fixed threads with an unbounded queue, so extra upload tasks wait instead of
            // being rejected.
            executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r);
                }
            });

        }
    }

    /**
     * 日志插入数据库
     */
    public synchronized void insert(String eventId, Map<String, Object> props){
        // Fields are separated by colons, with milliseconds after the dot.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss.SSS");
        String curTime = formater.format(new Date());
        YstLogRoomBean logRoomBean = new YstLogRoomBean();
        logRoomBean.setLogId(YstSystemUtil.getUUID());
        logRoomBean.setCurtime(curTime);
        YstLogContentBean logContentBean = new YstLogContentBean();
        logContentBean.eventId = eventId;
        logContentBean.props = props;
        // Epoch milliseconds as a decimal string.
        logContentBean.t = System.currentTimeMillis()+"";
        YstLogUtils.e("logContentBean","logContentBean.props"+logContentBean.props);
        //手机品牌
        logContentBean.brand = Build.BRAND;
        //渠道号
        logContentBean.channel = YstSystemUtil.getChannel(mContext);
        //应用版本号-服务
        logContentBean.versionid = YstSystemUtil.getVersionName(mContext);
        //公网mac（可选）
        logContentBean.gatwaymac = YstSystemUtil.getGatwaymac(mContext);
        //内网ip(可选)
        logContentBean.innerip = YstSystemUtil.getInnerip(mContext);
        //网络类型
        logContentBean.nettype = YstSystemUtil.getNettype(mContext);
        //wifiid(可选)
        logContentBean.wifiid = YstSystemUtil.getWifiid(mContext);
        //手机系统
        logContentBean.phonesystem = "android";
        //手机系统版本
        logContentBean.phoneversion = YstSystemUtil.getSystemVersion();
        //手机品牌
        logContentBean.systemtype = YstSystemUtil.getDeviceBrand();
        //手机型号
        logContentBean.phonetype = YstSystemUtil.getSystemModel();

        Gson gson = new Gson();
        // Each stored text is the timestamp, the fixed "/1/400/log/" segment and the bean's JSON;
        // extractData joins these texts with no separator.
        String logText = curTime + "/1/400/log/"  + gson.toJson(logContentBean);
        YstLogUtils.e("logContentBean","logText"+logText);
        logRoomBean.setLogText(logText);
        // Starting state for a new log; errorManage adds 1 each time the log's request is
        // reissued.
        logRoomBean.setState(999);
        db.logRoomBeanDao().insert(logRoomBean);
        // Runs inside this method's lock, so extraction happens on the caller's thread and only
        // the network part of upload goes to the pool.
        send(TYPE1);
    }



    public void setUrl(String url){
        urlMobile = url;
        YstLogUtils.i("setUrl", "setUrl: " + url);
    }

    public Context getApplication() {
        return mContext;
    }


    private void runOnSubThread(Runnable runnable) {
        executor.execute(runnable);
    }

    public void destroy() {
        // Only stops the repeating TYPE3 timer; the database and the pool stay open.
        handler.removeMessages(TYPE3);
    }
    public void startAPK() {
        // Runs the same steps as send(TYPE2), but on a new thread, without the instance lock and
        // without cancelling a pending TYPE3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清除上次任务
                clearCompleteData();
                //错误管理
                errorManage();
                //抽取数据
                extractData();
                //上传
                upload();
            }
        }).start();
    }

    public synchronized void send(int type) {
        // Every call cancels a pending TYPE3, so the 15-second timer survives only while TYPE3 was
        // the last type sent.
        handler.removeMessages(TYPE3);
        if (type == TYPE1) {
            extractData();
            upload();
        } else if (type == TYPE2) {
            //清除上次任务
            clearCompleteData();
            //错误管理
            errorManage();
            //抽取数据
            extractData();
            //上传
            upload();
        } else if (type == TYPE3) {
            Message message = handler.obtainMessage(TYPE3);
            // 15 * 1000 = 15000 ms.
            handler.sendMessageDelayed(message, 15 * 1000);
        } else if (type == TYPE4) {

            extractData();

            upload();

        }
    }

    public void initBims(){
    }

    /**
     * 抽取数据
     */
    private void extractData() {
        // Takes rows in the order getAll returns them; a null or empty result writes nothing.
        List<YstLogRoomBean> logTexts = db.logRoomBeanDao().getAll();
        if (logTexts != null && logTexts.size() > 0) {
            // Batch size is the smaller of 15 and the row count: 40 rows give 15, 7 rows give 7.
            int contentcount = 15;
            if (logTexts.size() <= 15) {
                contentcount = logTexts.size();
            }
            // The same seqid goes on the request and on every relation row, which is how
            // clearCompleteData and errorManage find a request's logs later.
            String seqid = YstSystemUtil.getUUID();
            List<YstRelationRoomBean> relationRoomBeans = new ArrayList<>();
            YstRequestRoomBean ystRequestRoomBean = new YstRequestRoomBean();
            ystRequestRoomBean.setSeqid(seqid);
            SimpleDateFormat formater = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss.SSS");
            ystRequestRoomBean.setCurtime(formater.format(new Date()));
            ystRequestRoomBean.setDeviceid(YstSystemUtil.getIMEI(mContext));
            ystRequestRoomBean.setVersionid(YstSystemUtil.getVersionName(mContext));
            String model = Build.MODEL;
            // An empty model is stored as "0"; upload replaces platformid before posting in any
            // case.
            if (TextUtils.isEmpty(model)) {
                model = "0";
            }
            ystRequestRoomBean.setPlatformid(model);
            String macAddress = YstSystemUtil.getMacAddress(mContext);
            ystRequestRoomBean.setMac(macAddress);
            // "0" marks a first attempt; errorManage replaces "0" or an empty value with the first
            // seqid.
            ystRequestRoomBean.setRetryseqid("0");
            ystRequestRoomBean.setContentcount(contentcount);
            // 0 for a new request; upload sets 1 on success and errorManage sets 2 on reissue.
            ystRequestRoomBean.setSendState(0);
            ystRequestRoomBean.setNettype(YstSystemUtil.getNettype(mContext));
            ystRequestRoomBean.setWifiid(YstSystemUtil.getWifiid(mContext));
            ystRequestRoomBean.setInnerip(YstSystemUtil.getInnerip(mContext));
            ystRequestRoomBean.setGatwaymac(YstSystemUtil.getGatwaymac(mContext));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < contentcount; i++) {
                YstRelationRoomBean relationRoomBean = new YstRelationRoomBean();
                relationRoomBean.setSeqid(seqid);
                relationRoomBean.setLogId(logTexts.get(i).getLogId());
                relationRoomBeans.add(relationRoomBean);
                sb.append(logTexts.get(i).getLogText());
            }
            ystRequestRoomBean.setContenttext(sb.toString());
            // Relations are written before the request row that refers to them by seqid.
            db.relationRoomBeanDao().insertAll(relationRoomBeans);
            db.requestRoomBeanDao().insert(ystRequestRoomBean);
        }
    }



    /**
     * 转换json数据，上传
     */
    private void upload() {
        runOnSubThread(new Runnable() {
            public void run() {
                synchronized (uploadLock) {
                // 获取未上传
                List<YstRequestRoomBean> requests = db.requestRoomBeanDao().getUnIncludeAll(1);
                for (YstRequestRoomBean ystRequestRoomBean : requests) {
                    // Overwritten on every attempt and stored by the update below.
                    ystRequestRoomBean.setPlatformid("YST_JS_PHONE_NJZTSDK");
                    boolean httpRequest = false;
                    try {
                        // Any exception counts as a failure and leaves the send state unchanged.
                        httpRequest = httpRequest(ystRequestRoomBean);
                    } catch (Exception e) {
                    }
                    if (httpRequest) {
                        ystRequestRoomBean.setSendState(1);
                        YstLogUtils.i("ZalritixClickAgent", "上传成功-->" + ystRequestRoomBean.getSeqid()+"-->"+ystRequestRoomBean.toString());
                    } else {
                        YstLogUtils.i("ZalritixClickAgent", "上传失败-->" + ystRequestRoomBean.getSeqid()+"-->"+ystRequestRoomBean.toString());
                    }
                    // A null seqid is stored as an empty string.
                    if(ystRequestRoomBean.getSeqid() == null){
                        ystRequestRoomBean.setSeqid("");
                    }
                }
                YstRequestRoomBean[] arr = new YstRequestRoomBean[requests.size()];
                requests.toArray(arr);
                // One update stores state 1 for the successes; the next two calls then delete
                // those and reissue each request that is still unsent, which waits for the next
                // trigger to be retried.
                db.requestRoomBeanDao().update(arr);
                //清除上次任务
                clearCompleteData();
                //错误管理
                errorManage();
                }
            }
        });
    }



    public HttpLoggingInterceptor getLoggerInterceptor() {
        // Logs full request and response bodies through YstLogUtils.v, each line prefixed with
        // "--->".
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                YstLogUtils.v("HTTP", "--->" + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    /**
     * 上传日志
     */
    private boolean httpRequest(YstRequestRoomBean bean){
        YstLogUtils.i("dataUpload","上传数据-->"+bean.getPlatformid()+"-->"+YstGsonUtils.objectToJson(bean));
        // Each null field is sent as an empty string, and contentcount as its decimal text.
        FormBody formBody = new FormBody.Builder().
                add("seqid", bean.getSeqid()!= null ? bean.getSeqid() : "").
                        add("curtime", bean.getCurtime() != null ? bean.getCurtime() : "").
                        add("deviceid", bean.getDeviceid() != null ? bean.getDeviceid() : "").
                        add("versionid", bean.getVersionid() != null ? bean.getVersionid() : "").
                        add("platformid", bean.getPlatformid()!= null ? bean.getPlatformid() : "").
                        add("mac", bean.getMac() != null ? bean.getMac() : "").
                        add("retryseqid", bean.getRetryseqid() != null ? bean.getRetryseqid() : "").
                        add("contentcount", bean.getContentcount() +"").
                        add("contenttext", bean.getContenttext() != null ? bean.getContenttext() : "").
                build();
        if (okHttpClient == null) {

            // Five-second connect, write and read timeouts; the logger is added first, so it sees
            // the request before the header interceptor adds its headers.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(getLoggerInterceptor()).addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            Request newRequest = originalRequest.newBuilder()
                                    .header("phonesystem", YstSystemUtil.getDeviceBrand())
                                    .header("phoneversion", YstSystemUtil.getSystemVersion())
                                    .header("systemtype", YstSystemUtil.getDeviceBrand())
                                    .header("phonetype", YstSystemUtil.getSystemModel())
                                    .header("sdkVersion", SDK_VERSION)
                                    .header("requestId", System.currentTimeMillis()+"")
                                    .header("deviceType", "MOBILE")
                                    .header("apkVersion", YstSystemUtil.getVersionName(mContext))
                                    .header("netType", YstSystemUtil.getNettype(mContext))
                                    .method(originalRequest.method(), originalRequest.body())
                                    .build();
                            return chain.proceed(newRequest);
                        }
                    }).build();
        }
        String url = urlMobile;
        YstLogUtils.d("httpRequest", url);
        Request request = new Request.Builder().url(url).post(formBody).build();
        Response response = null;
        try {
            response= okHttpClient.newCall(request).execute();
            // A non-2xx status, a null body or any body other than exactly "0" (even "0" plus a
            // newline) makes this method return false.
            if (!response.isSuccessful()) {
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            String string = body.string();
            boolean succeed = REQUEST_SUCCEED_CODE.equals(string);
            if (succeed) {
                return true;
            }
        } catch (IOException e) {
            // I/O errors are logged and give false; the finally block closes any response that was
            // received.
            e.printStackTrace();
            YstLogUtils.e("httpRequest","httpRequest: " + e.getMessage());
        }finally {
            if(response != null){
                response.close();
            }
        }
        return false;
    }

    /**
     * 清除上次任务
     */
    private void clearCompleteData() {
        if (db == null) {
            return;
        }
        // 获取已上传
        List<YstRequestRoomBean> requestRoomBeans = db.requestRoomBeanDao().getIncludeAll(1);
        if (requestRoomBeans == null || requestRoomBeans.size() <= 0) {
            return;
        }
        for (YstRequestRoomBean ystRequestRoomBean : requestRoomBeans) {
            String seqid = ystRequestRoomBean.getSeqid();
            // Each relation row leads to its log rows by logId; a request with no relations skips
            // the deletes but is still removed at the end.
            List<YstRelationRoomBean>  logIds = db.relationRoomBeanDao().getIncludeAll(seqid);
            if (logIds == null || logIds.size() <= 0) {
                continue;
            }
            List<YstLogRoomBean> alllog = new ArrayList<>();
            for (YstRelationRoomBean relationRoomBean : logIds) {
                List<YstLogRoomBean> logRoomBeans = db.logRoomBeanDao().getIncludeAll(relationRoomBean.getLogId());
                alllog.addAll(logRoomBeans);
            }
            db.logRoomBeanDao().deleteAll(alllog);
            db.relationRoomBeanDao().deleteAll(logIds);
        }
        // Requests are deleted last, after their logs and relations.
        db.requestRoomBeanDao().deleteAll(requestRoomBeans);
    }

    private void errorManage() {
        if (db == null) {
            return;
        }
        // 获取未上传
        List<YstRequestRoomBean> requestRoomBeans = db.requestRoomBeanDao().getUnIncludeAll(1);
        if (requestRoomBeans == null) {
            return;
        }
        for (YstRequestRoomBean requestRoomBean :
                requestRoomBeans) {
            errorManage(requestRoomBean.seqid);
        }
    }

    /**
     * 错误处理
     *
     * @param seqid 待处理的数据唯一标识
     */
    private void errorManage(String seqid) {
        if (db == null) {
            return;
        }
        // Rereads the row so a request already removed is skipped.
        YstRequestRoomBean requestRoomBean = db.requestRoomBeanDao().getIncludeSeqid(seqid);
        if (requestRoomBean == null) {
            return;
        }
        // The row is deleted and inserted again under a new seqid rather than updated in place.
        db.requestRoomBeanDao().delete(requestRoomBean);
        //修改错误状态表
        if (TextUtils.isEmpty(requestRoomBean.getRetryseqid()) ||
                "0".equals(requestRoomBean.getRetryseqid())) {
            requestRoomBean.setRetryseqid(requestRoomBean.getSeqid());
        }
        requestRoomBean.setSendState(2);
        String oldId = seqid;
        seqid = YstSystemUtil.getUUID();
        requestRoomBean.setSeqid(seqid);
        db.requestRoomBeanDao().insert(requestRoomBean);
        //修改对应关系表
        List<YstRelationRoomBean> relationRoomBeans = db.relationRoomBeanDao().getIncludeAll(oldId);
        if (relationRoomBeans == null || relationRoomBeans.size() <= 0) {
            return;
        }
        db.relationRoomBeanDao().deleteAll(relationRoomBeans);
        //修改日志
        List<YstLogRoomBean> logRoomBeans = new ArrayList<>();
        for (YstRelationRoomBean relationRoomBean : relationRoomBeans) {
            List<YstLogRoomBean> logList = db.logRoomBeanDao().getIncludeAll(relationRoomBean.getLogId());
            List<YstLogRoomBean> allLog = new ArrayList<>();
            allLog.addAll(logList);
            logRoomBeans.addAll(allLog);
            // Relations are deleted, moved to the new seqid and inserted again below.
            relationRoomBean.setSeqid(seqid);
        }
        db.relationRoomBeanDao().insertAll(relationRoomBeans);
        for (YstLogRoomBean logRoomBean : logRoomBeans) {
            // Counts reissues on each log: 999 becomes 1000 after the first and 1001 after the
            // second.
            logRoomBean.setState(logRoomBean.getState() + 1);
        }
        // Delete followed by insert stores the new states.
        db.logRoomBeanDao().deleteAll(logRoomBeans);
        db.logRoomBeanDao().insertAll(logRoomBeans);
    }


    /**
     * 多方事件中，借助此方法获取到设备id入库
     */
    public void insertDeviceInfo(YstDeviceIdBean bean){
        if (db == null) {
            return;
        }
        db.userDeviceBeanDao().insert(bean);
    }

    /**
     * 多方事件中，获取入库的全部设备id
     */
    public List<YstDeviceIdBean> getDeviceInfoAll(){
        if (db == null) {
            return new ArrayList<>();
        }
        return db.userDeviceBeanDao().getAll();
    }

    /**
     * 多方事件中，删除入库的全部设备id
     */
    public void deleteDeviceInfo(){
        if (db == null) {
            return;
        }
        // Reads every device row and deletes that list.
        db.userDeviceBeanDao().deleteAll(db.userDeviceBeanDao().getAll());
    }

    public void insertHistory(YstHistoryBean historyBean){
        if (db == null) {
            return;
        }
        db.historyRoomRoomBeanDao().insert(historyBean);
    }

    public void deleteHistory(List<YstHistoryBean> historyBeans){
        if (db == null) {
            return;
        }
        db.historyRoomRoomBeanDao().deleteAll(historyBeans);
    }

    public List<YstHistoryBean> getAllHistory(){
        return db.historyRoomRoomBeanDao().getAll();
    }

    public List<YstHistoryBean> getNameAll(String eventName){
        return db.historyRoomRoomBeanDao().getNameAll(eventName);
    }

    /**
     * 30000 ms, which is 30 seconds.
     */
    private static final long TIMEOUT = 30000;
    /**
     * 获取session
     */
    public String getSession(boolean flag) {
        // With true, only the timestamp is refreshed; the current id is returned unchanged, which
        // is null until a false call has created one.
        if (flag) {
            sessionTime = System.currentTimeMillis();
            return session;
        }
        // sessionTime starts at 0, so the first false call always makes an id; it is not refreshed
        // here, so after 30 seconds with no true call every false call makes a new UUID, for
        // example at 31 s and again at 32 s.
        if (System.currentTimeMillis() - sessionTime > TIMEOUT) {
            session = YstSystemUtil.getUUID();
        }
        return session;
    }
}
