package com.zalritix.common.base.retrofit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YstRxSchedulers {
    /**
     * Requests run on the io scheduler and answer on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        // Apply through compose(); downstream operators and the subscriber then run on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
