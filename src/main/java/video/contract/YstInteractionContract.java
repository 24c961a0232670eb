/*
 * Declares the view and presenter pair for one screen. The presenter is asked through getData with
 * an attribute and, optionally, a nickname.
 */
package video.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstDesktopBean;

import java.util.List;

public class YstInteractionContract {

    public interface YstView extends YstBaseView {

        /**
         * The view's callbacks cover flow beans, marketing beans shown as a greeting dialog, a
         * desktop id, nickname and photo, or an error message.
         */
        void onSuccess(List<YstDesktopBean.YstDataBean.YstFlowBean> flowBeans);

        void showGreetDialog(List<YstDesktopBean.YstDataBean.YstMarktingBean> marktingBeans);

        void setDesktopId(String desktopId);
        void setPersonalData(String nickname, String photo);
        void onError(String message);
    }

    public interface YstPresenter extends YstBasePresenter {

        void getData(int attribute);

        void getData(int attribute, String nickname);
    }
}
