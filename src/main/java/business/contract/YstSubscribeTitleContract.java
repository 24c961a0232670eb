/*
 * Pairs a view and presenter for the subscription titles. getSevenDayListList asks for seven days
 * of YstWeekDayBean entries, and the view receives them in a single onSuccess call.
 */
package business.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.List;

import video.bean.YstWeekDayBean;

public class YstSubscribeTitleContract {
    public interface YstView extends YstBaseView {
        /**
         * 7天数据
         *
         * @param list list
         */
        void onSuccess(List<YstWeekDayBean> list);
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取7天数据
         */
        void getSevenDayListList();
    }
}
