package com.zalritix.common.base;

/**
 * Activity base with a presenter, made before the views and detached when the activity goes.
 */
public abstract class BaseYstMvpActivity<P extends YstBasePresenter> extends BaseYstActivity {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void initBasePresenter() {
        // Runs only on BaseYstActivity's default onCreate path, so with isDefaultCreate() false
        // mPresenter stays null.
        mPresenter = initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
