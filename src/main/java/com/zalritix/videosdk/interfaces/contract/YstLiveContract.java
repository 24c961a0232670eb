/*
 * Pairs a live-listing view, which receives either an error message or the listing content, with a
 * presenter whose no-argument getDetailData starts that load.
 */
package com.zalritix.videosdk.interfaces.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstLiveListBean;

/**
 * <b>描述: </b>直播分类标签契约 <br>
 */
public class YstLiveContract {
    public interface YstView extends YstBaseView {
        void onError(String errorMsg);

        void onSuccess(YstLiveListBean.ContentBean liveData);
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取频道分类详情
         */
        void getDetailData();
    }
}
