/*
 * Pairs the topic feed view with its presenter. Feed data is fetched per page with a Context and
 * delivered as topic lists. The view can refresh live recommendations by position range or by a
 * single entry, and may be asked to request a permission. The presenter's calendar operations and
 * two paging checks return booleans directly instead of going through the view.
 */
package com.zalritix.videosdk.interfaces.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstBimsBean;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.widget.YstLottieAnimationView;

import java.util.List;

/**
 * <b>描述: </b>话题契约 <br>
 */
public class YstWaterFallContract {
    public interface YstView extends YstBaseView {
        void onError(String rcd, int resId);

        void showContent();

        void setDesktopAttribute(int style);

        /**
         * The page argument lets the view handle one page's list in a single call.
         */
        void setWaterFallData(List<YstTopicBean.YstDataBean> topicDataBeanList,int page);

        /**
         * isTop is a flag sent with the loaded list. Its meaning is left to the implementing view.
         */
        void setWaterLoadData(List<YstTopicBean.YstDataBean> topicDataBeanList, boolean isTop);

        void setBimsData(List<YstBimsBean.SysconfigBean> sysconfig);

        /**
         * Overloads: a call with two ints reaches this range form, and a call with a topic entry
         * reaches the single-entry form below.
         */
        void notifyLiveRecommend(int startPos, int itemCount);

        void notifyLiveRecommend(YstTopicBean.YstDataBean livingData);

        void onRequestPermission();
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取 集锦数据
         *
         * @param activity
         * @param page
         */
        void getWaterFallData(Context activity, int page);

        void getWaterAdvanceLoadData(Context activity);

        void getWaterLoadData(Context activity);

        void getBimsData(Context context);

        void getUcsData(Context context);

        void addHeaderView(YstLottieAnimationView animationView, String url);

        void addGuaranteedData(Context context);

        void notifyLiveRecommendData(int start, int size);

        /**
         * Insert, query and delete of calendar events each need a Context and report their result
         * as a boolean to the caller. The query matches by a description string.
         */
        boolean insertCalendarEvent(Context context, YstReserveBean calendarEvent);

        boolean isNextData();

        boolean isNextLoadData();

        boolean queryCalendarEvent(Context context, String description);

        boolean deleteCalendarEvent(Context context, YstReserveBean calendarEvent);
    }
}
