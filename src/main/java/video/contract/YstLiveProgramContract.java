/*
 * Declares a view and presenter pair in which a getProgramList request ends in either onSuccess
 * with one YstLiveListBean.ContentBean or onError with a message.
 */
package video.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstLiveListBean;

public class YstLiveProgramContract {


    public interface YstView extends YstBaseView {

        void onSuccess(YstLiveListBean.ContentBean liveListBean);

        void onError(String message);
    }

    public interface YstPresenter extends YstBasePresenter {

        void getProgramList();

    }
}
