/*
 * Pairs a presenter that queries message status using a context with a view that is told whether
 * messages are read.
 */
package com.zalritix.tvinteraction.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

public class YstTvInteractionContract {
    public interface YstPresenter extends YstBasePresenter {
        void queryMsgStatue(Context context);
    }

    public interface YstView extends YstBaseView {

        void onMsgStatueResult(boolean isRead);
    }
}
