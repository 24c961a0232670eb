package com.zalritix.common.base;

import android.os.Bundle;

/**
 * Fragment base with a presenter, made in onCreate (before any view) and detached in onDestroy.
 */
public abstract class BaseYstMvpFragment<P extends YstBasePresenter> extends BaseYstFragment {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before onCreateView, so initView and initData already see it. It outlives
        // view recreation until onDestroy.
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
