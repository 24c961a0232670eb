/*
 * Pairs a presenter that loads related recommendations for a program set and program with a view
 * receiving the recommendation result or an error.
 */
package com.zalritix.tvinteraction.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.tvinteraction.bean.YstRecommendResult;

public class YstTvConsoleRecommendContract {
    public interface YstPresenter extends YstBasePresenter {
        void getRelevantList(String programSetId, String programId);
    }

    public interface YstView extends YstBaseView {
        void onSuccess(final YstRecommendResult result);
        void onError(int code, String msg);
    }
}
