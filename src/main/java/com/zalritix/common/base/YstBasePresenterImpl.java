package com.zalritix.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: keeps the view and the requests it started, disposed when the view detaches.
 */
public class YstBasePresenterImpl<V extends YstBaseView> implements YstBasePresenter {
    protected V view;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public YstBasePresenterImpl(V view) {
        this.view = view;
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * Whether a server's result code means success ("000").
     */
    protected boolean isSucceed(String resultCode) {
        // equals is called on the constant, so a null code counts as failure.
        return "000".equals(resultCode);
    }

    @Override
    public void detachView() {
        // clear() disposes every added request but leaves the container open, so later
        // addDisposable calls still work.
        mDisposables.clear();
    }
}
