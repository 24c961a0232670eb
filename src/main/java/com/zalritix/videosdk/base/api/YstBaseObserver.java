/*
 * Base RxJava observer for responses wrapped in YstBaseResult. A successful result's data goes to
 * the subclass's onSuccess. Every failure, whether a non-success result or a stream error, ends in
 * onError(String, int), which by default shows the message as a short toast. Subclasses implement
 * onSuccess and may override the onError overloads.
 */
package com.zalritix.videosdk.base.api;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.exception.YstNetConnException;
import com.zalritix.common.global.YstGlobal;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstResUtils;
import com.zalritix.common.util.YstToastUtils;
import com.zalritix.videosdk.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class YstBaseObserver<T> implements Observer<YstBaseResult<T>> {
    @Override
    public void onSubscribe(Disposable d) {
        YstLogUtils.d("YstBaseObserver1");
    }

    @Override
    public void onNext(YstBaseResult<T> t) {
        YstLogUtils.d("YstBaseObserver2");
        // Exceptions thrown inside onSuccess are caught here and reported with the parse-error
        // code. A null result also ends in the catch, because the else branch calls getMessage on
        // it and throws NullPointerException.
        try {
            boolean success = t != null && t.isSuccess();
            if (success) {
                onSuccess(t.getData());
            } else {
                onError(t.getMessage(), YstGlobal.HTTP_DATA_PARSE_ERROR);
            }
        } catch (Exception e) {
            this.onError(e.getMessage(), YstGlobal.HTTP_DATA_PARSE_ERROR);
        }
    }

    protected abstract void onSuccess(T data);

    @Override
    public void onError(Throwable e) {
        YstLogUtils.d("YstBaseObserver" + e.getMessage());
        e.printStackTrace();
        //连接超时
        if (e instanceof SocketTimeoutException) {
            // The checks run in order and the first match wins. Any exception type not listed
            // falls back to the connection-error message and code.
            onError(YstResUtils.getText(R.string.yst_str_conn_timeout), YstGlobal.HTTP_CONN_TIMEOUT);
        } else if (e instanceof YstNetConnException) {
            //无网
            onError(e.getMessage(), YstGlobal.HTTP_NET_ERROR);
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            //连接错误
            onError(YstResUtils.getText(R.string.yst_str_conn_error), YstGlobal.HTTP_CONN_ERROR);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            //数据解析错误
            onError(YstResUtils.getText(R.string.yst_str_data_parse_error), YstGlobal.HTTP_DATA_PARSE_ERROR);
        } else {
            //连接错误
            onError(YstResUtils.getText(R.string.yst_str_conn_error), YstGlobal.HTTP_CONN_ERROR);
        }
    }

    /**
     * The default handling only shows a toast; the error code is ignored unless a subclass
     * overrides this.
     */
    protected void onError(String message, int errorCode) {
        YstToastUtils.showShort(message);
    }
    protected void onError(String message, String code) {
        YstToastUtils.showShort(message);
    }

    @Override
    public void onComplete() {
    }
}
