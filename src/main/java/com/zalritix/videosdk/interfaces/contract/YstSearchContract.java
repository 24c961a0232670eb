/*
 * Pairs a search view with a presenter whose four queries each take a string map. Results come
 * back through a generic onSuccess tagged with a request code.
 */
package com.zalritix.videosdk.interfaces.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

/**
 * <b>描述: </b>搜索契约 <br>
 */
public class YstSearchContract {
    public interface YstView extends YstBaseView {
        /**
         * Argument order here is code then message, the reverse of the play detail and personal
         * centre contracts.
         */
        void onError(String errorCode, String errorMsg);

        <T> void onSuccess(T model, int requestCode);
    }

    public interface YstPresenter extends YstBasePresenter {
        void hotSearch(Map<String, String> map);

        void searchTips(Map<String, String> map);

        void programSearch(Map<String, String> map);

        void programSearchCategory(Map<String, String> map);
    }
}
