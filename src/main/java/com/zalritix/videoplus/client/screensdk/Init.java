/*
 * Starts the SDK and logs a user in, reporting each outcome as a status code through
 * IMSSdkCallBack. init stores the channel and context in NetWorkApp and listens for network
 * changes. It then clears the stored zalritixId and BIMS_UIC when the channel differs from the
 * saved one, registers the device if no id is stored, and only then requests BIMS. login either
 * fetches a bid for a supplied uid or exchanges the phone number through PhoneNumExchangeModel;
 * both paths then call initBanana and notify the callbacks registered in YstApiUtils. userMgLogin
 * signs its request with an MD5 token built from the phone number and the STBext value.
 */
package com.zalritix.videoplus.client.screensdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.screensdk.banana.JxManager;
import com.zalritix.videoplus.client.screensdk.banana.ZalritixBananaUtils;
import com.zalritix.videoplus.client.screensdk.bean.BIMSBean;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.bean.login.AnonyUserBean;
import com.zalritix.videoplus.client.screensdk.bean.login.MgLoginBean;
import com.zalritix.videoplus.client.screensdk.migu.BaseCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.PhoneNumExchangeModel;
import com.zalritix.videoplus.client.screensdk.model.UserCenterModel;
import com.zalritix.videoplus.client.screensdk.model.load.LoadWindowModel;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.NetworkChangeReceiver;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;
import com.zalritix.videoplus.client.screensdk.util.SystemUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Init {
    private static final String TAG = "Init";

    /**
     * Results arrive later, not on return. "0000" is sent after BIMS succeeds, or at once when
     * cached BIMS data exists. "4006" is sent when registration fails and "4008" when BIMS fails.
     * A null or empty callback list is allowed and just receives nothing.
     */
    public void init(Context context, String channelId, final List<YstApiUtils.IMSSdkCallBack> initCallBacks) {
        //1 初始化常量 2注册网络监听 3 注册手机号获取ystenid 4 调用bims接口
        ZalritixLogUtils.i("VersionCode:" + SystemUtil.packageCode() + ";VersionName:" + SystemUtil.packageName());
        // Kept in NetWorkApp because getBIMS passes NetWorkApp.channelId into the BIMS request.
        NetWorkApp.channelId = channelId;
        NetWorkApp.setApplication(context);
        //处理网络变化
        NetworkChangeReceiver.getInstance().register(context);
        // The same model object handles registration and is handed to getBIMS for the BIMS
        // request.
        final LoadWindowModel mModel = new LoadWindowModel();
        String savedChannelId = SaveValueToShared.getInstance().getStringFromSP(context,
                "ChannelId", "");
        // A channel different from the saved one marks the stored zalritixId and BIMS_UIC as stale.
        // Both are cleared and the user is logged out.
        if (!TextUtils.equals(savedChannelId, channelId)) {
            SaveValueToShared.getInstance().saveToSP(context, "zalritixId", "");
            SaveValueToShared.getInstance().saveToSP(context, "BIMS_UIC", "");
            YstApiUtils.getYstApiUtils().loginOut();
            ZalritixLogUtils.i("channelId not equals:" + channelId);
        } else {
            ZalritixLogUtils.i("channelId equals:" + channelId);
        }

        //初始化RetrofitClient
        RetrofitClient.getInstance(channelId);

        // This read comes after the channel check. When the channel has changed, the id was just
        // cleared, so this call always takes the registration path.
        final String zalritixId = SaveValueToShared.getInstance().getStringFromSP(context, "zalritixId", "");

        if (TextUtils.isEmpty(zalritixId)) {
            ZalritixLogUtils.i("ystenid isEmpty");
            // With no stored zalritixId the device is registered first. BIMS is requested only after
            // that succeeds; a failure reports "4006" and skips BIMS.
            mModel.registerMobile(context, new BaseModelCallBack() {

                @Override
                public void onResponse(Object o) {
                    super.onResponse(o);
                    getBIMS(mModel, context, initCallBacks, NetWorkApp.versionName);
                }

                @Override
                public void onFailure(String res) {
                    super.onFailure(res);
                    /*增加回调通知*/
                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                            initCallBack.onInit("4006", res);
                        }
                    }
                }
            }, NetWorkApp.versionName);
        } else {
            ZalritixLogUtils.i("ystenid isnotEmpty:" + zalritixId);
            getBIMS(mModel, context, initCallBacks, NetWorkApp.versionName);
        }
    }

    /**
     * With a cached BIMS_UIC, success ("0000") is reported at once and BIMS is refreshed in the
     * background, with its outcome sent to no callback. Without one, the callbacks wait for the
     * request and get "0000" or "4008".
     */
    private void getBIMS(LoadWindowModel mModel, Context context, final List<YstApiUtils.IMSSdkCallBack> initCallBacks, String version) {
        if (!TextUtils.isEmpty(BimsUtils.getInstance().getValue("BIMS_UIC"))) {
            // initBanana is called before the success callbacks fire, so listeners reacting to
            // "0000" run after it.
            ZalritixBananaUtils.getInstance().initBanana();
            if (initCallBacks != null && !initCallBacks.isEmpty()) {
                for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                    initCallBack.onInit("0000", "");
                }
            }
            mModel.getBIMS(context, new BaseModelCallBack<BIMSBean>() {
                @Override
                public void onResponse(BIMSBean bean) {
                    super.onResponse(bean);
                    UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
                    // Only logs. Success was already reported above, so neither branch of this
                    // background refresh notifies anyone.
                    if (!TextUtils.isEmpty(userInfoBean.getHost()) && !TextUtils.isEmpty(userInfoBean.getAppkey()) && !TextUtils.isEmpty(userInfoBean.getSign())) {
                        ZalritixLogUtils.dTag(TAG, "has BananaCache lend to login");
                    }
                }

                @Override
                public void onFailure(String res) {
                    super.onFailure(res);
                }
            }, version, NetWorkApp.channelId);
        } else {
            ZalritixLogUtils.i("has not cache lend to bims");
            mModel.getBIMS(context, new BaseModelCallBack<BIMSBean>() {
                @Override
                public void onResponse(BIMSBean bean) {
                    super.onResponse(bean);
                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                            initCallBack.onInit("0000", "");
                        }
                    }
                }

                @Override
                public void onFailure(String res) {
                    super.onFailure(res);
                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                            initCallBack.onInit("4008", res);
                        }
                    }
                }
            }, version, NetWorkApp.channelId);
        }
    }


    /**
     * Does nothing, and notifies no one, when params is null or empty. A non-empty uid goes to
     * directBidAndInitBanana; otherwise the phoneNo entry is exchanged. In both cases outcomes go
     * to the callbacks registered with YstApiUtils.
     */
    public void login(Map<String, String> params, final List<YstApiUtils.IMSSdkCallBack> initCallBacks) {
        if (params != null && !params.isEmpty()) {
            final String phoneNum = params.get("phoneNo");
            final String userNickName = params.get("userNickName");
            final String userHeadImg = params.get("userHeadImg");

            String uid = null;
            // uid stays null when the key is absent. TextUtils.isEmpty treats null and "" alike,
            // so both reach the exchange path.
            if (params.containsKey("uid")) {
                uid = params.get("uid");
            }
            if (!TextUtils.isEmpty(uid)) { //存在uid 直接走获取bid登录
                directBidAndInitBanana(phoneNum, uid);
            } else {  //不存在uid 走兑换uid调用登录
                convertPhoneNum(phoneNum);
            }
        }
    }

    private void directBidAndInitBanana(String phoneNum, String uid) {
        // The uid and phone number are written into the shared user info before the bid request
        // starts.
        UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        userInfoBean.setUid(uid);
        userInfoBean.setPhoneNo(phoneNum);
        NetWorkApp.setUserInfoBean(userInfoBean);

        new PhoneNumExchangeModel().getBidByUid(new BaseModelCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                super.onResponse(bean);
                ZalritixBananaUtils.getInstance().initBanana();
                // The callbacks are copied first. A listener that adds or removes callbacks in
                // YstApiUtils while being notified therefore does not disturb this loop.
                CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                Iterator<YstApiUtils.IMSSdkCallBack> iterable = callBacks.iterator();
                while (iterable.hasNext()) {
                    YstApiUtils.IMSSdkCallBack callback = iterable.next();
                    // Success sends "0000" only after initBanana has run; the failure branch sends
                    // "4005" and skips initBanana.
                    callback.onLogin("0000", "banana初始化成功");
                }
            }

            @Override
            public void onFailure(String res) {
                super.onFailure(res);
                CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                Iterator<YstApiUtils.IMSSdkCallBack> iterable = callBacks.iterator();
                while (iterable.hasNext()) {
                    YstApiUtils.IMSSdkCallBack callback = iterable.next();
                    callback.onLogin("4005", "banana配置信息获取失败");
                }
            }
        });

    }

    //兑换uid逻辑
    public void convertPhoneNum(String phoneNum) {
        ZalritixLogUtils.iTag(TAG, "convertMobileToUid :" + phoneNum);
        // Reports the same way as the uid path: "0000" after initBanana on success, "4005" on
        // failure. Each is sent to a copied snapshot of the YstApiUtils callbacks.
        new PhoneNumExchangeModel().executeExchangeUid(phoneNum, new BaseModelCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                super.onResponse(bean);
                ZalritixBananaUtils.getInstance().initBanana();
                //收集登录回调并要求返回
                CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                Iterator<YstApiUtils.IMSSdkCallBack> iterable = callBacks.iterator();
                while (iterable.hasNext()) {
                    YstApiUtils.IMSSdkCallBack callback = iterable.next();
                    callback.onLogin("0000", "手机号兑换成功");
                }
            }

            @Override
            public void onFailure(String res) {
                super.onFailure(res);
                CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                Iterator<YstApiUtils.IMSSdkCallBack> iterable = callBacks.iterator();
                while (iterable.hasNext()) {
                    YstApiUtils.IMSSdkCallBack callback = iterable.next();
                    callback.onLogin("4005", "手机号兑换失败");
                }
            }
        });
    }


    // 匿名登录获取uid，userType为2时继续走超级登录
    private void UserInit(final int userType, final String phoneNum, final String userName,
                          final String userPassWord, final String VersionName, final String userNickName,
                          final String userHeadImg, final List<YstApiUtils.IMSSdkCallBack> initCallBacks) {
        // For userType 2, the anonymous uid becomes sourceUid in userMgLogin, which then sends the
        // final code. For any other type, an anonymous user is stored and "0000" is reported. A
        // missing uid or a failed request reports "4005".
        ZalritixLogUtils.i("UserInit");
        new UserCenterModel().userAnonyLogin(new BaseModelCallBack<AnonyUserBean>() {
            @Override
            public void onFailure(String res) {
                super.onFailure(res);
                if (initCallBacks != null && !initCallBacks.isEmpty()) {
                    for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                        initCallBack.onLogin("4005", res);
                    }
                }
            }

            @Override
            public void onResponse(final AnonyUserBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getUid())) {
                    if (userType == 2) {
                        userMgLogin(phoneNum, userName,
                                userPassWord, "" + bean.getUid(), VersionName, userNickName, userHeadImg, initCallBacks);
                    } else {
                        UserInfoBean infoBean = new UserInfoBean();
                        infoBean.setUid(bean.getUid());
                        infoBean.setIsAnony(true);
                        infoBean.setPhoneNo(phoneNum);
                        infoBean.setNickName(userNickName);
                        infoBean.setFaceImg(userHeadImg);
                        NetWorkApp.setUserInfoBean(infoBean);
                        if (initCallBacks != null && !initCallBacks.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                                initCallBack.onLogin("0000", "");
                            }
                        }
                    }
                } else {
                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                            initCallBack.onLogin("4005", "匿名登录uid获取失败");
                        }
                    }
                }
            }
        }, NetWorkApp.versionName);
    }

    /**
     * The request runs on an io thread and its result is delivered on the Android main thread, so
     * every callback here runs on the main thread. Success stores a non-anonymous user and fetches
     * banana info before reporting "0000", or "0002" if that fetch fails. Any other result code
     * reports "4004" with the response message; a transport error reports "4004" with the
     * exception text.
     */
    public void userMgLogin(final String phoneNum, final String userName, final String userPassWord, String uid, String version, final String userNickName, final String userHeadImg,
                            final List<YstApiUtils.IMSSdkCallBack> initCallBacks) {
        ZalritixLogUtils.i("userMyLogin");
        Map<String, String> params = new HashMap<>(16);
        params.put("phoneOS", "Android");
        params.put("phoneType", Build.BRAND);
        params.put("sourceUid", uid);
        params.put("validateCode", "3690");
        params.put("userSource", "5");
        params.put("version", version);
        params.put("domain", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        params.put("phoneNo", phoneNum);
        params.put("deviceType", "MOBILE");

        // The same STBext value is sent as-is in screanId and URL-encoded inside the token.
        String ablility = BimsUtils.getInstance().getValue("STBext");

        params.put("screanId", ablility);
        // The token is the MD5 hex of the phone number followed by the encoded STBext. For phone
        // 123 and STBext "a b", the encoder turns the space into +, so the digest is taken over
        // 123a+b. A null phone number becomes the text null in this string.
        params.put("token", getMd5Value(phoneNum + parseAblilityString(ablility)));
        params.put("userName", userName);
        params.put("userPwd", userPassWord);
        params.put("nickName", userNickName);
        params.put("headPic", userHeadImg);


        ApiManager.getInstance().apiUserCenter().doMgLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<MgLoginBean>(IUserCenterApi.UC.userSuperLogin) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (initCallBacks != null && !initCallBacks.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                                initCallBack.onLogin("4004", e.toString());
                            }
                        }
                    }

                    @Override
                    public void onNext(MgLoginBean bean) {
                        super.onNext(bean);
                        String resultCode = bean.getResultCode();
                        String result = bean.getResult();
                        ZalritixLogUtils.i("userMyLogin onNext");

                        // The code may come in either field. A response with an empty resultCode
                        // and result 0 still counts as success.
                        if ("000".equals(resultCode) || TextUtils.equals("BSS-000", resultCode) || "0".equals(resultCode)
                                || "000".equals(result) || TextUtils.equals("BSS-000", result) || "0".equals(result)) {
                            UserInfoBean infoBean = new UserInfoBean();
                            infoBean.setUid(String.valueOf(bean.getData().getUid()));
                            infoBean.setIsAnony(false);
                            infoBean.setPhoneNo(phoneNum);
                            infoBean.setNickName(userNickName);
                            infoBean.setFaceImg(userHeadImg);
                            NetWorkApp.setUserInfoBean(infoBean);
                            // The success code waits for this fetch, so "0000" means both the
                            // login and the banana info request finished.
                            new JxManager().getBananaInfo(new BaseCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e(TAG, "response==" + response);
                                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                                            initCallBack.onLogin("0000", "");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String res) {
                                    if (initCallBacks != null && !initCallBacks.isEmpty()) {
                                        for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                                            initCallBack.onLogin("0002", "超级登录获取bid:" + res);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (initCallBacks != null && !initCallBacks.isEmpty()) {
                                for (YstApiUtils.IMSSdkCallBack initCallBack : initCallBacks) {
                                    initCallBack.onLogin("4004", bean.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns 32 lowercase hex digits for the MD5 of the string's bytes in the platform default
     * charset. It returns "" if MD5 is unavailable.
     */
    public static String getMd5Value(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();// 计算摘要
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so each one is shifted into 0..255: byte -1 becomes 255
                // and prints as ff.
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 get a leading zero so every byte gives two digits: byte 10
                // becomes 0a, not a.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * URL-encodes in UTF-8, turning spaces into + and other reserved characters into %XX escapes.
     * Any exception, such as the one a null input raises, yields "".
     */
    public String parseAblilityString(String ablilityString) {
        try {
            return URLEncoder.encode(ablilityString, "utf-8");
        } catch (Exception e) {
        }
        return "";
    }
}
