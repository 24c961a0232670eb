/*
 * Pairs the chat room presenter, which sends messages and fetches the topic from string-keyed
 * parameters, with a view receiving flag-tagged results or errors.
 */
package com.zalritix.tvinteraction.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstTvChatRoomContract {

    public interface YstPresenter extends YstBasePresenter {
        void sendMsg(Map<String, String> map);
        void getTopic(Map<String, String> map);
    }

    public interface YstView extends YstBaseView {
        void onSuccess(int flag, String result);
        void onError(int flag, String message);
    }
}
