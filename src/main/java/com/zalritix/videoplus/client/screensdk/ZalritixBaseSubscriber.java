/*
 * Base RxJava Observer that turns failures into user messages through showMessage, which does
 * nothing unless a subclass overrides it. onError maps network exceptions to short texts and stays
 * silent for stream and parse errors. onNext inspects JsonBaseResult responses and reports any
 * whose code does not contain 000. onComplete and onSubscribe do nothing.
 */
package com.zalritix.videoplus.client.screensdk;

import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.retrofit.PlatformFuncCode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 自定义Subscriber的目的在于封装onError的通用处理以及返回code的统一检查。
 *
 * @param <T>Subscriber真正需要的数据类型，也是返回T的类型。
 */

public class ZalritixBaseSubscriber<T> implements Observer<T> {

    PlatformFuncCode pfc=null;

    public ZalritixBaseSubscriber(PlatformFuncCode pfc) {
        this.pfc = pfc;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {}

    /**
     * 请求失败后的回调，这里主要是对异常的分类别处理。
     *
     * @param e 错误异常Throwable
     */
    @Override
    public void onError(Throwable e) {

        e.printStackTrace();
        // Order matters: UnknownHostException, ConnectException and EOFException are all
        // IOExceptions, so they have to be tested before the general IOException branch.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            showMessage("没有可用网络");
        }  else if (e instanceof HttpException) {             //   HTTP错误
            showMessage("网络异常");
        }else if (e instanceof EOFException) {
            // 数据异常时不提示
        } else if (e instanceof IOException) {
            // 解析错误时不提示
        }
    }

    /**
     * 成功的时候都报onNext，onNext里会先回调这个方法，能够统一拦截code和查看，方便对code重新定义
     *
     * @param t 需要的数据类型
     */
    @Override
    public void onNext(T t) {

        if (t instanceof JsonBaseResult){
            JsonBaseResult js=(JsonBaseResult)t;
            // Any code containing 000 anywhere counts as success. A code E1001 with message
            // Timeout is reported as Timeout(E1001).
            if(!js.getCode().contains("000")){
                showMessage(js.getMessage()+"("+js.getCode()+")");
            }
        }
    }


    /**
     * 默认不显示消息，子类可覆盖
     */
    public void showMessage(String msg){
    }
}
