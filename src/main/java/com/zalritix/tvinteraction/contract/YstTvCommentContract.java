/*
 * Pairs the comment presenter, which loads comments, sends a comment and likes one, with a view
 * receiving typed results or errors.
 */
package com.zalritix.tvinteraction.contract;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstTvCommentContract {
    public interface YstPresenter extends YstBasePresenter {
       void getCommentData(Map<String,String> map);
       void sendComment(Map<String,String> map);
       /**
        * Liking takes a context and the list item entity being liked, along with the request
        * parameters.
        */
       void giveLike(Context context, Map<String,String> map,MultiItemEntity entity);
    }
    public interface YstView extends YstBaseView {
        void onSuccess(int type,Object resultBean);
        void onError(int type,String msg);
    }
}
