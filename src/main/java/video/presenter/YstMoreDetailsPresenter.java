/*
 * Loads the topic list of one flow, then the contents of those topics page by page, and fills the
 * waterfall view; when a load fails it falls back to data it already has. getFlowInfo must run
 * first: it stores desktopId and flowId, keeps the topic list and resets index, loadingIndex and
 * tagList before asking for page 0. After that, getWaterLoadData and the advance-load runnable
 * fetch the page at index, and handleData passes the results to the view. The first page is also
 * written to a file per flow, which getGuaranteedData reads back when nothing is shown yet. A
 * main-thread Handler runs the reservation poll and the advance load, and the calendar methods
 * add, find and remove reservation events through the calendar provider.
 */
package video.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstDesktopAttributeBean;
import com.zalritix.common.bean.YstFlowBean;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.presenter.YstWaterFallPresenter;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.EventReminderUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.contract.YstMoreDetailsContract;
import video.util.YstMbhBimsUtils;

/**
 * 电视互动页的瀑布流：按 flow 取专题列表，每页 YstWaterFallPresenter.limit 个专题分页加载；
 * 首页写入按 flow 区分的缓存文件，请求失败时依次用内存中的数据、缓存文件兜底。
 * 直播预约写入系统日历。
 */
public class YstMoreDetailsPresenter extends YstBasePresenterImpl<YstMoreDetailsContract.YstView> implements YstMoreDetailsContract.YstPresenter {

    public static final String TAG = "YstMoreDetailsPresenter";
    /**
     * Passed to view.onError: ERROR_CACHE when a page is already on screen (dataBeanList
     * non-null), ERROR_DEFAULT when nothing is.
     */
    public static final int ERROR_CACHE = 1;
    public static final int ERROR_DEFAULT = 0;
    /**
     * Passed to view.setDesktopAttribute by getDesktopAttribute.
     */
    private static final int PAGE_GRAY = 0;
    private static final int PAGE_WHITE = 1;
    private static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Set by getFlowInfo and reused by every later topic request, by the reservation poll and by
     * cacheName.
     */
    private String desktopId;
    private String flowId;
    /**
     * Slices of limit entries make the pages: page p covers entries p*limit up to (p+1)*limit-1.
     */
    private List<YstFlowBean.YstDataBean.YstTopicBean> topics;
    /**
     * 已加载的页数；只有收到非空的一页才前进
     */
    private int index = 0;
    /**
     * 每次专题请求带上的时间戳，回包 seriesNumberBack 不在其中的（换 flow 之前的请求）被丢弃
     */
    private final List<String> tagList = new ArrayList<>();
    /**
     * Holds only the latest page handled or read from the cache, not all pages. Non-null means the
     * view already shows something, which steers getGuaranteedData and onFallError.
     */
    private List<YstTopicBean.YstDataBean> dataBeanList;
    /**
     * Whatever YstDataTransformUtils.getReserveTopic picked from the latest page; reserveTask
     * polls it while it is non-null.
     */
    private YstTopicBean.YstDataBean reserveBean;
    /**
     * The number of pages handleData may chain after a preload. advanceLoadRun sets 1, and
     * handleData decrements before testing, so 1 becomes 0 and no further page follows.
     */
    private int preLoadIndex = 0;
    /**
     * 正在请求中的页，没有时为 -1
     */
    private int loadingIndex = -1;
    /**
     * Both runnables run on the main thread through this handler, and detachView clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 直播预约专题的轮询：按专题的更新时间重取一次，更新预约行
     */
    private final Runnable reserveTask = new Runnable() {
        @Override
        public void run() {
            if (reserveBean == null) return;
            getTopicInfo(desktopId, reserveBean.getFlowId(), reserveBean.getTopicId()).subscribe(topicBean -> {
                if (topicBean != null && YstCollectionUtils.isNotEmpty(topicBean.getData())) {
                    reserveBean = topicBean.getData().get(0);
                    // Dropping any queued run first keeps only one poll pending, even if
                    // startReserveTask posted one in the meantime.
                    handler.removeCallbacks(reserveTask);
                    // No items, or an update time of 0 below, ends the polling until
                    // startReserveTask starts it again.
                    if (YstCollectionUtils.isEmpty(reserveBean.getItems())) return;
                    if (view != null) view.notifyLiveRecommend(reserveBean);
                    long updateTime = YstDataTransformUtils.getUpdateTime(reserveBean);
                    if (updateTime != 0) handler.postDelayed(reserveTask, updateTime);
                }
            }, e -> YstLogUtils.e(TAG, "reserveTask: " + e.getMessage()));
        }
    };

    /**
     * 提前加载下一页（滑动接近底部时）
     */
    private final Runnable advanceLoadRun = new Runnable() {
        @Override
        public void run() {
            preLoadIndex = 1;
            // The runnable has no Context of its own, so it passes the SDK's application.
            getLimitTopicsInfo(YstVideoSdk.getApp(), index);
        }
    };

    public YstMoreDetailsPresenter(YstMoreDetailsContract.YstView view) {
        super(view);
    }

    private Map<String, String> getBaseMapInfo() {
        Map<String, String> map = new HashMap<>(10);
        // A fresh map is built on each call, so callers can add their own keys without affecting
        // one another.
        map.put("uid", YstUserService.getInstance().getUid() + "");
        map.put("abilityString", YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));
        return map;
    }

    private String cacheName() {
        // One file per flow: flowId "f1" gives "MBHMoreCacheDataf1.txt".
        return "MBHMoreCacheData" + flowId + ".txt";
    }

    @Override
    public void getFlowInfo(Context context, String desktopId, String flowId) {
        // Stored before the request, so that a failure's fallback reads this flow's cache file.
        this.desktopId = desktopId;
        this.flowId = flowId;
        // A preload queued for the previous flow would otherwise ask for a page at the old index.
        handler.removeCallbacks(advanceLoadRun);
        Map<String, String> map = getBaseMapInfo();
        map.put("desktopId", desktopId);
        map.put("flowId", flowId);
        YstApiManager.getInstance().apiNdms(3).flow(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstFlowBean>io_main())
                .subscribe(new Observer<YstFlowBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstFlowBean bean) {
                        // Only result code "000" with data counts as success; anything else falls
                        // back, with the code as the message.
                        if (bean != null && TextUtils.equals(bean.getResultCode(), "000") && bean.getData() != null) {
                            YstFlowBean.YstDataBean data = bean.getData();
                            topics = data.getTopics();
                            // 换 flow 或刷新时从第 0 页重新开始，之前未返回的专题请求作废
                            index = 0;
                            // dataBeanList is not cleared here, so a later failure after an
                            // earlier success keeps the shown page and reports ERROR_CACHE.
                            loadingIndex = -1;
                            tagList.clear();
                            getLimitTopicsInfo(context, index);
                            getDesktopAttribute(desktopId);
                            YstColorUtils.getInstance().setYstColor(context, data.getBackgroundColor(), data.getTopicTitleColor(),
                                    data.getContentTitleColor(), data.getContentSubTitleColor());
                        } else {
                            getGuaranteedData(context, bean == null ? "数据错误" : bean.getResultCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstLogUtils.e(TAG, "getFlowInfo onError: " + e.getMessage());
                        getGuaranteedData(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getDesktopAttribute(String desktopId) {
        Map<String, String> map = getBaseMapInfo();
        map.put("desktopId", desktopId);
        YstApiManager.getInstance().apiNdms(2).desktopAttribute(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstDesktopAttributeBean>io_main())
                .subscribe(bean -> {
                    if (view == null || bean == null) return;
                    YstDesktopAttributeBean.DataDTO data = bean.getData();
                    // Null data or null attributes give null, which selects PAGE_WHITE.
                    String blackAndWhite = data == null || data.getAttributes() == null ? null : data.getAttributes().getbLACKANDWHITE();
                    // "1" 为灰色模式，其余为正常模式
                    view.setDesktopAttribute("1".equals(blackAndWhite) ? PAGE_GRAY : PAGE_WHITE);
                }, e -> YstLogUtils.e(TAG, "getDesktopAttribute: " + e.getMessage()));
    }

    private Observable<YstTopicBean> getTopicInfo(String desktopId, String flowId, String ids) {
        Map<String, String> map = getBaseMapInfo();
        map.put("desktopId", desktopId);
        map.put("flowId", flowId);
        map.put("topicId", ids);
        // The tag is recorded before the request, so the reply check in getLimitTopicsInfo accepts
        // it. Tags are cleared only by a successful getFlowInfo, so tags from the reservation poll
        // accumulate as well.
        String tag = String.valueOf(System.currentTimeMillis());
        tagList.add(tag);
        map.put("seriesNumberBack", tag);
        // disposed when the view detaches, so a poll's reply then reposts nothing
        return YstApiManager.getInstance().apiNdms(4).topic(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 第 pageIndex 页的专题 id 以逗号连接后一次请求
     */
    private void getLimitTopicsInfo(Context context, int pageIndex) {
        // Worked example with limit 6, 14 topics and page 2: i runs from 12 to 13, giving
        // "id12,id13". A null entry is skipped without adding a comma.
        int limit = YstWaterFallPresenter.limit;
        StringBuilder sb = new StringBuilder();
        if (YstCollectionUtils.isNotEmpty(topics)) {
            int end = Math.min(topics.size(), (pageIndex + 1) * limit);
            for (int i = pageIndex * limit; i < end; i++) {
                YstFlowBean.YstDataBean.YstTopicBean topicBean = topics.get(i);
                if (topicBean != null) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(topicBean.getTopicId());
                }
            }
        }
        if (sb.length() == 0) {
            // 第一页为空时兜底，后面的页为空时告诉页面没有更多
            if (pageIndex == 0) {
                getGuaranteedData(context, "数据空");
            } else if (view != null) {
                view.setWaterLoadData(null, false);
            }
            return;
        }
        // Only a repeat of the page already in flight is skipped; asking for a different page
        // moves loadingIndex to that page.
        if (pageIndex == loadingIndex) return;
        loadingIndex = pageIndex;
        getTopicInfo(desktopId, flowId, sb.toString()).subscribe(bean -> {
            // Cleared on every reply, so the same page can be requested again after a failure.
            loadingIndex = -1;
            if (bean != null && TextUtils.equals(bean.getResultCode(), "000")) {
                String back = bean.getSeriesNumberBack();
                // A reply with no seriesNumberBack is kept; a reply whose tag was cleared by a
                // newer getFlowInfo is dropped.
                if (!TextUtils.isEmpty(back) && !tagList.contains(back)) return;
                if (YstCollectionUtils.isNotEmpty(bean.getData())) {
                    handleData(context, bean.getData());
                    // handleData runs before index advances, so it still sees 0 for the first
                    // page.
                    index++;
                } else if (index == 0) {
                    getGuaranteedData(context, "数据空");
                } else if (view != null) {
                    view.setWaterLoadData(null, false);
                }
            } else if (index == 0) {
                getGuaranteedData(context, "数据空");
            } else {
                onFallError("数据空");
            }
        }, e -> {
            loadingIndex = -1;
            YstLogUtils.e(TAG, "getLimitTopicsInfo: " + e.getMessage());
            if (index == 0) getGuaranteedData(context, "数据空");
            else onFallError("数据空");
        });
    }

    private void handleData(Context context, List<YstTopicBean.YstDataBean> list) {
        // Replaces the previous page. The view gets the output of handleEmptyData, while the cache
        // file gets the raw list.
        dataBeanList = YstDataTransformUtils.handleEmptyData(list);
        if (view == null) return;
        // The 1 marks server data; getGuaranteedData passes 0 for cached data.
        if (index == 0) {
            addCacheData(context, list);
            view.setWaterFallData(dataBeanList, 1);
            view.showContent();
        } else {
            // 满一页说明可能还有下一页
            view.setWaterLoadData(dataBeanList, dataBeanList.size() == YstWaterFallPresenter.limit);
            if (--preLoadIndex > 0) {
                getLimitTopicsInfo(context, index);
            }
        }
        // Each handled page replaces reserveBean. A page without a reservation topic leaves any
        // queued poll in place, and that poll then returns at once because reserveBean is null.
        startReserveTask(list);
    }

    private void startReserveTask(List<YstTopicBean.YstDataBean> list) {
        reserveBean = YstDataTransformUtils.getReserveTopic(list, flowId);
        if (reserveBean == null) return;
        // The update time goes straight to postDelayed, so it is in milliseconds; 0 means no poll.
        long updateTime = YstDataTransformUtils.getUpdateTime(reserveBean);
        handler.removeCallbacks(reserveTask);
        if (updateTime != 0) {
            handler.postDelayed(reserveTask, updateTime);
        }
    }

    /**
     * Written on an io thread without waiting for the result; each first page overwrites this
     * flow's file.
     */
    private void addCacheData(Context context, List<YstTopicBean.YstDataBean> data) {
        String name = cacheName();
        Observable.create((ObservableOnSubscribe<Object>) emitter ->
                YstFileUtils.writeTxtToFile(context, YstGsonUtils.objectToJson(data), name))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> YstLogUtils.e(TAG, "addCacheData: " + e.getMessage()));
    }

    private void onFallError(String msg) {
        if (view != null) {
            view.onError(msg, dataBeanList != null ? ERROR_CACHE : ERROR_DEFAULT);
        }
    }

    /**
     * 兜底：已有数据时保留页面，否则读这个 flow 的缓存文件，都没有时报网络错误
     */
    public void getGuaranteedData(Context context, String msg) {
        if (dataBeanList != null) {
            onFallError(msg);
            return;
        }
        // Once pages have loaded, an empty or failed later page ends loading instead of falling
        // back to the cached first page.
        if (index > 0) {
            if (view != null) view.setWaterLoadData(null, false);
            return;
        }
        String name = cacheName();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String txt = YstFileUtils.readTxt(context, name);
            // RxJava 2 rejects null values, so a missing file becomes "" and is treated as having
            // no cache.
            emitter.onNext(txt == null ? "" : txt);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(txt -> {
                    List<YstTopicBean.YstDataBean> list = null;
                    try {
                        if (!TextUtils.isEmpty(txt)) {
                            // Unparsable text is logged and leaves list null, which reports the
                            // error.
                            list = YstGsonUtils.jsonToArrayList(txt, YstTopicBean.YstDataBean.class);
                        }
                    } catch (Exception e) {
                        YstLogUtils.e(TAG, "getGuaranteedData: " + e.getMessage());
                    }
                    if (YstCollectionUtils.isNotEmpty(list) && view != null) {
                        dataBeanList = YstDataTransformUtils.handleEmptyData(list);
                        // index stays 0, so the next load asks for page 0 again, and the server's
                        // page then replaces the cached one.
                        view.setWaterFallData(dataBeanList, 0);
                        view.showContent();
                    } else {
                        onFallError(msg);
                    }
                }, e -> onFallError(msg));
    }

    @Override
    public void getWaterLoadData(Context context) {
        // Cancels a queued preload so the same page is not requested twice.
        handler.removeCallbacks(advanceLoadRun);
        getLimitTopicsInfo(context, index);
    }

    @Override
    public void getWaterAdvanceLoadData(Context context) {
        // Posted rather than run at once, so it runs after the current main-thread work and can
        // still be cancelled by getWaterLoadData or getFlowInfo.
        handler.post(advanceLoadRun);
    }

    @Override
    public void addGuaranteedData(Context context) {
        // 电视互动页的兜底数据是每个 flow 自己的缓存文件，随首页数据写入
    }

    @Override
    public void addHeaderView(YstLottieAnimationView animationView, String publicAlert) {
        // publicAlert is used as the animation's address. Failures are only logged, and the header
        // then stays without an animation.
        try {
            animationView.setAnimationFromUrl(publicAlert);
            animationView.playAnimation();
        } catch (Exception e) {
            YstLogUtils.e(TAG, "addHeaderView: " + e.getMessage());
        }
    }

    /**
     * 当前页之后是否还有专题
     */
    @Override
    public boolean isNextData() {
        // With limit 6 and 14 topics, index 2 gives 12 < 14, which is true, and index 3 gives 18 <
        // 14, which is false. A null or empty list counts as having more.
        return YstCollectionUtils.isEmpty(topics) || index * YstWaterFallPresenter.limit < topics.size();
    }

    /**
     * 当前页和下一页都有专题时为 true
     */
    @Override
    public boolean isNextLoadData() {
        // With the same numbers, index 1 gives 12 < 14, which is true, and index 2 gives 18 < 14,
        // which is false.
        return isNextData() && topics != null && (index + 1) * YstWaterFallPresenter.limit < topics.size();
    }

    @Override
    public void notifyLiveRecommendData(int position, int count) {
        if (view != null) {
            view.notifyLiveRecommend(position, count);
        }
    }

    @Override
    public boolean queryCalendarEvent(Context context, String urn) {
        // Without both calendar permissions, the provider is not queried and false is returned.
        if (!YstFragmentPermissionUtils.isHasPermission(context, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"})) {
            return false;
        }
        // Scans every event. The cursor is closed by try-with-resources, and any exception ends in
        // false.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null)) {
            if (cursor == null) return false;
            int column = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            while (cursor.moveToNext()) {
                // An empty urn never matches any event.
                if (!TextUtils.isEmpty(urn) && urn.equals(cursor.getString(column))) return true;
            }
        } catch (Exception e) {
            YstLogUtils.e(TAG, "queryCalendarEvent: " + e.getMessage());
        }
        return false;
    }

    /**
     * 预约：在日历中加入节目事件（未给结束时间时持续 30 分钟），开始前一天提醒
     */
    @Override
    public boolean insertCalendarEvent(Context context, YstReserveBean dataBean) {
        if (context == null || dataBean == null || TextUtils.isEmpty(dataBean.getTitle())) return false;
        int calendarId = EventReminderUtils.checkAndAddCalendarAccount(context);
        // A negative id from checkAndAddCalendarAccount means there is no calendar to write to.
        if (calendarId < 0) return false;
        long startTime = dataBean.getStartTime() == 0 ? Calendar.getInstance().getTimeInMillis() : dataBean.getStartTime();
        // Missing times are filled in: the start defaults to now and the end to 30 minutes later.
        // For example, a start of 1,000,000 ms gives an end of 2,800,000 ms.
        long endTime = dataBean.getEndTime() == 0 ? startTime + 30 * 60 * 1000L : dataBean.getEndTime();
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, dataBean.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, dataBean.getDesc());
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.DTSTART, startTime);
            values.put(CalendarContract.Events.DTEND, endTime);
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            Uri event = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), values);
            if (event == null) return false;
            values = new ContentValues();
            // parseId reads the new event's id from the last path segment of the Uri that the
            // insert returned.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(event));
            // 1440 minutes, so the alert comes one day before the start.
            values.put(CalendarContract.Reminders.MINUTES, 60 * 24);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The result of the reminder insert is not checked; success is reported as soon as the
            // event exists.
            context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);
            return true;
        } catch (Exception e) {
            YstLogUtils.e(TAG, "insertCalendarEvent: " + e.getMessage());
            return false;
        }
    }

    /**
     * 取消预约：删除标题与描述都相同的日历事件
     */
    @Override
    public boolean deleteCalendarEvent(Context context, YstReserveBean dataBean) {
        if (context == null || dataBean == null || TextUtils.isEmpty(dataBean.getTitle())) return false;
        boolean deleted = false;
        ContentResolver resolver = context.getContentResolver();
        Uri events = Uri.parse(CALENDAR_EVENT_URL);
        try (Cursor cursor = resolver.query(events, null, null, null, null)) {
            if (cursor == null) return false;
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                // Every event is scanned and every match is deleted. Because an empty description
                // never matches, an event without a description is never removed here.
                if (dataBean.getTitle().equals(title) && !TextUtils.isEmpty(description) && description.equals(dataBean.getDesc())) {
                    long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                    if (resolver.delete(ContentUris.withAppendedId(events, id), null, null) > 0) {
                        deleted = true;
                    }
                }
            }
        } catch (Exception e) {
            YstLogUtils.e(TAG, "deleteCalendarEvent: " + e.getMessage());
        }
        // A failure partway keeps the deletions already made, and the return value says whether
        // any happened.
        return deleted;
    }

    @Override
    public void detachView() {
        // Removing both runnables first means that no poll or preload runs once the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.detachView();
    }
}
