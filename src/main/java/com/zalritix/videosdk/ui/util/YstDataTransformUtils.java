/*
 * Prepares topic layout data for display. handleEmptyData drops modules that have nothing to show.
 * The paging helpers keep page state on each YstDataBean: handleWidget04Data or the one-argument
 * handleWidget06Data sets totalIndex and resets currentIndex to 0. After that,
 * getCurrentRecommendData or getNewData returns one page and advances currentIndex, wrapping to 0
 * after the last page, and getCurrentRecommendStart steps back to the page just returned. Other
 * helpers compute a countdown to a live start or end, set image heights by position, mark contents
 * already saved as calendar events, and show or hide corner badge images.
 */
package com.zalritix.videosdk.ui.util;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YstDataTransformUtils {
    public static final String TAG = "DataTransformUtils";
    /**
     * Page size is 4 items when lineNumber is 0, otherwise SPLIT_NUM_2 items per line; used by
     * handleWidget04Data and getCurrentRecommendData.
     */
    public static final int SPLIT_NUM = 4;
    public static final int SPLIT_NUM_2 = 2;
    /**
     * Page size is 6 items when lineNumber is 0, otherwise SPLIT_NUMBER_3 items per line; used by
     * the one-argument handleWidget06Data and getNewData.
     */
    public static final int SPLIT_NUMBER = 6;
    public static final int SPLIT_NUMBER_3 = 3;
    /**
     * Layout types that handleEmptyData keeps only when their item list is non-empty.
     */
    public static final int[] itemArr = new int[]{
            10002,
            10004,
            10005,
            10006,
            10008,
            10009,
            10010,
            10011,
            10014
    };

    /**
     * Layout types that handleEmptyData keeps only when their first item has contents.
     */
    public static final int[] contentArr = new int[]{
            10001,
            10003,
            10012,
            10013};

    /**
     * 过滤掉没有内容的数据
     *
     * @param originalData
     * @return
     */
    public static List<YstTopicBean.YstDataBean> handleEmptyData(List<YstTopicBean.YstDataBean> originalData) {
        // Always returns a new list, empty for null or empty input, so callers never get null.
        List<YstTopicBean.YstDataBean> resultData = new ArrayList<>();

        if (YstCollectionUtils.isEmpty(originalData)) {
            return resultData;
        }

        // Input order is kept; a bean whose layout type is in neither array is kept without any
        // check.
        for (YstTopicBean.YstDataBean ystDataBean : originalData) {
            List<YstTopicBean.YstDataBean.YstItemBean> items = null;
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contentBeans;
            int layoutType = ystDataBean.getLayoutType();
            if (contains(itemArr, layoutType)) {
                items = ystDataBean.getItems();
                if (null != items && YstCollectionUtils.isNotEmpty(items)) {
                    resultData.add(ystDataBean);
                }
            } else if (contains(contentArr, layoutType)) {
                items = ystDataBean.getItems();
                // Only the first item's contents are checked; later items may be empty.
                if (null != items && YstCollectionUtils.isInner(items, 0)) {
                    contentBeans = items.get(0).getContents();
                    if (null != contentBeans && YstCollectionUtils.isNotEmpty(contentBeans)) {
                        resultData.add(ystDataBean);
                    }
                }
            } else
                resultData.add(ystDataBean);

        }

        return resultData;
    }

    private static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检索预约的
     *
     * @return
     */
    public static YstTopicBean.YstDataBean getReserveTopic(List<YstTopicBean.YstDataBean> ystDataBeanList, String flowId) {
        // Returns the first bean with layout type 10006 after writing flowId into it, so the
        // caller's list element is changed; returns null when none is found.
        if (YstCollectionUtils.isEmpty(ystDataBeanList))
            return null;
        for (YstTopicBean.YstDataBean ystDataBean : ystDataBeanList) {
            if (ystDataBean.getLayoutType() == 10006) {
                ystDataBean.setFlowId(flowId);
                return ystDataBean;
            }
        }
        return null;
    }

    /**
     * Walks the items in order and answers from the first one whose first content has not ended.
     * It returns milliseconds until the start if the content has not started, or until the end if
     * it is running. Example: start 5000 and end 9000 give 4000 at time 1000 and 3000 at time
     * 6000.
     */
    public static long getUpdateTime(YstTopicBean.YstDataBean vipFreebieBean) {
        long type = 0;
        if (null == vipFreebieBean)
            return type;

        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeanList = vipFreebieBean.getItems();

        if (YstCollectionUtils.isEmpty(ystItemBeanList))
            return type;

        for (YstTopicBean.YstDataBean.YstItemBean ystItemBean : ystItemBeanList) {
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> ystContentBeanList = ystItemBean.getContents();
            // An item without contents ends the search with 0, even if later items have future
            // times.
            if (YstCollectionUtils.isEmpty(ystContentBeanList))
                return type;
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = ystContentBeanList.get(0);

            // Timestamps are compared with currentTimeMillis as milliseconds; a null or
            // non-numeric string makes parseLong throw NumberFormatException.
            long startPlayTime = Long.parseLong(ystContentBean.getLiveStartTimestamp());
            long endPlayTime = Long.parseLong(ystContentBean.getLiveEndTimestamp());
            long current = System.currentTimeMillis();

            if (current < startPlayTime) {
                return startPlayTime - current;
            } else if (current > startPlayTime && current < endPlayTime) {
                return endPlayTime - current;
            } else if (current < endPlayTime) {
            } else if (current == endPlayTime) {

            } else {

            }
        }
        return 0;
    }

    /**
     * 预先计算翻页数
     *
     * @param ystDataBean
     * @return
     */
    public static YstTopicBean.YstDataBean handleWidget04Data(YstTopicBean.YstDataBean ystDataBean) {
        // Returns null, not the bean, when the bean or its item list is missing.
        if (null == ystDataBean)
            return null;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = ystDataBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeans))
            return null;
        int totalItems = ystItemBeans.size();
        // A page holds 4 items when lineNumber is 0, otherwise 2 per line; fullPage is true when
        // the item count divides evenly.
        boolean fullPage = totalItems % (ystDataBean.getLineNumber() == 0 ? SPLIT_NUM : SPLIT_NUM_2 * ystDataBean.getLineNumber()) == 0;


        int line = ystDataBean.getLineNumber();
        YstLogUtils.d(TAG, "handleWidget04Data: " + line);
        //翻页数
        int totalIndex = line == 0 ?
                totalItems / SPLIT_NUM :
                totalItems / (SPLIT_NUM_2 * line);

        // A partial last page adds one. With lineNumber 2 the page size is 4, so 10 items give
        // totalIndex 2 plus 1, which is page 3, while 8 items give exactly 2.
        int page = fullPage ? totalIndex : totalIndex + 1;
        YstLogUtils.d("totalIndex" + ":" + page);
        ystDataBean.setTotalIndex(page);
        // Resetting currentIndex makes getCurrentRecommendData start again from the first page.
        ystDataBean.setCurrentIndex(0);
        // This compares page, so with lineNumber 0, 6 items give page 2 and showChange true.
        boolean showChange = page > 1;
        ystDataBean.setShowChange(showChange);
        return ystDataBean;
    }

    /**
     * 预先计算翻页数
     *
     * @param ystDataBean
     * @return
     */
    public static YstTopicBean.YstDataBean handleWidget06Data(YstTopicBean.YstDataBean ystDataBean) {
        if (null == ystDataBean)
            return null;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = ystDataBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeans))
            return null;
        int totalItems = ystItemBeans.size();
        // Same paging as handleWidget04Data, with 6 items per page when lineNumber is 0, otherwise
        // 3 per line.
        boolean fullPage = totalItems % (ystDataBean.getLineNumber() == 0 ? SPLIT_NUMBER : SPLIT_NUMBER_3 * ystDataBean.getLineNumber()) == 0;

        int line = ystDataBean.getLineNumber();

        //翻页数
        int totalIndex = line == 0 ?
                totalItems / SPLIT_NUMBER :
                totalItems / (SPLIT_NUMBER_3 * line);

        // Example: lineNumber 1 and 7 items give 7 / 3 = 2 with a remainder, so 3 pages;
        // lineNumber 0 and 12 items give exactly 2.
        int page = fullPage ? totalIndex : totalIndex + 1;
        ystDataBean.setTotalIndex(page);
        ystDataBean.setCurrentIndex(0);
        boolean showChange = page > 1;
        ystDataBean.setShowChange(showChange);
        return ystDataBean;
    }

    /**
     * 获取当前页的推荐位数据，并翻到下一页
     * @param ystDataBean
     * @return
     */
    public static List<YstTopicBean.YstDataBean.YstItemBean> getCurrentRecommendData(YstTopicBean.YstDataBean ystDataBean) {
        List<YstTopicBean.YstDataBean.YstItemBean> newData = new ArrayList<>();
        if (null == ystDataBean)
            return newData;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeanList = ystDataBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeanList))
            return newData;
        int current = ystDataBean.getCurrentIndex();
        int total =  ystDataBean.getTotalIndex();
        // A current index at or past total gives an empty list, including when totalIndex is 0.
        if (current >= total)
            return newData;

        int line = ystDataBean.getLineNumber();
        //翻页数
        int start = line == 0 ?
                current * SPLIT_NUM :
                current * SPLIT_NUM_2 * line;
        // A start at or past the end of the list restarts from the first page.
        if (ystItemBeanList.size() <= start) {
            start = 0;
            current = 0;
        }
        if (YstCollectionUtils.isInner(ystItemBeanList, start)) {
            for (int i = start; i < ystItemBeanList.size(); i++) {
                newData.add(ystItemBeanList.get(i));
                int length = newData.size();
                if ((line != 0 && length >= SPLIT_NUM_2 * line) ||
                        (line == 0 && length >= SPLIT_NUM))
                    break;
            }
            YstLogUtils.d("changeModifyStart2");
            // --total makes total the last page index, so the last page wraps currentIndex to 0.
            // Example: with lineNumber 0, 6 items and 2 pages, the first call returns items 0 to 3
            // and sets 1, and the next call returns items 4 and 5 and sets 0.
            current = current == --total ? 0 :current + 1;
            ystDataBean.setCurrentIndex(current);
        }
        return newData;
    }

    /**
     * 计算上一页推荐位数据的起始下标
     * @param ystDataBean
     * @param perLineFactor
     * @param perLineFactor2
     * @return
     */
    public static int getCurrentRecommendStart(YstTopicBean.YstDataBean ystDataBean, int perLineFactor, int perLineFactor2) {
        // Returns the start of the page before currentIndex, which after getCurrentRecommendData
        // or getNewData is the page just returned; it wraps from 0 to total - 1. perLineFactor is
        // the number of items per line, and perLineFactor2 is the page size when lineNumber is 0.
        if (null == ystDataBean)
            return 0;
        int current = ystDataBean.getCurrentIndex();
        int total =  ystDataBean.getTotalIndex();
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeanList = ystDataBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeanList))
            return 0;

        // Example: totalIndex 2 and currentIndex 0 step back to page 1, so with perLineFactor2 4
        // and lineNumber 0 the start is 4.
        current = current <= 0 ? total -1 : current-1;
        if (current >= total) {
            return 0;
        }
        int line = ystDataBean.getLineNumber();
        int start = line == 0 ?
                current * perLineFactor2 :
                current * perLineFactor * line;

        int itemPositionSize = ystItemBeanList.size();
        if (itemPositionSize <= start)
            start = 0;
        return start;
    }



    public static List<YstTopicBean.YstDataBean.YstItemBean> getNewData(YstTopicBean.YstDataBean vipFreebieBean) {
        // Same paging as getCurrentRecommendData, with 6 items per page when lineNumber is 0,
        // otherwise 3 per line, and the same advance of currentIndex with a wrap to 0 after the
        // last page.
        List<YstTopicBean.YstDataBean.YstItemBean> newData = new ArrayList<>();
        if (null == vipFreebieBean)
            return newData;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeanList = vipFreebieBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeanList))
            return newData;
        int current = vipFreebieBean.getCurrentIndex();
        int total = vipFreebieBean.getTotalIndex();
        if (current >= total)
            return newData;

        int line = vipFreebieBean.getLineNumber();
        int start = line == 0 ?
                current * SPLIT_NUMBER :
                current * SPLIT_NUMBER_3 * line;
        // Together with the next check, any start at or past the list end restarts from the first
        // page with currentIndex 0; the expression below always evaluates to 0.
        if (ystItemBeanList.size() < start) {
            start = 0;
            current = 0;
        }
        if (start == ystItemBeanList.size()) {
            start = line == 0 ?
                    0 * SPLIT_NUMBER :
                    0 * SPLIT_NUMBER_3 * line;
            current = 0;
        }
        if (YstCollectionUtils.isInner(ystItemBeanList, start)) {
            for (int i = start; i < ystItemBeanList.size(); i++) {
                newData.add(ystItemBeanList.get(i));
                int length = newData.size();
                if ((line != 0 && length >= SPLIT_NUMBER_3 * line) ||
                        (line == 0 && length >= SPLIT_NUMBER))
                    break;
            }
            // --total turns total into the last page index before the comparison.
            vipFreebieBean.setCurrentIndex(current == --total ? 0 :current + 1);
        }
        return newData;
    }

    /**
     * Content URI of the Android calendar provider's events table, read by queryCalendarEvent.
     */
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    /**
     * 按位置设置各推荐位的图片高度
     *
     * @param ystDataBean
     * @return
     */
    public static YstTopicBean.YstDataBean handleWidget05Data(YstTopicBean.YstDataBean ystDataBean) {
        // Returns null when the bean or its items are missing; otherwise it edits contents in
        // place and returns the same bean.
        if (null == ystDataBean)
            return null;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = ystDataBean.getItems();
        if (YstCollectionUtils.isEmpty(ystItemBeans))
            return null;

        for (YstTopicBean.YstDataBean.YstItemBean itemBean : ystItemBeans) {
            if (null == itemBean)
                continue;
            // indexOf finds the first element equal to itemBean, so a repeated item takes the
            // height of its first occurrence. Positions 1 and 3 get height 100, and all others get
            // 252.
            int index = ystItemBeans.indexOf(itemBean);
            int height = 252;
            if (index == 1 || index == 3)
                height = 100;
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
            if (YstCollectionUtils.isEmpty(contents))
                continue;
            if (YstCollectionUtils.isInner(contents, 0))
                contents.get(0).setImgHeight(height);

        }
        return ystDataBean;
    }



    /**
     * 查询日历，标记已预约的内容
     *
     * @param ystDataBean
     * @return
     */
    public static YstTopicBean.YstDataBean handleWidget06Data(Context context, YstTopicBean.YstDataBean ystDataBean) {
        // Overload that needs a Context: for each item's first content it looks for a matching
        // calendar event and stores the result as the reserve flag, editing the bean in place.
        if (null == ystDataBean)
            return null;
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeanList = ystDataBean.getItems();
        if ( null == ystItemBeanList || YstCollectionUtils.isEmpty(ystItemBeanList))
            return null;
        for (YstTopicBean.YstDataBean.YstItemBean itemBean : ystItemBeanList) {
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();

            if (YstCollectionUtils.isEmpty(contents))
                continue;

            YstTopicBean.YstDataBean.YstItemBean.YstContentBean item = contents.get(0);
            // Each item runs its own full query of the calendar, so the cost grows with the number
            // of items times the number of events.
            boolean isReserve = queryCalendarEvent(context, item.getTitle(), item.getContentId());
            item.setReserve(isReserve);
        }
        return ystDataBean;
    }

    /**
     * Returns true only when some calendar event has a title equal to eventName and a description
     * equal to contentId. It returns false without both calendar permissions, when the query
     * returns null, or when no event matches.
     */
    private static boolean queryCalendarEvent(Context context, String eventName, String contentId){
        if (!YstFragmentPermissionUtils.isHasPermission(context, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})) {
            return false;
        }
        Cursor eventCursor = null;
        try {
            // No projection or selection is given, so every event row is read and matched here in
            // Java.
            eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);
            if(eventCursor == null)  return false;
            if (eventCursor.getCount() > 0) {
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    // 日历标题
                    String title = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    // 日历详情内容
                    String description = eventCursor.getString(eventCursor.getColumnIndex("description"));
                    if(!TextUtils.isEmpty(eventName) && eventName.equals(title)){
                        if(!TextUtils.isEmpty(description) && description.equals(contentId)){
                            return true;
                        }
                    }
                }
                return false;
            }
        }finally {
            // The finally block closes the cursor on every exit, including the early return from
            // inside the loop.
            if(eventCursor != null) eventCursor.close();
        }
        return false;
    }


    /**
     * Handles the four corners the same way: a non-empty image string is loaded with
     * YstGlideUtils.loadNo and the view is shown, otherwise the view is set to GONE so a badge
     * shown for an earlier bean does not stay. A null bean or holder leaves all views unchanged.
     */
    public static void drawCornerMark(Context context, YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean, YstChildBaseWaterViewHolder holder) {
        if (contentBean == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        // 画四个角的角标
        String upperLeftCornerImg = contentBean.getUpperLeftCornerImage();
        if (!TextUtils.isEmpty(upperLeftCornerImg)) {
            YstGlideUtils.loadNo(context, upperLeftCornerImg, holder.iv_up_left_vip);
            holder.iv_up_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_left_vip.setVisibility(View.GONE);
        }

        String upperRightCornerImage = contentBean.getUpperRightCornerImage();
        if (!TextUtils.isEmpty(upperRightCornerImage)) {
            YstLogUtils.e("YstLikeAdapter", "upperLeftCornerImage==" + upperLeftCornerImg);
            YstGlideUtils.loadNo(context, upperRightCornerImage, holder.iv_up_right_vip);
            holder.iv_up_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_right_vip.setVisibility(View.GONE);
        }

        String downLeftCornerImage = contentBean.getDownLeftCornerImage();
        if (!TextUtils.isEmpty(downLeftCornerImage)) {
            YstGlideUtils.loadNo(context, downLeftCornerImage, holder.iv_down_left_vip);
            holder.iv_down_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_left_vip.setVisibility(View.GONE);
        }

        String downRightCornerImage = contentBean.getDownRightCornerImage();
        if (!TextUtils.isEmpty(downRightCornerImage) ) {
            YstGlideUtils.loadNo(context, downRightCornerImage, holder.iv_down_right_vip);
            holder.iv_down_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_right_vip.setVisibility(View.GONE);
        }
    }
}
