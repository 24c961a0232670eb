/*
 * Declares the view and presenter pair for a waterfall-style list screen. getFlowInfo loads the
 * first data for a desktop id and sort order, and getWaterLoadData or getWaterAdvanceLoadData load
 * more. isNextData and isNextLoadData report whether more exists. The view receives data through
 * setWaterFallData and setWaterLoadData.
 */
package video.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.widget.YstLottieAnimationView;

import java.util.List;

public class YstMoreDetailsContract {

    public interface YstView extends YstBaseView {

        //设置瀑布流正常数据
        void setWaterFallData(List<YstTopicBean.YstDataBean> dataBeanList, int lastPosition);

        //设置自定义瀑布流正常数据
        void setWaterLoadData(List<YstTopicBean.YstDataBean> dataBeanList, boolean isNext);

        //notify默认种草提示UI
        void notifyLiveRecommend(int position, int count);

        //notify 种草预定
        void notifyLiveRecommend(YstTopicBean.YstDataBean dataBean);

        /**
         * isNext is an int here, unlike the boolean isNext of setWaterLoadData, so callers pass a
         * number rather than a flag.
         */
        void onError(String message, int isNext);

        void showContent();

        //设置顶部 desktopAttribute
        void setDesktopAttribute(int desktopAttribute);

        void onRequestPermission();
    }

    public interface YstPresenter extends YstBasePresenter {

        //瀑布流推荐
        void getFlowInfo(Context context, String desktopId, String selectionSort);

        //瀑布流有更多数据加载
        void getWaterLoadData(Context context);

        //获取保底（直播）节目信息
        void addGuaranteedData(Context context);

        void getWaterAdvanceLoadData(Context context);

        void addHeaderView(YstLottieAnimationView animationView, String publicAlert);

        /**
         * Query looks up an event by urn, while insert and delete take a YstReserveBean. Each
         * returns a boolean result, and the view separately exposes onRequestPermission.
         */
        boolean queryCalendarEvent(Context context, String urn);

        boolean insertCalendarEvent(Context context, YstReserveBean dataBean);

        boolean deleteCalendarEvent(Context context, YstReserveBean dataBean);

        boolean isNextData();

        boolean isNextLoadData();

        /**
         * Takes the same position and count as the view's notifyLiveRecommend(int, int).
         */
        void notifyLiveRecommendData(int position, int count);
    }
}
