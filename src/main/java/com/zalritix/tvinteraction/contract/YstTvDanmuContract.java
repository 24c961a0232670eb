/*
 * Pairs the bullet-comment presenter, covering live and replay sending and loading plus topic
 * lookup, with a view receiving flag-tagged results.
 */
package com.zalritix.tvinteraction.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstTvDanmuContract {

    public interface YstPresenter extends YstBasePresenter {
        void sendMsg(Map<String, String> map);
        void getDanMuData(Map<String, String> map);
        void getTopic(Map<String, String> map);
        /**
         * The replay pair mirrors getDanMuData and sendMsg, each taking string-keyed parameters.
         */
        void getReplayDanMuData(Map<String, String> params);
        void sendReplayMsg(Map<String, String> params);
    }

    public interface YstView extends YstBaseView {
        void onSuccess(int flag, String result);
        void onError(int flag, String message);
    }
}
