/*
 * Pairs a personal recommendation view with its presenter. getWaterFallData needs a Context, an
 * extra-flow entry from desktop data and a string of screen data. getSubscribeFlux takes nothing.
 * The view is handed a single topic entry through setWaterFallData, flow message data through
 * setFlowInfo, and errors as a string with an int.
 */
package com.zalritix.videosdk.interfaces.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstFlowMessageBean;
import com.zalritix.common.bean.YstTopicBean;

/**
 * <b>描述: </b>个人推荐 <br>
 */
public class YstPersonContract {
    public interface YstView extends YstBaseView {
        void onError(String rcd, int resId);

        void setWaterFallData(YstTopicBean.YstDataBean montageDataBean);

        void setFlowInfo(YstFlowMessageBean.DataBean flowMessageData);
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取 集锦数据
         *
         * @param extraFlowBean
         * @param upLoadScreenData
         */
        void getWaterFallData(Context context, YstDesktopBean.YstDataBean.YstExtraFlowBean extraFlowBean, String upLoadScreenData);

        /**
         * 获取订购包月
         */
        void getSubscribeFlux();
    }
}
