/*
 * Checks whether an app package is installed and, if not, asks a remote version service for
 * download details and queues the APK with the system DownloadManager. The download id, absolute
 * file path and version are kept in shared preferences under keys made of a package id plus fixed
 * suffixes. Network callbacks are passed through a Handler into success and fail, so the download
 * decision runs on the handler's thread rather than in the callback. Later calls such as
 * isNeedShow, checkAppInstall, getApkSavePath and doStartApp read those stored entries and query
 * DownloadManager to decide whether a finished APK can be installed. Launch requests are built as
 * JSON and handed to DialogActivity as intent extras, and mPackageId, set by doStartDown, is the
 * shared state the private helpers key on.
 */
package com.zendarel.mgsv.sdk.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.mgsv.sdk.download.network.MGSVDownloadHttpResponseCallback;
import com.zendarel.mgsv.sdk.download.network.MGSVDownloadServer;
import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadLog;
import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadSharePrefer;
import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadTools;
import com.zendarel.video.components.shareDish.net.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 下载及拉起APP的入口接口类。
 * 外部调用者可通过该接口去调用。
 */
public class MGSVDownloadSDKServer {

    /**
     * Lazily created single instance returned by getInstance; it holds only the application
     * context, not the caller's.
     */
    private static MGSVDownloadSDKServer mMGSVDownloadServer;
    /**
     * Application context, so the long-lived instance does not keep an activity alive.
     */
    private Context mContext;
    private DownloadManager downloadManager;
    private MyHandler mMyHandler;//处理网络请求结果的handler

    /**
     * Package id that the private helpers (startDownload, isHasDownThread, isCanInstall, remove)
     * use to build preference keys. Only doStartDown replaces it, after its checks pass, so before
     * that every helper reads the entries of this default value.
     */
    private String mPackageId="com.cmcc.valrerex";//当前请求的packageId

    /**
     * Page opened in a browser by doStartApp(String,String) when launch and install both fail.
     * Each successful server response overwrites it with the response's downloadPage, which may be
     * empty, and then no browser is opened.
     */
    private String downPageUrl="http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.valrerex";//下载页地址

    private static final String MIGU_PACKAGE_ID = "com.cmcc.valrerex";//咪咕视频的package值

    /**
     * Message codes that MyHandler routes to success and fail.
     */
    private static final int HANDLER_SUCCESS = 1;
    private static final int HANDLER_FAIL = 2;


    /**
     * Suffixes appended to a package id to form preference keys: package "a.b" stores its download
     * id under "a.b" followed by KEY, the APK path under PATH and the version under VERSION.
     * SWITCH is used alone as one global key.
     */
    private final String KEY = "MGSVDownloadSDKServer_key";
    private final String PATH="MGSVDownloadSDKServer_path";
    private final String VERSION = "MGSVDownloadSDKServer_version";
    private final String SWITCH = "MGSVDownloadSDKServer_switch";

    /**
     * Set on each doStartDown call and read only when startDownload builds the request.
     */
    private boolean isNeedWifi;//是否必须在wifi的情况下才能下载APK

    /**
     * Static so it holds no implicit reference to the server; the weak reference means results
     * arriving after the server is collected are dropped silently.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDownloadSDKServer> mMGSVDownloadSDKServers;

        private MyHandler(MGSVDownloadSDKServer mMGSVDownloadSDKServer) {
            mMGSVDownloadSDKServers = new WeakReference<>(mMGSVDownloadSDKServer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVDownloadSDKServer mgsvDownloadSDKServer = mMGSVDownloadSDKServers.get();
            if (mgsvDownloadSDKServer != null) {
                switch (msg.what) {
                    case HANDLER_SUCCESS:
                        mgsvDownloadSDKServer.success(msg.obj);
                        break;
                    case HANDLER_FAIL:
                        mgsvDownloadSDKServer.fail();
                        break;
                }
            }
        }
    }

    /**
     * The Handler uses the no-argument constructor, so it binds to the Looper of the constructing
     * thread, and that thread must have one, usually the main thread.
     */
    public MGSVDownloadSDKServer(Context context){
        mContext=context.getApplicationContext();
        mMyHandler=new MyHandler(this);
        downloadManager=(DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Lazy singleton: the context is used only on the first call, and later calls ignore their
     * argument and return the same instance.
     */
    public static MGSVDownloadSDKServer getInstance(Context context){
        if(mMGSVDownloadServer==null){
            mMGSVDownloadServer=new MGSVDownloadSDKServer(context);
        }
        return mMGSVDownloadServer;
    }



    /**
     * 设置下载开关。
     * @param isOn true：打开下载；false：关闭下载
     */
    public void switchDownload(boolean isOn){
        // Stored as the string "on" or "off"; startDownload blocks only on "off"
        // (case-insensitive), so a missing value means downloads are allowed.
        String mark="on";
        if(!isOn){
            mark="off";
        }
        MGSVDownloadSharePrefer.write(mContext, SWITCH,mark);
    }



    /**
     *<p>接口描述：<br>发起获取下载地址的请求。</br></p>
     *<p>说明：<br>若此app已安装，直接返回；若未安装，则联网请求下载信息并发起下载。</br></p>
     * @param appId 应用id
     * @param packageId APK包名
     * @param isNeedWifi 是否仅在wifi下下载
     */
    public void doStartDown(String appId,String packageId,boolean isNeedWifi) throws Exception{
        // Both checks throw before any field is touched, so invalid input leaves the previous
        // request state unchanged.
        if(TextUtils.isEmpty(appId)){
            throw  new Exception("appId不能为空");
        }
        if(TextUtils.isEmpty(packageId)){
            throw  new Exception("packageId不能为空");
        }
        // Runs before mPackageId is assigned, so for an installed package the earlier mPackageId
        // and isNeedWifi stay in effect.
        if(MGSVDownloadTools.checkPackInfo(mContext,packageId)){
            MGSVDownloadLog.e("已经安装");
            return;
        }
        mPackageId=packageId;
        this.isNeedWifi=isNeedWifi;
        MGSVDownloadLog.e("发起网络请求，获取下载地址");
        // The callback only parses and posts a message; all state changes wait for the handler. A
        // parse failure or non-200 code gives a null bean, which is sent as HANDLER_FAIL.
        MGSVDownloadServer.getMGSVDownloadServer().checkVersion(appId, new MGSVDownloadHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGSVDownloadLog.e("checkVersion onSuccess result="+result);
                MGSVDownloadUpdateDataBean mMGSVDownloadUpdateDataBean=parseMGSVDownloadUpdateDataBean(result);
                // obtainMessage sets mMyHandler as the target, so sendToTarget delivers to
                // MyHandler.handleMessage on the handler's thread.
                Message mMessage=mMyHandler.obtainMessage();
                if(mMGSVDownloadUpdateDataBean==null){
                    mMessage.what=HANDLER_FAIL;
                }else{
                    mMessage.what = HANDLER_SUCCESS;
                    mMessage.obj=mMGSVDownloadUpdateDataBean;
                }
                mMessage.sendToTarget();
            }

            @Override
            public void onFail(String result) {
                MGSVDownloadLog.e("checkVersion onFail result="+result);
                Message mMessage=mMyHandler.obtainMessage();
                mMessage.what=HANDLER_FAIL;
                mMessage.sendToTarget();
            }
        });
    }

    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param packageId APK的packageId
     * @param frameId 咪咕视频pageID
     * @param contentId 咪咕视频内容id
     */
    public void doStartApp(String packageId, String frameId, String contentId) {
        // Builds
        // {"type":"JUMP_DETAIL_PAGE","params":{"frameID":"default-frame","pageID":frameId,"contentID":contentId,"location":"MGSV_SDK"}}.
        // The frameId argument lands in pageID while frameID is always fixed, and the boolean
        // overload is used with isH5 false.
        try {
            JSONObject mParams = new JSONObject();
            mParams.put("type", "JUMP_DETAIL_PAGE");//跳转详情页
            JSONObject mParams2 = new JSONObject();
            mParams2.put("frameID", "default-frame");//默认为default-frame
            mParams2.put("pageID", frameId);
            mParams2.put("contentID", contentId);
            mParams2.put("location", "MGSV_SDK");
            mParams.put("params", mParams2);
            doStartAppWithCheck(packageId,mParams.toString(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param packageId APK的packageId
     * @param frameId 咪咕视频pageID
     * @param contentId 咪咕视频内容id
     * @param token 业务方标记
     */
    public void doStartApp(String packageId, String frameId, String contentId, String token) {
        // Same payload as the three-argument version, but the String overload is chosen, so the
        // token travels as the "desc" extra and no isH5 extra is set.
        try {
            JSONObject mParams = new JSONObject();
            mParams.put("type", "JUMP_DETAIL_PAGE");//跳转详情页
            JSONObject mParams2 = new JSONObject();
            mParams2.put("frameID", "default-frame");//默认为default-frame
            mParams2.put("pageID", frameId);
            mParams2.put("contentID", contentId);
            mParams2.put("location", "MGSV_SDK");
            mParams.put("params", mParams2);
            doStartAppWithCheck(packageId,mParams.toString(),token);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
    }


    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param frameId 咪咕视频pageID
     * @param contentId 咪咕视频内容id
     * @param token 业务方标记
     */
    public static void doStartApp(Activity activity,String packageId, String frameId, String contentId, String token,HashMap<String,String> params) {
        // Static variant that needs no instance: the caller's activity opens DialogActivity for a
        // result with REQUEST_CODE_BUTTON_CLICK, so the answer comes back to that activity's
        // onActivityResult.
        try {
            JSONObject mParams = new JSONObject();
            mParams.put("type", "JUMP_DETAIL_PAGE");//跳转详情页
            JSONObject mParams2 = new JSONObject();
            mParams2.put("frameID", "default-frame");//默认为default-frame
            mParams2.put("pageID", frameId);
            mParams2.put("contentID", contentId);
            mParams2.put("location", "MGSV_SDK");
            mParams.put("params", mParams2);
            doStartAppWithCheck(activity,packageId,mParams.toString(),token,params);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
    }


    /**
     *<p>接口描述：<br>发起拉起app请求，拉起失败时安装已下载的apk或打开下载页。</br></p>
     * @param packageId APK的packageId
     * @param activityName 咪咕视频Activity全名
     */
    public void doStartApp(String packageId, String activityName) {
        // Three-step fallback: launch the activity; failing that, install the stored APK; failing
        // that, open downPageUrl. isCanInstall checks the download tracked for mPackageId, while
        // the file path is read for the packageId argument.
        if(!MGSVDownloadTools.startApp(mContext,packageId,activityName)){
            String filePath=MGSVDownloadSharePrefer.read(mContext,String.valueOf(packageId+PATH));
            if(isCanInstall()&&!TextUtils.isEmpty(filePath)){
                MGSVDownloadTools.installApk(filePath,mContext);
            }else{
                if(!TextUtils.isEmpty(downPageUrl)){
                    MGSVDownloadTools.startBrowser(mContext,downPageUrl);
                }
            }
        }

    }

    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param packageId APK的packageId
     * @param strJson 拉起Json串
     */
    public void doStartAppWithCheck(String packageId, String strJson,String isOpenScheme) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        Intent mIntent = new Intent(mContext, DialogActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("packageId",packageId);
        mIntent.putExtra("action",strJson);
        mIntent.putExtra("desc",isOpenScheme);
        mContext.startActivity(mIntent);
    }


    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param packageId APK的packageId
     * @param strJson 拉起Json串
     */
    public static void doStartAppWithCheck(Activity activity, String packageId, String strJson, String desc, HashMap<String,String> amberParams) {
        // No NEW_TASK flag here because it starts from a real activity for a result; HashMap is
        // Serializable, so putExtra stores it as a serializable extra.
        Intent mIntent = new Intent(activity, DialogActivity.class);
        mIntent.putExtra("packageId",packageId);
        mIntent.putExtra("action",strJson);
        mIntent.putExtra("desc",desc);
        mIntent.putExtra("amberParams",amberParams);
        activity.startActivityForResult(mIntent, REQUEST_CODE_BUTTON_CLICK);
    }

    /**
     * Request code the calling activity should match in onActivityResult to recognise the
     * DialogActivity result.
     */
    public final static int REQUEST_CODE_BUTTON_CLICK=10001;


    /**
     *<p>接口描述：<br>发起拉起app请求。</br></p>
     * @param packageId APK的packageId
     * @param strJson 拉起Json串
     */
    public void doStartAppWithCheck(String packageId, String strJson,boolean isH5) {
        // Same launch as the String overload, but the third value is sent as the boolean "isH5"
        // extra instead of "desc".
        Intent mIntent = new Intent(mContext, DialogActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("packageId",packageId);
        mIntent.putExtra("action",strJson);
        mIntent.putExtra("isH5",isH5);
        mContext.startActivity(mIntent);
    }


    /**
     *<p>接口描述：<br>获取本地apk文件保存的路径。</br></p>
     * @param packageId APK的packageId
     * @return 返回本地apk文件保存的路径，若本地不存在有效的apk文件，则返回空字符串
     */
    public String getApkSavePath(String packageId) {
        // Stays empty unless isCanInstall confirms a finished download with its file on disk; a
        // download still running returns "".
        String mFilePath="";
        if(isCanInstall()){
            mFilePath=MGSVDownloadSharePrefer.read(mContext,String.valueOf(packageId+PATH));
        }
        return mFilePath;
    }

    /**
     * 根据packageId,输出下载状态日志
     * @param packageId
     */
    public void checkDownStatus(String packageId) {
        // Only logs; with no stored id nothing is queried or logged.
        String downloadId=MGSVDownloadSharePrefer.read(mContext,String.valueOf(packageId+KEY));

        if (!TextUtils.isEmpty(downloadId)){
            long id = MGSVDownloadTools.parseLong(downloadId);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            // moveToFirst is false when DownloadManager has no row for the stored id, for example
            // after the record was removed.
            if (cursor.moveToFirst()) {
                MGSVDownloadLog.e("有下载记录"+statusMessage(cursor));
            }else{
                MGSVDownloadLog.e("没有下载记录");
            }
        }
    }

    /**
     * 根据start接口中给的packageId来判断是否需横条UI
     */
    public boolean isNeedShow(){
        // True only when the package from the last doStartDown is not installed and a finished APK
        // for it exists on disk.
        if(MGSVDownloadTools.checkPackInfo(mContext,mPackageId)){
            return false;
        }
        return isCanInstall();
    }

    /**
     * 查询APP安装状态，若未安装且存在已下载的安装包，则发起安装
     * @param packageId
     * @return INSTALLED：已安装
     *         START_INSTALL：开始安装
     *         NONE：不需要安装
     */
    public MGSVDownStatus checkAppInstall(String packageId){
        // Installed wins first; otherwise an install is started only when a finished, existing APK
        // is recorded. START_INSTALL means the file was handed to installApk, not that
        // installation completed.
        if(MGSVDownloadTools.checkPackInfo(mContext,packageId)){
            return MGSVDownStatus.INSTALLED;
        }
        String filePath=MGSVDownloadSharePrefer.read(mContext,String.valueOf(packageId+PATH));
        if(!isCanInstall()||TextUtils.isEmpty(filePath)){
            return MGSVDownStatus.NONE;
        }
        MGSVDownloadTools.installApk(filePath,mContext);
        return MGSVDownStatus.START_INSTALL;
    }


    /**
     * Runs on the handler's thread. The download page is saved even when the server switch is off;
     * a download is skipped if the app is installed or a live download of the same version exists,
     * otherwise old records are cleared and a new download is queued.
     */
    private void success(Object obj){
        final MGSVDownloadUpdateDataBean mMGSVDownloadUpdateDataBean=(MGSVDownloadUpdateDataBean)obj;
        if(mMGSVDownloadUpdateDataBean==null){
            MGSVDownloadLog.e("请求成功，但是数据为空");
            fail();
        }else {
            downPageUrl=mMGSVDownloadUpdateDataBean.getDownloadPage();
            if(mMGSVDownloadUpdateDataBean.getSwitchBut()){//下载开关处于打开状态
                if(MGSVDownloadTools.checkPackInfo(mContext,mPackageId)){
                    MGSVDownloadLog.e("已经安装，无需下载");
                }else if(isHasDownThread(mMGSVDownloadUpdateDataBean)){//是否已经存在线程
                    MGSVDownloadLog.e("已经存在下载线程，无需下载");
                }else{
                    // Clearing first deletes the old file and removes the old id, path and
                    // version, so they cannot mix with the new download's entries.
                    remove();
                    startDownload(mMGSVDownloadUpdateDataBean);
                }
            }else{//下载开关处于关闭状态
                MGSVDownloadLog.e("下载开关关闭");
            }
        }
    }


    /**
     * Only logs; no retry is scheduled, so a new doStartDown call is needed.
     */
    private void fail(){
        MGSVDownloadLog.e("数据请求失败");
    }

    /**********************************************************下载*******************************************************/

    /**
     * 开启下载线程
     * @param mMGSVDownloadUpdateDataBean
     */
    private void startDownload(MGSVDownloadUpdateDataBean mMGSVDownloadUpdateDataBean){
        try {
            // The local "off" switch is checked here, after success has already called remove, so
            // turning it off still deletes any earlier download while starting none.
            String switchMark=MGSVDownloadSharePrefer.read(mContext,SWITCH);
            if(!TextUtils.isEmpty(switchMark)&&switchMark.equalsIgnoreCase("off")){
                MGSVDownloadLog.e("下载开关未关闭状态，不开启下载");
                return;
            }
            MGSVDownloadLog.e("开启下载");
            String downVersion=mMGSVDownloadUpdateDataBean.getVersionNumber();
            // An empty version falls back to "1.0", used both as the file-name prefix and as the
            // stored version.
            if(downVersion==null||TextUtils.isEmpty(downVersion)){
                downVersion="1.0";
            }
            String downloadUrl = mMGSVDownloadUpdateDataBean.getDownloadUrl();

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // Example: url ".../files/app.apk?t=5" with version "2.3" gives last segment
            // "app.apk?t=5", the query is cut to leave "app.apk", and the file name is
            // "2.3app.apk" with no separator.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);

            //去掉url中的查询参数，并以版本号作为文件名前缀
            fileName=downVersion+(fileName.contains("?")?fileName.substring(0,fileName.indexOf("?")):fileName);
            MGSVDownloadLog.e("doStartDownload filename="+fileName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // Rebuilt from the same public Downloads directory DownloadManager writes into, so the
            // stored path directory + "/" + fileName points at the downloaded file.
            String saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

            // Wi-Fi-only when requested; otherwise mobile and Wi-Fi are both allowed, and roaming
            // too.
            if (isNeedWifi) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            } else {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(true);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);//不显示通知栏

            // The returned id is the only link to this download; it is stored under mPackageId+KEY
            // and used later for status queries and removal.
            long downloadId = downloadManager.enqueue(request);

            MGSVDownloadSharePrefer.write(mContext, String.valueOf(mPackageId+KEY),String.valueOf(downloadId));
            MGSVDownloadSharePrefer.write(mContext, String.valueOf(mPackageId+PATH),String.valueOf(saveFilePath+"/"+fileName));
            MGSVDownloadSharePrefer.write(mContext, String.valueOf(mPackageId+VERSION),String.valueOf((downVersion)));
            MGSVDownloadLog.e("saveFilePath="+saveFilePath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 判断当前是否已经存在下载线程
     * @param mMGSVDownloadUpdateDataBean
     * @return
     */
    private boolean isHasDownThread(MGSVDownloadUpdateDataBean mMGSVDownloadUpdateDataBean){
        // True only when a stored id exists, DownloadManager still has that row with a status
        // other than FAILED, and the stored and server versions are both non-empty and equal
        // ignoring case. Pending, running, paused and successful all count as existing.
        String downloadId=MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+KEY));
        if (!TextUtils.isEmpty(downloadId)){
            long id = MGSVDownloadTools.parseLong(downloadId);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            if (!cursor.moveToFirst()) {
                return false;
            }else{
                int status=getStatus(cursor);
                if(status==DownloadManager.STATUS_FAILED){
                    return false;
                }
            }
            String saveVersion=MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+VERSION));
            // A missing version on either side falls through to false, so a new download will
            // replace the old one.
            if(!TextUtils.isEmpty(saveVersion)&&!TextUtils.isEmpty(mMGSVDownloadUpdateDataBean.getVersionNumber())&&!saveVersion.equalsIgnoreCase(mMGSVDownloadUpdateDataBean.getVersionNumber())){//版本号不一致
               return false;
            }else if(!TextUtils.isEmpty(saveVersion)&&!TextUtils.isEmpty(mMGSVDownloadUpdateDataBean.getVersionNumber())&&saveVersion.equalsIgnoreCase(mMGSVDownloadUpdateDataBean.getVersionNumber())){//版本号一致
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前apk是否存在安装包
     * true：存在
     * @return
     */
    private boolean isCanInstall(){
        // True only when the stored download row is SUCCESSFUL and the recorded file still exists;
        // a finished download whose file was deleted returns false.
        String keyValue=MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+KEY));
        String filePath=MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+PATH));
        if(!TextUtils.isEmpty(keyValue)) {
            long downLoadId=MGSVDownloadTools.parseLong(keyValue);

            DownloadManager.Query  downloadQuery = new DownloadManager.Query();
            downloadQuery.setFilterById(downLoadId);

            Cursor c = downloadManager.query(downloadQuery);
            try {
            File saveFile=new File(filePath);
            if (!c.moveToFirst()) {
                return false;
            }else{
                int status=getStatus(c);
                if(status==DownloadManager.STATUS_SUCCESSFUL){
                    if(saveFile.exists()){
                        return true;
                    }
                }
            }
            } finally {
                // Closing in finally covers the early returns inside the try as well.
                c.close();
            }
        }
        return false;
    }



    /** 获取信息下载信息*/
    private String statusMessage(Cursor c) {
        String message;
        // Maps the status column to English log text; any unlisted value gives "Unknown
        // Information".
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            //下载失败
            case DownloadManager.STATUS_FAILED:
                message = "Download failed";
                break;
            //下载暂停
            case DownloadManager.STATUS_PAUSED:
                message = ("Download paused");
                break;
            //等待下载
            case DownloadManager.STATUS_PENDING:
                message = "Download pending";
                break;
            //下载完成
            case DownloadManager.STATUS_SUCCESSFUL:
                message = "Download finished";
                break;
            case DownloadManager.STATUS_RUNNING:
                message = "Download in progress!";
                break;
            default:
                message = "Unknown Information";
                break;
        }
        return message;
    }

    /**
     * 获取游标当前记录的下载状态
     * @param c
     * @return
     */
    private int getStatus(Cursor c){
        // Reads the status column of the cursor's current row, so the caller must have moved the
        // cursor onto a row first.
        return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }



    /**
     * 删除对应的下载信息
     */
    private void remove(){
        try{
            // A missing id is replaced with "0" so parseLong gets a number and the query below
            // still runs.
            String idSave=TextUtils.isEmpty(MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+KEY)))?"0":MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+KEY));
            long id = MGSVDownloadTools.parseLong(idSave);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor displayCursor = downloadManager.query(query);
            if (displayCursor.moveToFirst()) {
                // DownloadManager.remove stops the download if it is running and deletes its file,
                // partial or complete.
                downloadManager.remove(id);
            }
            String pathSave=MGSVDownloadSharePrefer.read(mContext,String.valueOf(mPackageId+PATH));
            File saveFile=new File(pathSave);
            // The explicit delete also covers a file whose DownloadManager record no longer
            // exists.
            if(saveFile.exists()){
                saveFile.delete();
            }
            // Clearing all three keys makes isCanInstall and isHasDownThread see no download for
            // this package.
            MGSVDownloadSharePrefer.remove(mContext,String.valueOf(mPackageId+KEY));
            MGSVDownloadSharePrefer.remove(mContext,String.valueOf(mPackageId+PATH));
            MGSVDownloadSharePrefer.remove(mContext,String.valueOf(mPackageId+VERSION));

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**************************************************解析数据*******************************************************************/

    public MGSVDownloadUpdateDataBean parseMGSVDownloadUpdateDataBean(String result){
        // Returns null unless the text parses, "code" is 200 and "data" is an object. Missing
        // fields become "" through optString and switchBut defaults to 0, so
        // {"code":200,"data":{}} gives a bean with an empty URL and the switch on.
        MGSVDownloadUpdateDataBean mMGSVDownloadUpdateDataBean=null;
        JSONObject jsonObject = null;
        try {

            // Malformed text makes the constructor throw; the catch below prints it and null is
            // returned.
            jsonObject = new JSONObject(result);

            int code = 0;
            if (jsonObject != null && jsonObject.has("code")) {
                code = jsonObject.optInt("code",0);
                if (code == 200) {
                    JSONObject data = null;
                    if(jsonObject.has("data")){
                        data = jsonObject.optJSONObject("data");
                    }
                    if (data != null) {
                        mMGSVDownloadUpdateDataBean=new MGSVDownloadUpdateDataBean();
                        mMGSVDownloadUpdateDataBean.setId(data.optString("id"));
                        mMGSVDownloadUpdateDataBean.setDownloadPage(data.optString("downloadPage"));
                        mMGSVDownloadUpdateDataBean.setDownloadUrl(data.optString("downloadUrl"));
                        mMGSVDownloadUpdateDataBean.setVersionNumber(data.optString("versionNumber"));
                        mMGSVDownloadUpdateDataBean.setSwitchBut(data.optInt("switchBut"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMGSVDownloadUpdateDataBean;
    }



    /**
     * Non-static inner class holding one server response; used only within the server.
     */
    private class MGSVDownloadUpdateDataBean{
        private String id;
        /**
         * The parser always calls setDownloadPage, so this default is replaced, with "" when the
         * key is absent.
         */
        private String downloadPage="http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.valrerex";
        private String downloadUrl;
        private String versionNumber;
        private int switchBut=0;//下载开关，0-开，其他-关

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDownloadPage() {
            return downloadPage;
        }

        public void setDownloadPage(String downloadPage) {
            this.downloadPage = downloadPage;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        /**
         * Converts the server code to a flag: 0 gives true (downloads allowed), any other value
         * such as 1 gives false and success logs that the switch is off.
         */
        public boolean getSwitchBut() {
            if(switchBut==0){
                return true;
            }
            return false;
        }

        public void setSwitchBut(int switchBut) {
            this.switchBut = switchBut;
        }
    }
}
