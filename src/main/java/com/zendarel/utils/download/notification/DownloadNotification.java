/*
 * Keeps the download notifications in step with download state. updateNotification sorts each
 * DownloadInfo by status and visibility into an active map (statuses 0, 1, 2) or a failure map
 * (status 5, not yet viewed, rebuilt from a full DownloadController query), then redraws. A redraw
 * turns a map into one NotificationItem, folds its titles and byte counts into a title and
 * progress, builds a Notification through NotificationCreator and posts it through the shared
 * NotificationController under a fixed id instead of one per download. Status 4 drops a download
 * from the active map, and the active notification is cancelled once that map is empty.
 */
package com.zendarel.utils.download.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zendarel.utils.FindResource;
import com.zendarel.utils.download.business.entity.AppConfig;
import com.zendarel.utils.download.business.impl.DownloadController;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.download.IDownloadNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载通知栏  <br>
 * 概述： Downloadservice下与通知栏相关的工具类 <br>
 *
 */
public class DownloadNotification implements IDownloadNotification {

    private Context mContext;

    private NotificationController mNotificationController;

    /**
     * Holds at most one entry, the item last built by updateActive under ACTIVE_ID; it is cleared
     * before each rebuild.
     */
    private HashMap<Long, NotificationItem> mNotifications;

    /**
     * Visible downloads in status 0, 1 or 2, keyed by download id; an entry leaves when its
     * download turns 4 or 5 or is cancelled by id.
     */
    private HashMap<Long, DownloadInfo> mAcitiveDownloadInfoMap;
    /**
     * Visible, unviewed status 5 downloads keyed by id; updateNotification replaces its whole
     * content from a fresh query instead of adding one entry.
     */
    private HashMap<Long, DownloadInfo> mFinishOrErrorDownloadInfoMap;

    /**
     * Fixed notification slots; cancelNotification treats these three values as slots and every
     * other value as a download id.
     */
    public static final long ACTIVE_ID = 1003L;
    public static final long FINISH_OR_ERROR_ID = 1001L;

    public static final long START_INSTALL_ID = 1002L;

    private final static  String TAG="DownloadNotification";
    /**
     * Action of the intent opened by tapping the failure notification, built from the package name
     * AppConfig returns.
     */
    private static  String PLUS_MAIN_VIEW = AppConfig.getPackagetName() + ".settings.main";

    public DownloadNotification(Context context) {
        mContext = context;
        // newInstance keeps the first context it gets, so every DownloadNotification shares one
        // controller and its id map.
        mNotificationController = NotificationController
                .newInstance(context);
        mNotifications = new HashMap<Long, NotificationItem>();
        mAcitiveDownloadInfoMap = new HashMap<Long, DownloadInfo>();
        mFinishOrErrorDownloadInfoMap = new HashMap<Long, DownloadInfo>();
    }

    @Override
    public void cancelNotification(long id) {
        if(id==ACTIVE_ID || id==FINISH_OR_ERROR_ID || id==START_INSTALL_ID){
            mNotificationController.cancelNotification(TAG, id);
        }else {
            // Any other id is a download id. It leaves both the active map and the failure map.
            // Both notifications are then redrawn.
            mAcitiveDownloadInfoMap.remove(id);
            mFinishOrErrorDownloadInfoMap.remove(id);
            updateActiveNotification();
            updateFinishOrErrorNotification();
        }
    }

    @Override
    public synchronized void updateNotification(final DownloadInfo downloadInfo) {
        // A null info or an id of 0 is ignored before any status check.
        if(null==downloadInfo ){
            return;
        }
        if(downloadInfo.getId()==0){
            return;
        }
        // Status checks run in this order, so a visible status 0, 1 or 2 never reaches the failure
        // or stop branches.
        if(isActiveAndVisible(downloadInfo)){
            //缓存正在下载的信息
            mAcitiveDownloadInfoMap.put(downloadInfo.getId(),downloadInfo);
            //更新UI
            updateActiveNotification();
            return;
        }
        if(isFinishOrErrorAndVisible(downloadInfo)){
            //重新查询所有下载失败的信息
            mFinishOrErrorDownloadInfoMap=getFinishOrErrorHashMap();
            mAcitiveDownloadInfoMap.remove(downloadInfo.getId());
            //更新UI
            updateActiveNotification();
            updateFinishOrErrorNotification();
            return;
        }
        if (isStoppedAndVisible(downloadInfo)) {
            mAcitiveDownloadInfoMap.remove(downloadInfo.getId());
            // Cancelling directly here skips the failure redraw for this case.
            if(mAcitiveDownloadInfoMap.size()==0){
                //说明这是最后一个正在等待连接或正在下载的
                cancelNotification(ACTIVE_ID);
                return;
            }
            updateActiveNotification();
            updateFinishOrErrorNotification();
            return;
        }
        //不设置显示就取消通知栏
        if(!downloadInfo.isVisibility()){
            cancelNotification(downloadInfo.getId());
            return;
        }

        // Any status reaching here is not 0, 1, 2 or 4, so unless it is 100 (installing)
        // createActiveNotificationItem returns null and only the active refresh shows.
        updateActiveNotification();
        updateSingleItem(createActiveNotificationItem(null, downloadInfo));
    }

    public synchronized void updateStartInstallNotification(final DownloadInfo downloadInfo) {
        //开始安装状态
        downloadInfo.setStatus(100);
        updateActiveNotification();  //先更新
        updateFinishOrErrorNotification(); //再更新
        // Posted last, so this installing item replaces whatever the two redraws above put under
        // ACTIVE_ID.
        updateSingleItem(createActiveNotificationItem(null, downloadInfo));
    }

    private void updateActive(List<DownloadInfo> infos) {
        if (infos.isEmpty()) {
            return;
        }

        // The map is cleared and refilled with one item, so the loop below posts at most one
        // notification.
        mNotifications.clear();
        //判断是否是多条数据
        NotificationItem notification = infos.size() > 1 ? createMutiActiveNotificationItem(infos) : createActiveNotificationItem(null, infos.iterator().next());
        mNotifications.put(ACTIVE_ID, notification);
        for (NotificationItem item : mNotifications.values()) {
            updateSingleItem(item);
        }
    }

    private void updateFinishOrError(List<DownloadInfo> infos) {
        if (infos.isEmpty()){
            return;
        }
        // One item covers every listed failure; it shows fixed text, not the failed titles.
        updateSingleItem(createMutiFinishOrErrorNotificationItem(infos));
    }


    private NotificationItem createMutiFinishOrErrorNotificationItem(List<DownloadInfo> infos) {
        if (infos == null || infos.size() < 1) {
            return null;
        }
        long ids[] = new long[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            ids[i] = infos.get(i).getId();
            infos.get(i).getStatus();
        }

        int iconRes = getIcon();
        // The flags reuse an existing instance at the top of the task, and NEW_TASK lets the
        // activity start from this non-activity context.
        Intent clickIntent = new Intent(PLUS_MAIN_VIEW);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationItem nitem = new NotificationItem();
        // Posted under ACTIVE_ID, the same slot as the active item, so whichever is posted last is
        // shown.
        nitem.mId = ACTIVE_ID;
        nitem.mIconRes = iconRes;
        nitem.mDescription = "请检查网络连接后重试";
        nitem.mClickIntent = clickIntent;
        nitem.mDeleteIntent = null;
        nitem.mActiveProgress = false;
        // Zero bytes leave the totals at zero, since addItem only adds when its last argument is
        // above 0; without a progress flag no bar is drawn.
        nitem.addItem("下载失败",0,0);

        return nitem;
    }



    private NotificationItem createMutiActiveNotificationItem(List<DownloadInfo> infos) {
        if (infos == null || infos.size() < 1) {
            return null;
        }
        // Picks the download with the largest id as the newest; only its bytes go into the item,
        // so the bar follows that one download.
        DownloadInfo info=getLastestDownloadInfo(infos);
        if(info==null){
            return null;
        }
        String lastTitle=info.getTitle();
        // Several items give a title carrying their count, e.g. 3 items give 正在下载, 共3项.
        return createActiveNotificationItem(infos.size() == 1 ? "正在下载" + lastTitle : "正在下载, 共" + infos.size() + "项", info);
    }


    private NotificationItem createActiveNotificationItem(String title, DownloadInfo info) {

        // Returns null for a hidden download and for any status other than 0, 1, 2, 4 or 100;
        // callers treat null as nothing to post.
        if (!info.isVisibility()) {
            return null;
        }
        int iconRes = getIcon();
        int status = info.getStatus();

        String description = null;
        Intent clickIntent = null;

        if (title == null) {
            title = info.getTitle();
        }
        boolean activeProgress = false;

        if (isActiveAndVisible(info)) {
            activeProgress = true;
            // Status 0 falls through to the waiting text.
            if (status == 2) {
                description = "正在下载...";
            } else if (status == 1) {
                description = "正在开始下载...";
            }else{
                description = "正在等待数据连接...";
            }
            clickIntent = new Intent();
        } else if (status == 4) {
            activeProgress = false;
            clickIntent = new Intent();
        } else if (status == 100) {
            description = "正在安装...";
            clickIntent = new Intent();
        } else {
            return null;
        }

        NotificationItem nitem = new NotificationItem();
        nitem.mId = ACTIVE_ID;
        nitem.mIconRes = iconRes;
        nitem.mDescription = description;
        nitem.mClickIntent = clickIntent;
        nitem.mDeleteIntent = null;
        nitem.mActiveProgress = activeProgress;
        // Passes current bytes, then total bytes; addItem adds them in that order to mCurrentBytes
        // and mTotalBytes.
        nitem.addItem(title, info.getCurrentBytes(), info.getTotleBytes());

        return nitem;
    }

    private void updateSingleItem(NotificationItem item) {

        if (item == null) {
            return;
        }


        // Below API level 14 nothing is posted.
        int buildVersion = Build.VERSION.SDK_INT;

        if (buildVersion < 14) {
            return;
        }


        String cotentTitle;
        {
            // mTitles[0] is always filled by the first addItem call. A title count of 1 gives A, 2
            // gives A, B and 3 or more gives A, B...
            StringBuilder sb = new StringBuilder(item.mTitles[0]);
            if (item.mTitleCount > 1) {
                sb.append(", ");
                sb.append(item.mTitles[1]);
                if (item.mTitleCount > 2) {
                    sb.append("...");
                }
            }
            // A progress item with no known total shows the waiting text; NotificationCreator
            // draws an indeterminate bar for the same case.
            if(item.mActiveProgress && item.mTotalBytes<=0){
              item.mDescription="正在等待数据连接...";
            }
            cotentTitle = sb.toString();
        }

        Notification notification = null;
        // Progress items go to the overload that draws a bar from the byte counts.
        if (item.mActiveProgress) {
            notification = NotificationCreator.getNotice(mContext, item.mIconRes, item.mClickIntent, item.mDeleteIntent, cotentTitle, item.mDescription, item.mCurrentBytes, item.mTotalBytes);
        } else {
            notification = NotificationCreator.getNotice(mContext, item.mIconRes, item.mClickIntent, item.mDeleteIntent, cotentTitle, item.mDescription);
        }

        // The same tag and fixed id map to the same platform id each time, so each post replaces
        // the earlier one in that slot.
        mNotificationController.postNotification(TAG, item.mId, notification);

    }


    private void updateActiveNotification() {
        if (mAcitiveDownloadInfoMap.isEmpty()) {
            return;
        }
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : mAcitiveDownloadInfoMap.values()) {
            // Entries are re-checked because the map holds the caller's objects, whose status or
            // visibility may have changed since they were stored.
            if (isActiveAndVisible(info)){
                infos.add(info);
            }
        }
        updateActive(infos);
    }

    private void updateFinishOrErrorNotification() {
        // Runs before the failure check, so the active slot is cleared even when there are no
        // failures to show.
        if (mAcitiveDownloadInfoMap.size() == 0) {
            cancelNotification(ACTIVE_ID);
        }
        if (mFinishOrErrorDownloadInfoMap.isEmpty()) {
            return;
        }
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : mFinishOrErrorDownloadInfoMap.values()) {
            if (isFinishOrErrorAndVisible(info)){
                infos.add(info);
            }
        }
        updateFinishOrError(infos);
    }



    private boolean isActiveAndVisible(DownloadInfo info) {
        if (!info.isVisibility()) {
            return false;
        }
        int status = info.getStatus();
        return status == 0 || status == 1 ||
               status == 2;
    }

    private boolean isFinishOrErrorAndVisible(DownloadInfo info) {
        if(!info.isVisibility()){
            return false;
        }
        int status = info.getStatus();
        // Only status 5 counts, and only while isView is false.
        if(info.isView() || status != 5){
            return false;
        }
        return true;
    }

    public boolean isStoppedAndVisible(DownloadInfo info) {
        if(!info.isVisibility()){
            return false;
        }
        // True for visible downloads in status 4, the stopped state handled in updateNotification.
        return info.getStatus() == 4;
    }






    /**
     *  获取多条消息队列中最新的一条消息
     * @param infos
     */
    private DownloadInfo getLastestDownloadInfo(List<DownloadInfo> infos){
        if(infos==null || infos.size()==0){
            return null;
        }
        // Starting at 0 means an id of 0 or below is never picked; ids 7, 12, 9 give 12, and ties
        // keep the first.
        long downloadId=0;
        DownloadInfo info=null;
        for(DownloadInfo task :infos){
            if(task.getId() > downloadId){
                downloadId=task.getId();
                info=task;
            }
        }
        return  info;
    }


    private HashMap<Long,DownloadInfo> getFinishOrErrorHashMap(){
        //清空上一次的
        if(mFinishOrErrorDownloadInfoMap!=null){
            // Clears in place and returns the same map object, so the assignment in
            // updateNotification keeps one instance.
            mFinishOrErrorDownloadInfoMap.clear();
        }
        //重新查询
        ArrayList<DownloadInfo> allDownloadTask = DownloadController.getController(mContext).queryAllDownloadTask();
        // A null or empty query result leaves the failure map empty.
        if (allDownloadTask != null && allDownloadTask.size()>0) {
            for (DownloadInfo task : allDownloadTask) {
                if (isFinishOrErrorAndVisible(task)) {
                    mFinishOrErrorDownloadInfoMap.put(task.getId(), task);
                }
            }
        }
        return mFinishOrErrorDownloadInfoMap;
    }

    private int getIcon() {
        int icon = FindResource.getIdByName(mContext, "drawable", "miguadicon");
        // 0 means no drawable of that name exists in the package, so the system download icon is
        // used.
        if (0 == icon) {
            icon = android.R.drawable.stat_sys_download;
        }
        return icon;
    }

    /**
     * State for one posted notification: bytes summed over the added downloads, up to two titles
     * stored, and mTitleCount counting every title added.
     */
    static class NotificationItem {
        long mId;
        int mIconRes;
        String mDescription;
        Intent mClickIntent;
        Intent mDeleteIntent;
        boolean mActiveProgress;
        long mTotalBytes = 0;
        long mCurrentBytes = 0;
        int mTitleCount = 0;
        String[] mTitles = new String[2];
        String mPausedText = null;
        /**
         * Adds bytes only when slast is above 0, so unknown sizes leave the totals unchanged. A
         * second title equal to the first, ignoring case, is dropped without counting; after two
         * titles, later ones are counted but not stored, which yields the ... suffix.
         */
        void addItem(String title, long stotal, long slast) {
            if (slast > 0) {
                mTotalBytes += slast;
                mCurrentBytes += stotal;
            }

            if (mTitleCount < 2) {
                if (mTitleCount > 0 && mTitles[0].equalsIgnoreCase(title)) {
                    return;
                }
                this.mTitles[mTitleCount] = title;
            }
            ++mTitleCount;
        }
    }
}
