/*
 * Performs an anonymous guest login by sending device details and the configured domain to the
 * user-center API. It then hands the parsed AnonyUserBean, or the error text, to a
 * BaseModelCallBack on the Android main thread.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.login.AnonyUserBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserCenterModel {

    private static final String TAG = UserCenterModel.class.getSimpleName();

    /**
     * 游客登录
     */
    public void userAnonyLogin(final BaseModelCallBack baseModelCallBack, String isGive) {
        Map<String, String> param = new HashMap<>();
        param.put("devicetype", "MOBILE");//设备类型
        // The device ID comes from SystemUtil.getIMEI using the app-wide NetWorkApp.singleton
        // context, so NetWorkApp must be initialised before this runs.
        param.put("deviceid", SystemUtil.getIMEI(NetWorkApp.singleton));//设备ID: IMEI
        param.put("idType", "2");//数据id类型
        // The isGive argument is sent under the "version" key, not under a key of its own.
        param.put("version", isGive);
        // The domain is read from BimsUtils configuration on every call rather than cached in this
        // class.
        param.put("domain", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        ApiManager.getInstance().apiUserCenter().userAnonyLogin(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<AnonyUserBean>(IUserCenterApi.UC.userAnonyLogin) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (baseModelCallBack != null) {
                            // Failures report e.toString(), which includes the exception class
                            // name as well as its message.
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(AnonyUserBean anonyUserBean) {
                        super.onNext(anonyUserBean);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(anonyUserBean);
                        }
                    }
                });
    }
}
