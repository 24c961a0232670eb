/*
 * Declares a view and presenter pair where a getSevenDayListList request is answered through
 * onSuccess with a list of YstWeekDayBean; no error callback is declared.
 */
package video.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.List;

import video.bean.YstWeekDayBean;

public class YstLiveContract {


    public interface YstView extends YstBaseView {

        void onSuccess(List<YstWeekDayBean> weekDayBeans);

    }

    public interface YstPresenter extends YstBasePresenter {

        void getSevenDayListList();

    }
}
