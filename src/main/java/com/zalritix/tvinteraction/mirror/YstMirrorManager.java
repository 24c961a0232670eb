/*
 * Wraps LelinkSourceSDK calls for casting: init binds the SDK and logs the bind result,
 * startSearch and stopSearch drive device discovery, and scanDevice turns QR content into a
 * LelinkServiceInfo kept in mLelinkServiceInfo. startMirror then builds playback settings around
 * that stored info. A successful scan must therefore come first, or the SDK receives a null
 * target.
 */
package com.zalritix.tvinteraction.mirror;

import android.app.Activity;
import android.text.TextUtils;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.SinkParameterBean;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.common.util.YstLogUtils;

public class YstMirrorManager {

    private static final String TAG = "YstMirrorManager";


    private YstMirrorManager mirrorManager;
    private String mPassword;
    private LelinkServiceInfo mLelinkServiceInfo;


    /**
     * Creates one instance on first call, caches it in this object's own field and returns that
     * same one on later calls to this object.
     */
    public YstMirrorManager getInstance(){
        if (mirrorManager == null){
            mirrorManager = new YstMirrorManager();
        }
        return mirrorManager;
    }


    /**
     * The bind listener is registered before bindSdk so the bind result reaches it.
     */
    public void init(Activity activity){
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(mBindSdkListener)
                .setSdkInitInfo(activity, "YOUR_APP_ID", "YOUR_APP_SECRET")
                .bindSdk();
    }

    //SDK绑定结果回调
    IBindSdkListener mBindSdkListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean success) {
            // Only logs the outcome; nothing in this class waits on the bind result.
            YstLogUtils.v(TAG, "mBindSdkListener onBindCallback success==" + success);
        }
    };

    //开始搜索
    public void startSearch(){
        LelinkSourceSDK.getInstance().startBrowse();

    }

    //停止搜索
    public void stopSearch(){
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    //扫描投射
    public void scanDevice(String scanQrContent){
        // 判断从二维码中读取的传屏相关信息是否有效
        LelinkSourceSDK.getInstance().addQRCodeToLelinkServiceInfo(scanQrContent, new IServiceInfoParseListener() {
            @Override
            public void onParseResult(int result, LelinkServiceInfo info) {
                // Only result 1 counts as success; the parsed info is kept on success and the
                // outcome is logged either way.
                if (result == 1) {
                    // 扫码成功
                    mLelinkServiceInfo = info;
                    YstLogUtils.v(TAG,"扫码成功");
                } else {
                    // 扫码失败
                    YstLogUtils.v(TAG,"扫码失败");
                }
            }
        });
    }


    //根据收端参数创建设备信息
    public void getDeviceInfo(){
        // Builds receiver identification parameters and asks the SDK to create a service info from
        // them.
        SinkParameterBean sinkParameterBean = new SinkParameterBean(); // 构建连接参数对象
        sinkParameterBean.appID = "收 端设备的appID";  // 用于标识收端设备的appId
        sinkParameterBean.uid = "收端设备的uid"; // 用于标识收端设备的uid
        LelinkSourceSDK.getInstance().createLelinkSeviceInfo(sinkParameterBean, new IServiceInfoParseListener() {
            @Override
            public void onParseResult(int result, LelinkServiceInfo lelinkServiceInfo) {

            }
        });
    }

    // 开始投屏
    public  void startMirror() {
        // Each call builds a fresh LelinkPlayerInfo from the current field values, so a newer scan
        // or password takes effect on the next call.
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setAutoBitrate(true);
        lelinkPlayerInfo.setLelinkServiceInfo(mLelinkServiceInfo);
        lelinkPlayerInfo.setBitRateLevel(4);
        // 设置分辨率
        lelinkPlayerInfo.setResolutionLevel(1);
        // 设置发送超时时间
        lelinkPlayerInfo.setMirrorSendTimeout(10);
        // TextUtils.isEmpty is true for both null and empty strings, so a cast password is sent
        // only when one has been set.
        if (!TextUtils.isEmpty(mPassword)) {
            lelinkPlayerInfo.setCastPwd(mPassword); // 设置投屏码
        }
        // 设置音频编码类型
        lelinkPlayerInfo.setMirrorAudioType(2);
        // 设置是否全屏
        lelinkPlayerInfo.setFullScreen(0);
        LelinkSourceSDK.getInstance().startMirror(lelinkPlayerInfo);
    }
}
