/*
 * Wraps MC API calls that get a jid for a TV uid or for the current user, report device info and
 * fetch the TV list. Each request adds the BIMS_DOMAIN value as "area", runs on the io scheduler
 * and calls back on the main thread. callBack is used without null checks, so callers must pass
 * one. getJidXmpp also writes the jid and xmppCode it receives into the user info stored in
 * NetWorkApp.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.Devices;
import com.zalritix.videoplus.client.screensdk.bean.JidBean;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IMCApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MCModel{
	private static final String TAG = "MCModel";
    /**
     * userType is always "1" here. Success is code "0", not the "000" the Jarvis calls use, and
     * the answer is jid and tvUid joined by a comma, so jid "j1" with tvUid "t9" gives "j1,t9".
     */
    public void getJidByTvUid(final String tvUid, final BaseModelCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("uid", tvUid);
        params.put("userType", "1");
        params.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));

        ApiManager.getInstance().apiMC().getJid(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JidBean>(IMCApi.MC.getJid) {
                    @Override
                    public void onNext(JidBean jidBean) {
                        super.onNext(jidBean);
                        if ("0".equals(jidBean.getCode())) {
                            String jid = jidBean.getJid();
                            callBack.onResponse(jid + "," + tvUid);
                        } else {
                            callBack.onFailure(jidBean.getMessage());
                        }
                    }

                    // Unlike reportDeviceInfo, this handler does not call super.onError before
                    // reporting.
                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailure(e.getMessage());
                    }
                });
    }

    public void getJidXmpp(final BaseModelCallBack<BaseBean> callBack) {
        final UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        final String uid = userInfoBean.getUid();
        // Anonymous users are sent as userType "2", all others as "1".
        final String userType = userInfoBean.getIsAnony()?"2":"1";

        Map<String, String> map = new HashMap<String, String>();
        // The string concatenation turns a null uid into the text "null" instead of a null
        // parameter.
        map.put("uid", "" + uid);
        map.put("userType", userType);
        map.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));

        ApiManager.getInstance().apiMC().getJid(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JidBean>(IMCApi.MC.getJid) {
                    @Override
                    public void onNext(JidBean jidBean) {
                        super.onNext(jidBean);
                        if ("0".equals(jidBean.getCode())) {
                            // The stored bean is read again at response time instead of reusing
                            // the one captured at the call, and only jid and xmppCode are
                            // overwritten before it is stored back.
                            UserInfoBean currentUserInfoBean = NetWorkApp.getUserInfoBean();
                            currentUserInfoBean.setJid(jidBean.getJid());
                            currentUserInfoBean.setXmppCode(jidBean.getXmppCode());
                            NetWorkApp.setUserInfoBean(currentUserInfoBean);
                            // Callers get a new BaseBean with code 0, not the server reply.
                            BaseBean baseBeanResult = new BaseBean();
                            baseBeanResult.setCode(0);
                            callBack.onResponse(baseBeanResult);
                        } else {
                            callBack.onFailure(jidBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Copies four keys from map, so any missing key is sent with a null value, then adds area and
     * the MC version. The server BaseBean is passed to onResponse without checking its code.
     */
    public void reportDeviceInfo(final Map<String, String> map, final BaseModelCallBack<BaseBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("states", map.get("states"));
        params.put("init", map.get("init"));
        params.put("reportType", map.get("reportType"));
        params.put("operType", map.get("operType"));
        params.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        params.put("version", NetWorkApp.MC_VERSION);

        ApiManager.getInstance().apiMC().reportDeviceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<BaseBean>(IMCApi.MC.reportDeviceInfo) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);

                        callBack.onResponse(baseBean);
                    }
                });
    }

    /**
     * As in getTvList's body, a null phoneId is sent as the text "null". Devices reach onResponse
     * whatever their code, and neither handler calls its super method.
     */
    public void getTvList(final BaseModelCallBack<Devices> callBack, String type, String phoneId, String isReturnLicense) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneId", "" + phoneId);
        params.put("type", type);
        params.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        params.put("version", NetWorkApp.MC_VERSION);
        params.put("isReturnLicense", isReturnLicense);

        ApiManager.getInstance().apiMC().getTvList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<Devices>(IMCApi.MC.getTvList) {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onNext(Devices devices) {
                        callBack.onResponse(devices);
                    }
                });
    }
}
