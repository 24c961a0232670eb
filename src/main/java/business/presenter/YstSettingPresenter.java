/*
 * Fetches and saves settings for the current user and the connected screen device. getData sends
 * uid, mac and deviceCode, runs on an io thread and delivers on the main thread. It reports to the
 * view, tagged GET_DATA, only when the result code is "000". setInfo sends the caller's map with
 * the same threading and disposable registration but ignores every outcome.
 */
package business.presenter;

import android.content.Context;

import business.api.YstBUApisManager;
import business.bean.YstSettingBean;
import business.contract.YstSettingContract;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class YstSettingPresenter extends YstBasePresenterImpl<YstSettingContract.YstView> implements YstSettingContract.YstPresenter {
    public static final int GET_DATA = 0;
    public static final int REGISTER = 1;


    private static final String TAG = "YstSettingPresenter";
    /**
     * Sent as deviceCode by getData; nothing in this class changes it, so it is always "0".
     */
    private String code = "0";

    public YstSettingPresenter(YstSettingContract.YstView yusLoginView) {
        super(yusLoginView);
    }

    @Override
    public void getData(Context context) {
        // Capacity 3 matches the three entries put below.
        Map<String, String> param = new HashMap<>(3);
        param.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        // The mac comes from the device that YstScreenManager currently holds for this context.
        param.put("mac", YstScreenManager.getInstance(context).getCurrentDevice().mac);
        param.put("deviceCode", code);
        YstBUApisManager.getInstance().settingApi()
                .getData(param).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstSettingBean>() {
                    @Override
                    public void onNext(YstSettingBean settingBean) {
                        if (view != null) {
                            // A null bean or any other result code is dropped without calling the
                            // view, so the view sees neither success nor error.
                            if (settingBean != null && "000".equals(settingBean.getResultCode())) {
                                view.onSuccess(settingBean, GET_DATA);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Transport failures pass the throwable's message with the fixed code
                            // "444".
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
    public void setInfo(Map<String, String> parmasMap) {
        // The result, errors and completion are all ignored; apart from registering with
        // addDisposable, nothing tracks this call.
        YstBUApisManager.getInstance().settingApi()
                .setInfo(parmasMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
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
