/*
 * Pairs the message center presenter, which loads, deletes and marks messages read, with a view
 * receiving the list, errors and per-item results.
 */
package com.zalritix.tvinteraction.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.List;

import video.bean.YstMessageListBean;

public class YstTvMessageCenterContract {

    public interface YstPresenter extends YstBasePresenter {

        /**
         * Delete and read both take a list position, and their result callbacks hand a position
         * back along with the success flag.
         */
        void doDelete(String messageId, int pos);

        void loadData(Context context);

        void readMessage(String messageId, int pos);

    }

    public interface YstView extends YstBaseView {

        void onSuccess(final List<YstMessageListBean.MessageData> list);

        void onError(int errorCode, String errorMessage);

        void onDeleteResult(boolean success, int pos);

        void onReadResult(boolean success, int pos);
    }

}
