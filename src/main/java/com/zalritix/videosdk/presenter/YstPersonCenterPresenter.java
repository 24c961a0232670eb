/*
 * Sends the personal-center requests for favourites and watch history to the backend and reports
 * each outcome to the bound view. Every public method follows one pattern: take a parameter map,
 * call the matching personCenterApi endpoint, hand the subscription to addDisposable, run the
 * request on an IO thread and deliver the result on the Android main thread. A response counts as
 * success when its code equals the code field "0", and the two query calls also require non-null
 * data. Success goes to view.onSuccess with one of the int type constants, so results arriving
 * through that single callback can be told apart. Everything else goes to view.onError with a
 * message and a string code whose value differs from method to method.
 */
package com.zalritix.videosdk.presenter;

import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.bean.YstCollectData;
import com.zalritix.common.bean.YstWatchRecordData;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.interfaces.contract.YstPersonCenterContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 个人中心的presenter
 */
public class YstPersonCenterPresenter extends YstBasePresenterImpl<YstPersonCenterContract.YstView> implements YstPersonCenterContract.YstPresenter {

    /**
     * 查询收藏
     */
    public static final int QUERY_COLLECT = 0;
    /**
     * 查询历史
     */
    public static final int QUERY_HISTORY = 1;
    /**
     * 删除收藏
     */
    public static final int DELETE_COLLECT = 2;
    /**
     * 添加收藏
     */
    public static final int ADD_COLLECTION = 3;
    /**
     * Type tag that checkIsCollection passes to onSuccess, so a receiver of that shared callback
     * can tell a collection check from the other results.
     */
    public static final int CHECK_IS_COLLECTION = 4;
    /**
     * 删除历史
     */
    public static final int DELETE_HISTORY = 5;
    /**
     * 查询节目信息
     */
    public static final int QUERY_PROGRAM = 6;
    /**
     * 分页查询节目
     */
    public static final int QUERY_PROGRAM_LOAD = 7;

    /**
     * 接口返回的成功码
     */
    private String code = "0";
    /**
     * Code passed to onError by queryHistory when the request fails with a thrown error rather
     * than a rejected response.
     */
    public static final String ERROR_CODE1 = "1";
    /**
     * Code deleteCollection passes to onError on both failure paths, for a rejected response and
     * for a thrown error alike.
     */
    public static final String ERROR_CODE2 = "2";

    /**
     * 请求返回的数据条数
     */
    public static int limit = 15;

    /**
     * Hands the view to the base presenter; every callback below reads it back through the
     * inherited view field and checks it for null, since it may be null by the time a response
     * arrives.
     */
    public YstPersonCenterPresenter(YstPersonCenterContract.YstView view) {
        super(view);
    }

    /**
     * Loads the favourites list with the caller's query parameters; only a response with code "0"
     * and non-null data counts as success and is reported as QUERY_COLLECT.
     */
    @Override
    public void queryCollection(Map<String, String> params) {
        // doOnSubscribe passes the request's Disposable to the base presenter's addDisposable when
        // the request is subscribed, which is why the observer's own onSubscribe below can stay
        // empty.
        YstApiManager.getInstance().personCenterApi().queryCollection(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstCollectData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //不需要实现
                    }

                    @Override
                    public void onNext(YstCollectData yamsCollectionResult) {
                        // A non-zero code and missing data both fall into the else branch, which
                        // reports the fixed code "0" instead of the server's own code.
                        if (yamsCollectionResult != null
                                && TextUtils.equals(yamsCollectionResult.getCode(), code) &&
                                yamsCollectionResult.getData() != null) {
                            if (view != null) {
                                view.onSuccess(yamsCollectionResult, QUERY_COLLECT);
                            }
                        } else {
                            if (view != null) {
                                view.onError(yamsCollectionResult.getMessage(), "0");
                            }
                        }
                    }

                    // Network or parsing failures also report "0", so for this request the view
                    // gets the same code for a rejected response and for a thrown error.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "0");
                        }
                    }

                    @Override
                    public void onComplete() {
                        //不需要实现
                    }
                });
    }

    /**
     * Same flow as queryCollection, but the error codes differ: a rejected response passes the
     * server's own code on to the view, while a thrown error passes ERROR_CODE1.
     */
    @Override
    public void queryHistory(Map<String, String> params) {
        YstApiManager.getInstance().personCenterApi().queryHistory(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstWatchRecordData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //不需要实现
                    }

                    @Override
                    public void onNext(YstWatchRecordData result) {
                        if (result != null && TextUtils.equals(result.getCode(), code) &&
                                result.getData() != null) {
                            if (view != null) {
                                view.onSuccess(result, QUERY_HISTORY);
                            }
                        } else {
                            if (view != null) {
                                // Here the server's code is forwarded unchanged, so whatever code
                                // the backend returns is what onError receives.
                                view.onError(result.getMessage(), result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), ERROR_CODE1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        //不需要实现
                    }
                });
    }

    /**
     * Removes favourites; success needs only code "0" because the response is a plain
     * YstBaseResult with no data to check, and it is reported as DELETE_COLLECT.
     */
    @Override
    public void deleteCollection(Map<String, String> params) {
        YstApiManager.getInstance().personCenterApi().deleteCollection(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //不需要实现
                    }

                    @Override
                    public void onNext(YstBaseResult s) {
                        if (s != null && TextUtils.equals(s.getCode(), code)) {
                            if (view != null) {
                                view.onSuccess(s, DELETE_COLLECT);
                            }
                        } else {
                            if (view != null) {
                                // With ERROR_CODE2 on both failure paths, the code alone cannot
                                // tell a rejected delete from a network error; only the message
                                // differs.
                                view.onError(s.getMessage(), ERROR_CODE2);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), ERROR_CODE2);
                        }
                    }

                    @Override
                    public void onComplete() {
                        //不需要实现
                    }
                });
    }

    /**
     * Adds a favourite and reports ADD_COLLECTION on code "0"; a rejected response forwards the
     * server's code, while a thrown error sends an empty code string.
     */
    @Override
    public void addCollection(Map<String, String> params) {
        YstApiManager.getInstance().personCenterApi().addCollection(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //不需要实现
                    }

                    @Override
                    public void onNext(YstBaseResult resultBean) {
                        if (resultBean != null && TextUtils.equals(resultBean.getCode(), code)) {
                            if (view != null) {
                                view.onSuccess(resultBean, ADD_COLLECTION);
                            }
                        } else {
                            if (view != null) {
                                view.onError(resultBean.getMessage(), resultBean.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The empty code separates a thrown error from the rejected-response
                            // branch above, which carries the server's code.
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {
                        //不需要实现
                    }
                });
    }

    /**
     * Checks favourite status with the given parameters; a code "0" result is passed whole to
     * onSuccess tagged CHECK_IS_COLLECTION, and failures follow the same code scheme as
     * addCollection.
     */
    @Override
    public void checkIsCollection(Map<String, String> params) {
        YstApiManager.getInstance().personCenterApi().checkIsCollection(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstBaseResult resultBeanYst) {
                        if (resultBeanYst != null && TextUtils.equals(resultBeanYst.getCode(), code)) {
                            if (view != null) {
                                view.onSuccess(resultBeanYst, CHECK_IS_COLLECTION);
                            }
                        } else {
                            if (view != null) {
                                view.onError(resultBeanYst.getMessage(), resultBeanYst.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes watch-history entries; success is tagged DELETE_COLLECT, the same type
     * deleteCollection sends, while DELETE_HISTORY is the tag used by deleteAllRecord.
     */
    @Override
    public void deleteHistory(Map<String, String> params) {
        YstApiManager.getInstance().personCenterApi().deleteHistory(params).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult yamsBaseResult) {
                        if (yamsBaseResult != null && TextUtils.equals(yamsBaseResult.getCode(), code)) {
                            if (view != null) {
                                view.onSuccess(yamsBaseResult, DELETE_COLLECT);
                            }
                        } else {
                            if (view != null) {
                                // A rejected response forwards the server's code, and a thrown
                                // error below sends an empty code, matching addCollection.
                                view.onError(yamsBaseResult.getMessage(), yamsBaseResult.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the watch history in one call and reports DELETE_HISTORY on success; a rejected
     * response reports the fixed code "5" and a thrown error an empty code.
     */
    @Override
    public void deleteAllRecord(Map<String, Object> param) {
        // Unlike the other calls, the parameters travel as a request body built by getFormRequestBody
        // rather than as a query map, which is why the map values are Object.
        YstApiManager.getInstance().personCenterApi().deleteAllRecord(YstRetrofitClient.getInstance().getFormRequestBody(param)).doOnSubscribe(YstPersonCenterPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult yamsBaseResult) {
                        if (yamsBaseResult != null && TextUtils.equals(yamsBaseResult.getCode(), code)) {
                            if (view != null) {
                                view.onSuccess(yamsBaseResult, DELETE_HISTORY);
                            }
                        } else {
                            if (view != null) {
                                view.onError(yamsBaseResult.getMessage(), "5");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
