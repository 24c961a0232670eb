/*
 * Defines the live room's view and presenter pair. The presenter's parameter types chain the data:
 * an AssortListBean from the live listing selects a category, and a ChannelsBean from the channel
 * list content selects a channel. The view gets channels through onChannelList, programs through
 * onProgramList, and failures through onError.
 */
package com.zalritix.videosdk.interfaces.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstLiveDetailProgramListBean;
import com.zalritix.common.bean.YstLiveListBean;

import java.util.List;

/**
 * <b>描述: </b>直播间契约 <br>
 */
public class YstLiveDetailContract {
    public interface YstView extends YstBaseView {
        /**
         * Unlike the live listing contract, errors here carry an int alongside the message.
         */
        void onError(String errorMsg,int resId);

        void onChannelList(YstLiveDetailListBean.ContentBean channelList);

        /**
         * <h3>描述: </h3><br>
         * 获取频道节目列表显示数据
         * <p>
         *
         * @param programsBeanList        频道节目列表数据
         * @param currentProgramsBeanList 当前选择频道
         */
        void onProgramList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programsBeanList, YstLiveDetailListBean.ContentBean.ChannelsBean.ProgramBean currentProgramsBeanList);
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取频道分类详情
         *
         * @param channelBean
         */
        void getDetailData(YstLiveListBean.ContentBean.AssortListBean channelBean);

        /**
         * 获取频道节目详情
         *
         * @param channelDetailBean
         */
        void getProgramDetailData(YstLiveDetailListBean.ContentBean.ChannelsBean channelDetailBean);
    }
}
