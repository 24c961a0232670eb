/*
 * Logs the current user into the messaging service and records the connection details in the
 * shared user info. The request carries the uid, a MAC built from the uid plus
 * YstConstants.USER_SUFFIX, deviceCode "0" and abilityString "{}". On result "000" it copies host,
 * app key, sign, cid and client topics into the UserInfoBean, derives a topic prefix, writes the
 * bean back through NetWorkApp, and then reports success. Otherwise it reports failure with the
 * server message or the exception text.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.BananaLoginBean;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IJarvisApi;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BananaMsgModel {

    private static final String TAG = BananaMsgModel.class.getSimpleName();

    public void getBananaInfo(final BaseModelCallBack<BaseBean> callBack) {

        String uid = NetWorkApp.getUserInfoBean().getUid();
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null uid into the text "null"; String.format does the same
        // on the next line.
        map.put("uid", uid + "");
        map.put("mac", String.format("%s%s", uid, YstConstants.USER_SUFFIX));
        map.put("deviceCode", "0");
        map.put("abilityString", "{}");

        ApiManager.getInstance().apiJarvis().loginBanana(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<BananaLoginBean>(IJarvisApi.JarvisCode.loginBanana) {
                    @Override
                    public void onNext(BananaLoginBean bananaLoginBean) {
                        super.onNext(bananaLoginBean);
                        ZalritixLogUtils.dTag(TAG, "bananaBean:" + bananaLoginBean.toString());
                        if ("000".equals(bananaLoginBean.getResultCode())) {
                            UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
                            // When data is null, the bean is still written back and success is
                            // still reported, with none of these fields changed.
                            if(bananaLoginBean.getData()!=null){
                                userInfoBean.setHost(bananaLoginBean.getData().getHost());
                                userInfoBean.setAppkey(bananaLoginBean.getData().getAppKey());
                                userInfoBean.setSign(bananaLoginBean.getData().getSign());
                                userInfoBean.setBananaId(bananaLoginBean.getData().getCid());
                                userInfoBean.setClientTopic(bananaLoginBean.getData().getClientTopic());

                                if(bananaLoginBean.getData().getClientTopic()!=null&&!bananaLoginBean.getData().getClientTopic().isEmpty()){
                                    // Only the first client topic is used to build the prefix.
                                    String topicPrefix = bananaLoginBean.getData().getClientTopic().get(0);
                                    // Keeps everything up to and including the last '/'. For
                                    // example, "a/b/c" gives "a/b/". A topic with no '/' has
                                    // lastIndexOf -1, which gives substring(0, 0), so the prefix
                                    // becomes "".
                                    topicPrefix = topicPrefix.substring(0,topicPrefix.lastIndexOf("/")+1);
                                    userInfoBean.setTopicPrefix(topicPrefix);
                                }
                            }


                            // Writing the bean back after the updates lets later readers of
                            // NetWorkApp see the new host, keys and topics.
                            NetWorkApp.setUserInfoBean(userInfoBean);

                            BaseBean baseBean = new BaseBean();
                            // Success is signalled with code 0 and the server's result message.
                            baseBean.setCode(0);
                            baseBean.setMessage(bananaLoginBean.getResultMessage());
                            if (callBack != null) {
                                callBack.onResponse(baseBean);
                            }
                        } else {
                            if (callBack != null) {
                                // A non-"000" result passes the server's message. The onError path
                                // below passes the exception's toString instead.
                                callBack.onFailure(bananaLoginBean.getResultMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "bananaBean err" + e.getMessage());
                        if (callBack != null) {
                            callBack.onFailure(e.toString());
                        }

                    }
                });
    }
}
