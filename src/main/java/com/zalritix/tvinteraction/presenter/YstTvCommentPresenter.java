/*
 * Presenter for comments that loads a comment list, posts a comment and sends a like, each through
 * the apiMock service of YstTvApiManager on the io scheduler with results on the Android main
 * thread. The list and post responses reach the view as raw strings tagged CODE_COMMENT_DATA or
 * CODE_SEND_COMMENT. A like is judged by the response's code field: on success the view receives
 * the same item the caller passed in, and on failure a short toast is shown directly rather than
 * through the view. The view is null-checked before each callback.
 */
package com.zalritix.tvinteraction.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.contract.YstTvCommentContract;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YstTvCommentPresenter extends YstBasePresenterImpl<YstTvCommentContract.YstView> implements YstTvCommentContract.YstPresenter {

    /**
     * Request codes for view callbacks, numbered within this presenter only.
     */
    public static final int CODE_COMMENT_DATA = 0;
    public static final int CODE_SEND_COMMENT = 1;
    public static final int CODE_LIKE = 2;

    public YstTvCommentPresenter(YstTvCommentContract.YstView view) {
        super(view);
    }

    @Override
    public void getCommentData(Map<String, String> params) {
        YstTvApiManager.getInstance().apiMock()
                .getCommentData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        // The list arrives as the raw response string; parsing is left to the
                        // view.
                        if (null != view) {
                            view.onSuccess(CODE_COMMENT_DATA, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onError(CODE_COMMENT_DATA, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendComment(Map<String, String> params) {

        YstTvApiManager.getInstance().apiMock().sendComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        YstLogUtils.d("jarvis-comment/comment:" + data);
                        if (null != view) {
                            view.onSuccess(CODE_SEND_COMMENT, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed post is only logged as an empty debug line; the view receives
                        // no callback for it.
                        YstLogUtils.d("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void giveLike(final Context mContext, Map<String, String> params, final MultiItemEntity itemEntity) {

        YstTvApiManager.getInstance().apiMock().giveLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        YstLogUtils.d("giveLike:" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (null != view) {
                                    view.onSuccess(CODE_LIKE, itemEntity);
                                }
                            } else {
                                YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.yst_tv_like_behavior));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors show the same toast as a non-200 code, here guarded by
                        // a null check on mContext.
                        if (null != mContext) {
                            YstTvToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.yst_tv_like_behavior));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
