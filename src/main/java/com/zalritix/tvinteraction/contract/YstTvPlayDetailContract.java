/*
 * Pairs the playback detail view and presenter. The presenter loads detail and program set data
 * and authenticates a source for the current network. It also manages favorites and history,
 * fetches related lists and the auto hw result, and runs marquee. The view receives results,
 * errors, data-usage prompts, trial viewing and playback triggers.
 */
package com.zalritix.tvinteraction.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstNetworkUtil;

import java.util.Map;

public class YstTvPlayDetailContract {
    public interface YstView extends YstBaseView {
        <T> void onSuccess(final T flag, int errorCode);

        /**
         * This takes a string code, whereas the generic onSuccess above takes an int error code.
         */
        void onError(final String code, String message);

        /**
         * This and guideOrientFlux take the message before the code, the reverse of onError.
         */
        void surplusFlux(String msg, String code);

        void showTrySee(YstNetworkUtil.NetworkType currentNetWorkState);

        void guideOrientFlux(String msg, String code);

        void videoPlay();

        void getAutoHwSuccess(String pId);

        void getAutoHwFail(String pId);
    }

    public interface YstPresenter extends YstBasePresenter {
        void getDetailData(YstPlayData playData);

        /**
         * Authentication receives the current network type, the same type showTrySee gets.
         */
        void videoAuthentication(YstMediaData.YstSourcesBean source, YstNetworkUtil.NetworkType currentNetWorkState);

        void addCollection(Map<String, String> map);

        void deleteCollection(Map<String, String> map);

        void getRelevantList(String code);

        void getProgramSetInfo(YstPlayData playData);

        void checkIsCollection(Map<String, String> map);

        void getAutoHw(String programSetId,String code);

        void addHistory(Map<String, String> map);

        void querySingleHistory(Map<String, String> map);

        void marquee();
    }
}
