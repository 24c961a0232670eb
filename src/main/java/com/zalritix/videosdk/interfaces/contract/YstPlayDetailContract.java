/*
 * Pairs the playback detail view with its presenter. The presenter authenticates a media source
 * for a given network type. It loads detail, related items, auto hw values and a marquee, and
 * manages history and collection through string maps. The view receives results through a generic
 * onSuccess tagged with an int code. Other outcomes each have their own callback: flux states as
 * an error code plus ttl string, a try-see prompt, auto hw success or failure, and videoPlay.
 */
package com.zalritix.videosdk.interfaces.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstNetworkUtil;

import java.util.Map;

/**
 * <b>描述: </b>播发详情契约 <br>
 */
public class YstPlayDetailContract {
    public interface YstView extends YstBaseView {
        void onError(String errorMsg, String code);

        <T> void onSuccess(T model, int code);

        void videoPlay();

        void surplusFlux(String errorCode, String ttl);

        void guideOrientFlux(String errorCode, String ttl);

        /**
         * Receives a NetworkType value, the same enum passed into videoAuthentication.
         */
        void showTrySee(YstNetworkUtil.NetworkType errorCode);

        void getAutoHwFail(String errorMessage);

        void getAutoHwSuccess(String autoHw);
    }

    public interface YstPresenter extends YstBasePresenter {
        void videoAuthentication(YstMediaData.YstSourcesBean sourcesBean, YstNetworkUtil.NetworkType netType);

        void getDetailData(YstPlayData uploadInfoData);

        void getRelevantList(String programId);

        void addHistory(Map<String, String> map);

        void querySingleHistory(Map<String, String> map);

        void getAutoHw(String programId, String sourceId );

        void marquee();

        void addCollection(Map<String, String> map);

        void deleteCollection(Map<String, String> map);

        void checkIsCollection(Map<String, String> map);
    }
}
