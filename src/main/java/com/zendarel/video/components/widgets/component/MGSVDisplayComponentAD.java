/*
 * Shows a single native banner ad that is loaded asynchronously through MGSVAdObject. The view
 * starts hidden, and setData requests an ad for the first configured ad id. The load callback
 * posts a success or failure message to MyHandler, which calls back into the view on the handler's
 * thread. On success with material style 0, the image is sized from the screen width, loaded,
 * reported as exposed, wired for clicks and made visible. On failure the view removes itself from
 * its parent.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeSmallImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeThreeImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * PAGE_AD
 */
public class MGSVDisplayComponentAD extends MGSVBaseLinearLayout implements View.OnClickListener{

	private static final int HANDLER_FINSIH_SUCCESS = 1;
	private static final int HANDLER_FINSIH_FAIL = 2;

	private Context mContext;

	private MyHandler handler;

	private int screenWidth;

	private ImageView adImage;

	private OnAdClickListener onAdClickListener;

	/**
	 * Only ad clicks are acted on, by handing the click data to the router; exposure, download
	 * progress and deeplink events are ignored.
	 */
	private MIGUAdItemNativeEventListener mMIGUAdItemEventListener = new MIGUAdItemNativeEventListener() {

		@Override
		public void onAdExposure(MIGUAdError adError) {

		}

		@Override
		public void onAdClick(String s, MIGUClickReturnDataRef migUClickReturnDataRef) {
			MGSVRouterUtils.onAdClick(mContext, s, migUClickReturnDataRef);
		}

		@Override
		public void onAdDownloadPrecent(int i) {

		}

		@Override
		public void onDeeplinkStart(MIGUAdError migUAdError) {

		}

		@Override
		public void onDeeplinkSucc(MIGUAdError migUAdError) {

		}
	};

	/**
	 * This listener receives clicks on download-type ads; with the one-argument constructor those
	 * clicks are dropped.
	 */
	public MGSVDisplayComponentAD(Context context, OnAdClickListener listener){
		this(context);
		onAdClickListener = listener;
	}

	public MGSVDisplayComponentAD(Context context) {
		super(context);

		mContext = context.getApplicationContext();
		// The handler is created on the constructing thread, so ad results are delivered to that
		// thread's looper rather than handled inside the load callback.
		handler = new MyHandler(this);

		screenWidth = DeviceUtil.getDeviceWidth(mContext);

		initWidgets(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.mgsv_ad_section;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_image) {

		}
	}

	private void initWidgets(Context context) {
		inflate(context, getResLayoutId(), this);

		// Hidden until a style 0 ad is rendered, so a slot without an ad takes no space.
		setVisibility(GONE);

		adImage = (ImageView) bindView(R.id.ad_image, this);
	}

	public void setData(Activity activity, final MGSVAdInfoBean adInfoBean, String cellId) {

		// Without at least one ad id no request is made and the view stays hidden; only the first
		// id is requested.
		if(adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
			MGSVAdObject mgsvAdObject = new MGSVAdObject(mContext);
			mgsvAdObject.nativeADInit(activity, adInfoBean.getAdID().get(0), "OTHERS", adInfoBean.getMaterialStyle(), cellId, new MIGUNativeAdListener() {
				@Override
				public void onAdLoaded(List<MIGUNativeAdDataRef> list) {

					// 打印广告id
					List<String> adIDList = adInfoBean.getAdID();
					MGSVLogUtil.i("PROVINCE_AD", "MGSVDisplayComponentAD通栏广告 adId " + adIDList.get(0));

					// 记录相关信息
					if(list!=null && list.size()>0){
						for(int i=0;i<list.size();i++){
							MGSVLogUtil.i("PROVINCE_AD","MGSVDisplayComponentAD通栏广告 onAdLoaded: i "+i
									+" MaterialStyle "+list.get(i).getMaterialStyle());
							if(list.get(i).getMaterialStyle()==0){
								MIGUNativeDefaultImgDataRef uc = (MIGUNativeDefaultImgDataRef)list.get(i);
								MGSVLogUtil.i("PROVINCE_AD","MGSVDisplayComponentAD通栏广告 onAdLoaded:AdType "+uc.getAdType());
							}
						}
					}

					// The loaded list travels in the message, so setDataSuccess runs on the
					// handler's thread instead of inside this callback.
					Message m = handler.obtainMessage();
					m.what = HANDLER_FINSIH_SUCCESS;
					m.obj = list;
					m.sendToTarget();
				}

				@Override
				public void onAdFailed(MIGUAdError adError) {

					Message m = handler.obtainMessage();
					m.what = HANDLER_FINSIH_FAIL;
					m.sendToTarget();
				}
			});
		}
	}

	private void setDataSuccess(Object result) {

		try {
			// The unchecked cast and all rendering below sit in one try, so any exception stops
			// rendering and only prints the stack trace.
			List<MIGUNativeAdDataRef> adInfoDataList = (List<MIGUNativeAdDataRef>) result;
			if(adInfoDataList != null && adInfoDataList.size() > 0) {

				// 可以根据广告返回的不同素材样式选择自行选择渲染样式
				MIGUNativeAdDataRef adData = adInfoDataList.get(0);
				final int materialStyle = adData.getMaterialStyle();

				// 根据广告素材样式选择不同的渲染样式,仅作为参考
				if(materialStyle == 0) {
					final MIGUNativeDefaultImgDataRef adDefDataRef =(MIGUNativeDefaultImgDataRef)adData;

					adDefDataRef.onEventListener(mMIGUAdItemEventListener);

					// 展示广告
					ViewGroup.LayoutParams adImageLayoutParams = adImage.getLayoutParams();

					// Height follows a 750:110 width-to-height ratio plus 8 dp; for a 1080 px
					// screen, 1080 * 110 / 750 = 158 px after integer division, and then 8 dp in
					// pixels is added.
					int imageHeight = screenWidth * 110/750 + MGSVViewDisplayUtil.dp2px(mContext, 8.0F);

					adImageLayoutParams.height = imageHeight;
					adImage.setLayoutParams(adImageLayoutParams);

					MGSVGlideTools.setImageWithGlide(mContext, adDefDataRef.getImage(), screenWidth, adImageLayoutParams.height,adImage);
					// Exposure is reported right after the image load is started, with the image
					// view as the exposed view.
					adDefDataRef.onExposured(adImage);

					adImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Download ads go to the external listener, brand ads ignore the
							// click, and any other type reports the click to the ad object itself.
							if(TextUtils.equals(adDefDataRef.getAdType(), "download")){

								if(onAdClickListener != null){
									onAdClickListener.onAdClick(adDefDataRef);
								}
							} else {
								if(!TextUtils.equals(adDefDataRef.getAdType(), "brand")){
									adDefDataRef.onClicked(9,9,9,9,adImage);
								}
							}

						}
					});

					// 渠道ID
					try {
						// A non-empty channel id from the manifest is attached to the ad as
						// playersource; a failure here is logged and does not keep the ad from
						// showing.
						String cliamAdID = ManifestUtils.Companion.getChannelID(mContext);
						if (!TextUtils.isEmpty(cliamAdID)) {
							adDefDataRef.setParameter("playersource", cliamAdID);
						}
					} catch (Exception e) {
						MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
					}

					setVisibility(VISIBLE);
				}

				if(materialStyle == 4) {
					final MIGUNativeSmallImgDataRef adDefDataRef =(MIGUNativeSmallImgDataRef)adData;
				}

				if(materialStyle == 5) {
					final MIGUNativeBigImgDataRef adDefDataRef =(MIGUNativeBigImgDataRef)adData;
				}

				if(materialStyle == 6) {
					final MIGUNativeThreeImgDataRef adDefDataRef =(MIGUNativeThreeImgDataRef)adData;
				}

				if(materialStyle == 7) {
					final MIGUNativeVideoAdDataRef adDefDataRef =(MIGUNativeVideoAdDataRef)adData;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the landing URL in a router action such as
	 * {"type":"JUMP_H5_BY_WEB_VIEW","params":{"url":landingPageUrl}} and passes it to doAction;
	 * any exception is printed.
	 */
	public void processLandingUrl(Context context, String landingPageUrl) {
		try {
			JSONObject object = new JSONObject();
			object.put("type", "JUMP_H5_BY_WEB_VIEW");

			JSONObject params = new JSONObject();
			params.put("url", landingPageUrl);

			object.put("params", params);

			MGSVRouterUtils.doAction(context, false,object.toString(), "");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes this view from its parent so a failed ad leaves no gap; the parent is expected to be
	 * a LinearLayout, and a detached view is left as is.
	 */
	private void setDataFail() {

		LinearLayout parent = (LinearLayout) getParent();
		if(parent != null) {
			parent.removeView(this);
		}
	}

	/**
	 * Holds the view weakly so pending ad messages do not keep it alive; once the view is
	 * collected, its messages are dropped.
	 */
	private static class MyHandler extends  Handler {

		private final WeakReference<MGSVDisplayComponentAD> mMGSVDisplayComponentADs;

		private MyHandler(MGSVDisplayComponentAD pmh) {

			mMGSVDisplayComponentADs = new WeakReference<>(pmh);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final MGSVDisplayComponentAD mgsvDisplayComponentAD = mMGSVDisplayComponentADs.get();
			if(mgsvDisplayComponentAD != null) {
				switch (msg.what) {
					case HANDLER_FINSIH_SUCCESS:
						mgsvDisplayComponentAD.setDataSuccess(msg.obj);
						break;

					case HANDLER_FINSIH_FAIL:
						mgsvDisplayComponentAD.setDataFail();
						break;
				}
			}
		}
	}

	/**
	 * Receives clicks on style 0 ads whose type is download.
	 */
	public interface OnAdClickListener {
		void onAdClick(MIGUNativeDefaultImgDataRef adDefDataRef);
	}
}
