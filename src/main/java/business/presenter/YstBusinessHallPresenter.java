/*
 * Sends the business-hall account requests (login, validation code and WeChat unbind) and passes
 * the results to the view. Each request runs on an io thread and delivers on the Android main
 * thread. Successes carry the LOGIN, VALIDEATECODE or UNBIND_WX constant so the view's single
 * onSuccess can tell them apart. login and sendValidateCode register their subscription through
 * addDisposable in the base class.
 */
package business.presenter;

import business.api.YstBUApisManager;
import business.bean.YstValidateCodeBean;
import business.contract.YstBusinessHallContract;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.network.YstRetrofitClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import com.zalritix.common.bean.YstLoginBean;

public class YstBusinessHallPresenter extends YstBasePresenterImpl<YstBusinessHallContract.YstView> implements YstBusinessHallContract.YstPresenter {
    /**
     * Request-type tags passed as the second argument of view.onSuccess.
     */
    public static final int LOGIN = 0;
    public static final int REGISTER = 1;
    public static final int VALIDEATECODE = 2;
    public static final int UNBIND_WX = 3;

    private static final String TAG = "YstBusinessHallPresenter";
    private String code = "0";

    public YstBusinessHallPresenter(YstBusinessHallContract.YstView yusLoginView) {
        super(yusLoginView);
    }

    @Override
    public void login(Map<String, String> parmasMap) {
        YstBUApisManager.getInstance().businessHallApi()
                .login(parmasMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLoginBean>() {
                    @Override
                    public void onNext(YstLoginBean loginBean) {
                        // A null bean is dropped, so the view gets neither success nor error for
                        // it.
                        if (view != null && loginBean != null) {
                            view.onSuccess(loginBean, LOGIN);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Transport failures reach the view as the throwable's message, which
                            // may be null, with the fixed code "444".
                            view.onError(e.getMessage(), "444");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }


    @Override
    public void sendValidateCode(Map<String, String> parmasMap) {
        YstBUApisManager.getInstance().businessHallApi()
                .sendValidateCode(YstRetrofitClient.getInstance().generateRequestBody(parmasMap))
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstValidateCodeBean>() {
                    @Override
                    public void onNext(YstValidateCodeBean validateCodeBean) {
                        if (view != null && validateCodeBean != null) {
                            view.onSuccess(validateCodeBean, VALIDEATECODE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "444");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }


    @Override
    public void unbindWechat(Map<String, String> parmasMap) {
        YstBUApisManager.getInstance().businessHallApi()
                .unbindWechat(parmasMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String unbindInfo) {
                        if (view != null) {
                            view.onSuccess(unbindInfo, UNBIND_WX);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Here a fixed text goes first and the throwable's message goes in the
                            // second slot.
                            view.onError("错误", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
