/*
 * Obtains the terminal's identity and its BIMS service configuration and passes each result to a
 * BaseModelCallBack. registerMobile sends device and build details to the register endpoint and
 * keeps the returned zalritixId in shared preferences, where getBIMS later reads it for its own
 * request. getBIMS either reloads configuration from a named SharedPreferences file, when
 * NetWorkApp reports one, or fetches it over the network. Both paths end in saveToSP, which copies
 * a fixed list of keys into BimsUtils. Network calls run on the RxJava io scheduler and deliver
 * their callbacks on the Android main thread.
 */
package com.zalritix.videoplus.client.screensdk.model.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.BIMSBean;
import com.zalritix.videoplus.client.screensdk.bean.RequestBIMS;
import com.zalritix.videoplus.client.screensdk.bean.RequestMobile;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IBIMSApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;
import com.zalritix.videoplus.client.screensdk.util.SystemUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields besides the static TAG, so an instance carries no state between calls;
 * the state shared between methods lives in SaveValueToShared and BimsUtils.
 */
public class LoadWindowModel {

	private static final String TAG = "LoadWindowModel";

	/**
	 * 终端注册请求
	 *
	 * @param context
	 * @param modelCallBack
	 * @param apkVersion
	 */
	public void registerMobile(final Context context, final BaseModelCallBack modelCallBack, String apkVersion) {

		// The request is filled from device identifiers and android.os.Build constants; the phone
		// number is always sent empty and the device type is always "android".
		RequestMobile param = new RequestMobile();

		param.setImei(SystemUtil.getIMEI(context));
		param.setImsi(SystemUtil.getIMSI(context));
		param.setCode("000000000000000");
		param.setMac(SystemUtil.getMacAddress(context));
		param.setVersion(apkVersion);
		param.setModel(Build.MODEL);
		param.setManufacturer(Build.MANUFACTURER);
		param.setBoard(Build.BOARD);
		param.setBrand(Build.BRAND);
		param.setDevice("android");
		param.setFingerprint(Build.FINGERPRINT);
		param.setHardware(Build.HARDWARE);
		param.setId(Build.ID);
		param.setRelease(Build.VERSION.RELEASE);
		param.setPhoneNum("");

		// register runs on the io scheduler and its result is observed on the main thread, so
		// modelCallBack is always invoked on the main thread.
		ApiManager.getInstance().apiBIMS().register(param)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ZalritixBaseSubscriber<Map<String, String>>(IBIMSApi.BIMS.REGISTER) {

					@Override
					public void onError(Throwable e) {
						// super runs first; the callback then receives e.getMessage(), which is
						// null for exceptions created without a message.
						super.onError(e);
						if (null != modelCallBack) {
							modelCallBack.onFailure(e.getMessage());
						}
					}

					@Override
					public void onNext(Map<String, String> bean) {
						super.onNext(bean);
						// If the response map has no zalritixId entry, zalritixID is null and is
						// passed as null to saveToSP.
						String zalritixID = bean.get("zalritixId");
						// Saved before the callback so a later getBIMS call can send it as
						// zalritixId.
						SaveValueToShared.getInstance().saveToSP(context, "zalritixId", zalritixID);
						if (null != modelCallBack) {
							modelCallBack.onResponse(bean);
						}
					}
				});
	}

	/**
	 * 获取BIMS参数
	 *
	 * @param context
	 */
	public void updateBimsDataFromSp(final Context context) {
		// Returns without touching BimsUtils when there is no context or no store file name, so
		// values saved earlier stay as they were.
		if (context == null) {
			return;
		}
		String spFileName = NetWorkApp.getStoreBIMSSPFileName();
		if (TextUtils.isEmpty(spFileName)) {
			return;
		}
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences preferences = context.getSharedPreferences(spFileName, 0);
		Map<String, ?> storedValues = preferences.getAll();
		// An empty file also leaves BimsUtils unchanged rather than clearing it.
		if (storedValues != null && !storedValues.isEmpty()) {
			Map<String, String> bimsDatasMap = new HashMap<>();
			for (Map.Entry<String, ?> entry : storedValues.entrySet()) {
				// Preferences can hold non-string types, so each value is turned into text by
				// concatenation; for example, an int 30 becomes "30" and a boolean true becomes
				// "true".
				bimsDatasMap.put(entry.getKey(), "" + entry.getValue());
			}
			// Only keys that saveToSP looks up by name are used; any other entries read from the
			// file are ignored.
			saveToSP(bimsDatasMap);
		}
	}

	/**
	 * 获取BIMS参数
	 *
	 * @param context
	 * @param loadWindowModelCallBack
	 */
	public void getBIMS(final Context context, final BaseModelCallBack loadWindowModelCallBack, String apkVersion, final String channelId) {

		//如果本地有保存BIMS
		if (!TextUtils.isEmpty(NetWorkApp.getStoreBIMSSPFileName())) {
			//直接从本地获取
			ZalritixLogUtils.dTag(TAG, "BIMS from SharedPreferences!");
			// This path makes no network request: the configuration is loaded synchronously, and
			// the callback below runs on the calling thread before getBIMS returns.
			updateBimsDataFromSp(context);

			SaveValueToShared.getInstance().saveToSP(context, "ChannelId", channelId);
			if (null != loadWindowModelCallBack) {
				// The callback gets an empty BIMSBean rather than the stored data; the loaded
				// values reach only BimsUtils.
				loadWindowModelCallBack.onResponse(new BIMSBean());
			}
		} else {
			// This is an empty string when registerMobile has not yet stored an id.
			String zalritixId = SaveValueToShared.getInstance().getStringFromSP(context, "zalritixId", "");
			RequestBIMS params = new RequestBIMS();
			params.setImei(SystemUtil.getIMEI(context));
			params.setImsi(SystemUtil.getIMSI(context));
			//手机设备当前固定为000000000000000
			params.setDeviceCode("000000000000000");
			params.setZalritixId(zalritixId);
			params.setMac(SystemUtil.getMacAddress(context));
			params.setPhoneNum("");
			params.setVersion(apkVersion);
			params.setAppType("");
			params.setChannelId(channelId);

			ApiManager.getInstance().apiBIMS()
					.getBims(params)
					.doOnNext(new Consumer<BIMSBean>() {
						// doOnNext sits before observeOn, so parsing and saving happen on the io
						// thread and finish before onNext hands the bean to the callback on the
						// main thread.
						@Override
						public void accept(BIMSBean bimsBean) throws Exception {
							// A response without sysconfig is still passed to the callback in
							// onNext, but nothing is saved and ChannelId keeps its previous value.
							if (null != bimsBean && bimsBean.getSysconfig() != null) {
								Map<String, String> bimsDatasMap = parseBootEcho(bimsBean);
								ZalritixLogUtils.dTag(TAG, "getBIMS saveToSP");
								saveToSP(bimsDatasMap);
								// ChannelId is stored only after the configuration has been saved,
								// as on the local path, which also stores it.
								SaveValueToShared.getInstance().saveToSP(context, "ChannelId", channelId);
							}
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ZalritixBaseSubscriber<BIMSBean>(IBIMSApi.BIMS.GET_BIMS) {

						// Receives the unparsed BIMSBean; when it carried sysconfig, BimsUtils
						// already holds the parsed values by this point.
						@Override
						public void onNext(BIMSBean bimsBean) {
							super.onNext(bimsBean);
							if (null != loadWindowModelCallBack) {
								loadWindowModelCallBack.onResponse(bimsBean);
							}
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							if (null != loadWindowModelCallBack) {
								// Unlike registerMobile, the failure text here is e.toString(),
								// which includes the exception class name and is never null.
								loadWindowModelCallBack.onFailure(e.toString());
							}

						}
					});
		}

	}

	/**
	 * 解析获取到的BIMS系统配置信息
	 *
	 * @param bimsBean
	 * @return
	 */
	private Map<String, String> parseBootEcho(BIMSBean bimsBean) {
		// The only caller checks that getSysconfig is non-null before calling; a null list would
		// throw a NullPointerException in the loop.
		List<BIMSBean.SysconfigBean> list = bimsBean.getSysconfig();
		Map<String, String> resultMap = new HashMap<>();
		// When items share a key, the text of the last item in list order wins.
		for (BIMSBean.SysconfigBean item : list) {
			resultMap.put(item.getKey(), item.getText());
		}
		// These three entries are put after the loop, so they replace any sysconfig item with the
		// same key; for example, an item keyed screenId is overwritten by bimsBean.getScreenId().
		resultMap.put("resultcode", bimsBean.getResultcode());
		resultMap.put("screenId", bimsBean.getScreenId());
		resultMap.put("zalritixId", bimsBean.getZalritixId());

		return resultMap;
	}

	/**
	 * 保存parseBootEcho方法解析的内容到本地
	 */
	private void saveToSP(Map<String, String> resultMap) {
		// Each value is looked up by a fixed key and later written back under the same key. A key
		// missing from resultMap yields null, which is still passed to saveValue. Keys not listed
		// here, such as resultcode, screenId and zalritixId added by parseBootEcho, are not
		// forwarded.
		String bims_mobile_ucs = resultMap.get("BIMS_MOBILE_UCS");
		String bims_mobile_pull_screen_h5 = resultMap.get("BIMS_MOBILE_PULL_SCREEN_H5");
		String bims_mobile_live_epg = resultMap.get("BIMS_MOBILE_LIVE_EPG");
		String bims_mobile_hw_auth = resultMap.get("BIMS_MOBILE_HW_AUTH");
		String bims_mobile_jarvis = resultMap.get("BIMS_MOBILE_JARVIS");
		String bims_mobile_pull_screen_instructions = resultMap.get("BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS");
		String bims_mobile_pull_screen_operation = resultMap.get("BIMS_MOBILE_PULL_SCREEN_OPERATION");
		String bims_epgviper = resultMap.get("BIMS_EPGVIPER");
		String bims_mobile_epg_groupid = resultMap.get("BIMS_MOBILE_EPG_GROUPID");
		String bims_filter_library_url = resultMap.get("BIMS_FILTER_LIBRARY_URL");
		String stbext = resultMap.get("STBext");
		String bims_seen = resultMap.get("BIMS_SEEN");
		String bims_uic = resultMap.get("BIMS_UIC");
		String bims_domain = resultMap.get("BIMS_DOMAIN");
		String bims_multiscreen = resultMap.get("BIMS_MULTISCREEN");
		String bims_social_addr = resultMap.get("BIMS_SOCIAL_ADDR");
		String bims_facade = resultMap.get("BIMS_FACADE");
		String bims_live_epg = resultMap.get("BIMS_LIVE_EPG");
		String bims_mobile_livelook_groupid = resultMap.get("BIMS_MOBILE_LIVE_LOOK_GROUPID");
		String bims_live_delay_second = resultMap.get("BIMS_LIVE_DELAY_SECOND");
		String bims_search_cos_programseries = resultMap.get("BIMS_SEARCH_COS_PROGRAMSERIES");
		String bims_xmpp_region = resultMap.get("BIMS_XMPP_REGION");
		if (bims_xmpp_region != null && bims_xmpp_region.contains("://")) {
			bims_xmpp_region = bims_xmpp_region.substring(bims_xmpp_region.indexOf("://") + 3);
		}
		String bims_bigdata_logger = resultMap.get("BIMS_BIGDATA_LOGGER");
		String bims_live_open_flag = resultMap.get("BIMS_LIVE_OPEN_FLAG");
		String bims_phoneApk = resultMap.get("BIMS_PHONEAPK");
		String bims_video_share_service = resultMap.get("BIMS_VIDEO_SHARE_SERVICE");
		String bims_cloud_service = resultMap.get("BIMS_CLOUD_SERVICE");
		String bims_mobile_msg = resultMap.get("BIMS_MOBILE_MSG");
		String bims_mobile_loading = resultMap.get("BIMS_MOBILE_LOADING");

		String BIMS_MOBILE_RECOMMEND = resultMap.get("BIMS_MOBILE_RECOMMEND");
		String BIMS_ZALRITIX_PAY = resultMap.get("BIMS_ZALRITIX_PAY");
		String BIMS_CLOUD_ALBUMS = resultMap.get("BIMS_CLOUD_ALBUMS");
		String BIMS_CLOUD_ALBUMS_UPLOAD_URL = resultMap.get("BIMS_CLOUD_ALBUMS_UPLOAD_URL");
		String BIMS_THUMB_SUFFIX = resultMap.get("BIMS_THUMB_SUFFIX");
		String BIMS_MOBILE_MYLOOKCENTER = resultMap.get("BIMS_MOBILE_MYLOOKCENTER");
		String BIMS_UPDATE_SOFT_CODE = resultMap.get("BIMS_UPDATE_SOFT_CODE");
		String BIMS_APK_UPDATE = resultMap.get("BIMS_APK_UPDATE");
		String BIMS_SEARCH = resultMap.get("BIMS_SEARCH");
		String BIMS_LIVE_TEMPLATEID = resultMap.get("BIMS_LIVE_TEMPLATEID");
		String BIMS_MYLOOK_NEW = resultMap.get("BIMS_MYLOOK_NEW");
		String BIMS_MOBILE_DMS = resultMap.get("BIMS_MOBILE_DMS");
		String BIMS_HOT_VIDEO_SHARE_SERVICE = resultMap.get("BIMS_HOT_VIDEO_SHARE_SERVICE");
		String BIMS_HOT_VIDEO_PRODUCT = resultMap.get("BIMS_HOT_VIDEO_PRODUCT");
		String BIMS_BSS_USER_URL = resultMap.get("BIMS_BSS_USER_URL");
		String BIMS_DISABLE_MOUDLE = resultMap.get("BIMS_DISABLE_MOUDLE");
		String BIMS_SHARE_UPLOAD_URL = resultMap.get("BIMS_SHARE_UPLOAD_URL");
		String BIMS_CHANNEL = resultMap.get("BIMS_CHANNEL");
		String BIMS_EPG_CHANNEL = resultMap.get("BIMS_EPG_CHANNEL");
		String BIMS_BEHAVIOR_SWITCH = resultMap.get("BIMS_BEHAVIOR_SWITCH");
		String BIMS_STB_STBINFO = resultMap.get("BIMS_STB_STBINFO");
		String BIMS_MOBILE_MQTT_KEY = resultMap.get("BIMS_MOBILE_UCS_MQTT_KEY");

		//将相关数据保存到SP
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_UCS", bims_mobile_ucs);
		// Every key below is written exactly once, so the order of these calls does not change
		// what BimsUtils ends up holding.
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_PULL_SCREEN_H5", bims_mobile_pull_screen_h5);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_LIVE_EPG", bims_mobile_live_epg);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_HW_AUTH", bims_mobile_hw_auth);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_JARVIS", bims_mobile_jarvis);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_PULL_SCREEN_INSTRUCTIONS", bims_mobile_pull_screen_instructions);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_PULL_SCREEN_OPERATION", bims_mobile_pull_screen_operation);
		BimsUtils.getInstance().saveValue("BIMS_EPGVIPER", bims_epgviper);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_EPG_GROUPID", bims_mobile_epg_groupid);
		BimsUtils.getInstance().saveValue("BIMS_FILTER_LIBRARY_URL", bims_filter_library_url);
		BimsUtils.getInstance().saveValue("STBext", stbext);
		BimsUtils.getInstance().saveValue("BIMS_SEEN", bims_seen);
		BimsUtils.getInstance().saveValue("BIMS_UIC", bims_uic);
		BimsUtils.getInstance().saveValue("BIMS_DOMAIN", bims_domain);
		BimsUtils.getInstance().saveValue("BIMS_MULTISCREEN", bims_multiscreen);
		BimsUtils.getInstance().saveValue("BIMS_SOCIAL_ADDR", bims_social_addr);
		BimsUtils.getInstance().saveValue("BIMS_FACADE", bims_facade);
		BimsUtils.getInstance().saveValue("BIMS_LIVE_EPG", bims_live_epg);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_LIVE_LOOK_GROUPID", bims_mobile_livelook_groupid);
		BimsUtils.getInstance().saveValue("BIMS_LIVE_DELAY_SECOND", bims_live_delay_second);
		// Stores the region with its scheme prefix removed, as trimmed above, not the raw value
		// from resultMap.
		BimsUtils.getInstance().saveValue("BIMS_XMPP_REGION", bims_xmpp_region);
		BimsUtils.getInstance().saveValue("BIMS_BIGDATA_LOGGER", bims_bigdata_logger);
		BimsUtils.getInstance().saveValue("BIMS_LIVE_OPEN_FLAG", bims_live_open_flag);
		BimsUtils.getInstance().saveValue("BIMS_PHONEAPK", bims_phoneApk);
		BimsUtils.getInstance().saveValue("BIMS_VIDEO_SHARE_SERVICE", bims_video_share_service);
		BimsUtils.getInstance().saveValue("BIMS_CLOUD_SERVICE", bims_cloud_service);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_MSG", bims_mobile_msg);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_LOADING", bims_mobile_loading);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_RECOMMEND", BIMS_MOBILE_RECOMMEND);
		BimsUtils.getInstance().saveValue("BIMS_ZALRITIX_PAY", BIMS_ZALRITIX_PAY);
		BimsUtils.getInstance().saveValue("BIMS_CLOUD_ALBUMS", BIMS_CLOUD_ALBUMS);
		BimsUtils.getInstance().saveValue("BIMS_CLOUD_ALBUMS_UPLOAD_URL", BIMS_CLOUD_ALBUMS_UPLOAD_URL);
		BimsUtils.getInstance().saveValue("BIMS_THUMB_SUFFIX", BIMS_THUMB_SUFFIX);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_MYLOOKCENTER", BIMS_MOBILE_MYLOOKCENTER);
		BimsUtils.getInstance().saveValue("BIMS_UPDATE_SOFT_CODE", BIMS_UPDATE_SOFT_CODE);
		BimsUtils.getInstance().saveValue("BIMS_APK_UPDATE", BIMS_APK_UPDATE);
		BimsUtils.getInstance().saveValue("BIMS_SEARCH", BIMS_SEARCH);
		BimsUtils.getInstance().saveValue("BIMS_LIVE_TEMPLATEID", BIMS_LIVE_TEMPLATEID);
		BimsUtils.getInstance().saveValue("BIMS_MYLOOK_NEW", BIMS_MYLOOK_NEW);
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_DMS", BIMS_MOBILE_DMS);
		BimsUtils.getInstance().saveValue("BIMS_HOT_VIDEO_SHARE_SERVICE", BIMS_HOT_VIDEO_SHARE_SERVICE);
		BimsUtils.getInstance().saveValue("BIMS_HOT_VIDEO_PRODUCT", BIMS_HOT_VIDEO_PRODUCT);
		BimsUtils.getInstance().saveValue("BIMS_BSS_USER_URL", BIMS_BSS_USER_URL);
		BimsUtils.getInstance().saveValue("BIMS_DISABLE_MOUDLE", BIMS_DISABLE_MOUDLE);
		BimsUtils.getInstance().saveValue("BIMS_SHARE_UPLOAD_URL", BIMS_SHARE_UPLOAD_URL);
		BimsUtils.getInstance().saveValue("BIMS_SEARCH_COS_PROGRAMSERIES", bims_search_cos_programseries);
		BimsUtils.getInstance().saveValue("BIMS_CHANNEL", BIMS_CHANNEL);
		BimsUtils.getInstance().saveValue("BIMS_EPG_CHANNEL", BIMS_EPG_CHANNEL);
		BimsUtils.getInstance().saveValue("BIMS_BEHAVIOR_SWITCH", BIMS_BEHAVIOR_SWITCH);
		BimsUtils.getInstance().saveValue("BIMS_STB_STBINFO", BIMS_STB_STBINFO);
		// The local variable name leaves out UCS, but both the lookup above and this save use the
		// key BIMS_MOBILE_UCS_MQTT_KEY, so the stored name matches the source name.
		BimsUtils.getInstance().saveValue("BIMS_MOBILE_UCS_MQTT_KEY", BIMS_MOBILE_MQTT_KEY);
	}
}
