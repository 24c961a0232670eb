/*
 * Fetches big-screen info for one device and reports it to a single IMSSdkCallBack as a code, a
 * body and an error text. It sends "0000" with the body, "0002" when the body is empty, and "4000"
 * on failure, with "NULLDATA" in place of a body in both failure cases.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.ISTBApi;
import com.zalritix.videoplus.client.screensdk.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * class STB model
 */
public class STBModel {
    public void getBigScreenInfo(String deviceId, final YstApiUtils.IMSSdkCallBack callBackAlias) {

        Map<String, String> queryMap = new HashMap<>();
        // The device id is sent under the query key "uid".
        queryMap.put("uid", deviceId);

        ApiManager.getInstance().apiSTB().getBigScreenInfo(queryMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ZalritixBaseSubscriber<String>(ISTBApi.ISTB.getBigScreenInfo) {

            @Override
            public void onError(Throwable e) {

                if (callBackAlias != null) {
                    callBackAlias.onGetBigScreenInfo("4000", "NULLDATA", e.getMessage());
                }
            }

            @Override
            public void onNext(String bigScreenInfoBean) {
                // With a null callback the result is dropped. The body is passed on as the raw
                // string, without parsing.
                if (callBackAlias != null) {
                    if (!StringUtil.isEmpty(bigScreenInfoBean)) {
                        callBackAlias.onGetBigScreenInfo("0000", bigScreenInfoBean, "");
                    } else {
                        callBackAlias.onGetBigScreenInfo("0002", "NULLDATA", "数据返回为空");
                    }
                }
            }
        });

    }
}
