/*
 * Sends two requests for the signed-in user: renaming a device within a family, and unbinding the
 * user from Jarvis. Both build their parameters from the NetWorkApp user info, register the
 * subscription with addDisposable, and switch threads with YstRxSchedulers.io_main(). Only the
 * rename reports to the view, branching on the result code "000". The unbind outcome is only
 * logged.
 */
package business.presenter;

import android.text.TextUtils;

import business.api.YstBUApisManager;
import business.bean.YstSettingBean;
import business.contract.YstManagementContract;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstTvJarvisBindUserBean;

public class YstManagementPresenter extends YstBasePresenterImpl<YstManagementContract.YstView> implements YstManagementContract.YstPresenter {
    private static final String TAG = "YstManagementPresenter";

    public YstManagementPresenter(YstManagementContract.YstView view) {
        super(view);
    }

    @Override
    public void editDeviceName(String deviceName, String familyId) {
        Map<String, String> params = new HashMap<>();
        // The uid becomes text by joining it with an empty string; for example, uid 42 is sent as
        // "42".
        params.put("memberUid", NetWorkApp.getUserInfoBean().getUid() + "");
        params.put("familyId", familyId);
        params.put("deviceName", deviceName);
        // The same fixed channel value is sent with every rename.
        params.put("serviceChannelId", "MOBILE_INDEPENDENT_APP");
        YstBUApisManager.getInstance().settingApi()
                .changeDeviceName(params).doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstSettingBean>io_main())
                .subscribe(new Observer<YstSettingBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstSettingBean s) {
                        if (view != null) {
                            // TextUtils.equals treats null as different from "000", so a missing
                            // result code goes to onError with a null code.
                            if (TextUtils.equals(s.getResultCode(), "000")) {
                                view.onSuccess();
                            } else {
                                // Rejections from the server pass on the server's own message and
                                // code; transport failures below use "444" instead.
                                view.onError(s.getResultMessage(), s.getResultCode());
                            }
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
                });
    }

    @Override
    public void unbindUserJarvis() {
        // Object values let the uid go in as returned, without turning it into text.
        Map<String, Object> params = new HashMap<>();
        // Without user info the map stays empty and the request still goes out, with no phoneUid.
        if (NetWorkApp.getUserInfoBean() != null)
            params.put("phoneUid", NetWorkApp.getUserInfoBean().getUid());
        YstTvApisManager.getInstance().apiJarvis()
                .unbindUserJarvis(params).doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstTvJarvisBindUserBean>io_main())
                .subscribe(new Observer<YstTvJarvisBindUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstTvJarvisBindUserBean unBindJarvis) {
                        // A null bean and a code other than "000" log the same failure line; the
                        // view is never told either way.
                        if (null != unBindJarvis) {
                            if ("000".equals(unBindJarvis.getResultCode())) {
                                YstTvLogUtils.dTag(TAG, "unbindUserJarvis success!");
                            } else {
                                YstTvLogUtils.eTag(TAG, "unbindUserJarvis fail!");
                            }
                        } else {
                            YstTvLogUtils.eTag(TAG, "unbindUserJarvis fail!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are only logged as well.
                        YstTvLogUtils.eTag(TAG, "unbindUserJarvis error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
