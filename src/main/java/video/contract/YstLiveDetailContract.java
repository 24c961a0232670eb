/*
 * Declares the view and presenter pair for a live detail screen in three steps. getDetailData
 * pairs with onChannelList, getProgramDetailData for one channel pairs with onProgramList, and
 * getLiveDetailFromVgs for one program pairs with onLiveProgramFromVGS.
 */
package video.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstLiveDetailListBean;

import java.util.List;

import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvLivePlayBillBean;

public class YstLiveDetailContract {

    public interface YstView extends YstBaseView {
        void onChannelList(YstLiveDetailListBean.ContentBean contentBean);

        void onProgramList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programs, int programType, long time, boolean isNext);

        /**
         * The programType and programsBean here match the parameters given to
         * getLiveDetailFromVgs, so the view can tell which program a result belongs to.
         */
        void onLiveProgramFromVGS(YstTvLivePlayBillBean.ResultBean bean, int programType, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean);

        /**
         * onError carries programType for the same reason, letting the view route a failure to the
         * right program type.
         */
        void onError(String message, int programType);
    }

    public interface YstPresenter extends YstBasePresenter {

        void getDetailData(String types);

        void getProgramDetailData(YstLiveDetailListBean.ContentBean.ChannelsBean bean, String id);

        void getLiveDetailFromVgs(String programid, long currentDate, int programType, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean);



    }

}
