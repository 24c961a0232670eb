/*
 * Sends the four search requests and hands each answer to the view, tagged with a request code.
 * Every public method builds its Observable through YstApiManager and passes it to request.
 * request registers the subscription with the base presenter, runs the call on the io scheduler
 * and delivers the result on the main thread.
 */
package com.zalritix.videosdk.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.interfaces.contract.YstSearchContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 搜索的presenter：热词、联想词、节目分类与节目结果（BIMS_MOBILE_SEARCH）。
 * Each answer reaches the view as onSuccess(bean, code) with the code below; a failure as
 * onError(message, code) with the same code as text, so the view knows which request failed.
 */
public class YstSearchPresenter extends YstBasePresenterImpl<YstSearchContract.YstView>
        implements YstSearchContract.YstPresenter {
    /**
     * The codes must stay distinct so the view can tell the replies apart. 2 is not among them, so
     * a new request needs a value other than 0, 1, 3 and 4.
     */
    public static final int HOT_SEARCH = 0;
    public static final int SEARCH_TIPS = 1;
    public static final int PROGRAM_SEARCH = 3;
    public static final int PROGRAM_SEARCH_CATEGORY = 4;
    private static final String TAG = "YstSearchPresenter";

    public YstSearchPresenter(YstSearchContract.YstView view) {
        super(view);
    }

    @Override
    public void hotSearch(Map<String, String> map) {
        request(YstApiManager.getInstance().searchTipsApi().hotSearch(map), HOT_SEARCH);
    }

    @Override
    public void searchTips(Map<String, String> map) {
        request(YstApiManager.getInstance().searchTipsApi().searchTips(map), SEARCH_TIPS);
    }

    @Override
    public void programSearch(Map<String, String> map) {
        request(YstApiManager.getInstance().searchTipsApi().programSearch(map), PROGRAM_SEARCH);
    }

    @Override
    public void programSearchCategory(Map<String, String> map) {
        request(YstApiManager.getInstance().searchTipsApi().programSearchCategory(map), PROGRAM_SEARCH_CATEGORY);
    }

    private <T> void request(Observable<T> observable, int code) {
        // doOnSubscribe gives the Disposable to the base presenter's addDisposable before the call
        // starts, so the Observer's own onSubscribe below has nothing to do.
        observable.doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T bean) {
                        // The view can be null by the time the reply arrives; in that case the
                        // result is dropped without a report.
                        if (view != null) {
                            view.onSuccess(bean, code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage can be null, which String.valueOf turns into the text "null".
                        // The code travels as text, e.g. "1" for a failed searchTips call.
                        YstLogUtils.d(TAG, code + " onError " + e.getMessage());
                        if (view != null) {
                            view.onError(String.valueOf(e.getMessage()), String.valueOf(code));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
