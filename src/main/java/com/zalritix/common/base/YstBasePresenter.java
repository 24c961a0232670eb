package com.zalritix.common.base;

/**
 * Base of the MVP presenters.
 */
public interface YstBasePresenter {
    /**
     * The view is going away: stop the requests still running for it.
     */
    void detachView();
}
