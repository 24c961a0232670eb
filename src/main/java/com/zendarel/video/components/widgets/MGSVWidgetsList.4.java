package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.view.LoadingFooter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.listener.MGSVWidgetListListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVErrorListener;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVErrorManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGSVWidgetsList extends MGSVBaseLinearLayout{

    private String mProgramListID;
    //0:我的所在区域  1：所选其他区域
    private int mType = 2;//1配置pageId的 2正常的pageId
    public String mAreaID;//所选其他区域的areaId

    private MGSVWidgetListListener mgsvWidgetListListener;
    private Context mContext;
    private String pageId;
    private boolean carouselAutoPlay;
    private boolean needReConnected;

    private ImageView ivTipNetFailed;
    private LinearLayout errView;
    private View loadingView;
    private MyHandler handler;
    private MGSVWidgetAdapter mWidgetsListAdapter;

    /**
     * Shared by all instances; the rate types stay -1 until a config response has been parsed.
     */
    public static String maxRate;
    public static String defaultRate;
    public static int maxRateType = -1;
    public static int defaultRateType = -1;

    public void requestProvincePageId(final String programId, final int type){
        mType = type;
        this.mProgramListID = programId;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (errView != null) {
            errView.setVisibility(View.GONE);
            // A new request clears the reconnect flag, so a reconnect callback only reloads after
            // a fresh failure.
            needReConnected = false;
        }
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setCarouselAutoPlay(carouselAutoPlay);
        }
        // An empty id is only reported as event 4001; the request still goes ahead with it.
        if(TextUtils.isEmpty(mProgramListID)){
            pageLoadEvent(System.currentTimeMillis(), "4001", "MGSVWidgetList.class mProgramListID is null");
        }
        // Type 2 takes programId as the page id directly and skips the province lookup; every
        // other type resolves the real page id through the server first.
        if(type==2){
            if(mWidgetsListAdapter!=null) {
                mWidgetsListAdapter.setmProgramListID(mProgramListID);
            }
            getPageFunctionParamters();
            requestWidgetsForLoading(programId, true);
            pageId = programId;
            MGSVLogUtil.d("MGSVLogUtil","processingClipboardInfo pageId="+pageId);
            return;
        }
        final long startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(mAppContext).getProvincePageId(new MGSVNetHandler2() {
            @Override
            public void onSuccess(String result) {
                getPageFunctionParamters();
                if(type == 2){
                    requestWidgetsForLoading(programId, true);
                }else{
                    // This local shadows the field on purpose: the field keeps the caller's
                    // programId, so retry() repeats the lookup instead of reusing the mapped id.
                    String mProgramListID = MGSVServer.mapPageids.get(programId);
                    if(mWidgetsListAdapter!=null) {
                        mWidgetsListAdapter.setmProgramListID(mProgramListID);
                    }
                    requestWidgetsForLoading(mProgramListID, true);
                    pageId = mProgramListID;
                    MGSVLogUtil.d("MGSVLogUtil","processingClipboardInfo pageId="+pageId);
                }
            }

            @Override
            public void onFail(String errMsg, Exception t) {
                // Message 2 carries the error text to the handler so the error state is shown on
                // the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = errMsg;
                message.sendToTarget();

                dealFailEvent(startTime, errMsg, t);
            }

        });
    }

    /**
     * Fills the static rate fields, MGSVAdObject and shared preferences from one config response.
     * Any exception stops parsing at that point, so keys written before it stay in place and later
     * ones keep their old values.
     */
    private void getPageFunctionParamters(){
        MGSVServer.getMGSVServer(mContext).getPlayerFunctionParamters(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                JSONObject root = null;
                try {
                    MGSVLogUtil.i("PROVINCE_AD", "getPageFunctionParamters onSuccess: result: " + result);
                    root = new JSONObject(result);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                if(root!=null && root.optInt("code") == 200){
                    try {
                        String maxRateStr = null;
                        JSONObject maxRateObj = null;
                        String revRateStr = null;
                        JSONObject revRateObj = null;
                        JSONObject playSubBootObj = null;
                        JSONObject playLinkEventBtn = null;
                        //广告
                        JSONObject adObject = null;

                        String channelID = ManifestUtils.Companion.getChannelID(mContext);
                        JSONObject body = root.optJSONObject("body");
                        // The section key combines channel and terminal ids, e.g. channel "A" and
                        // terminal "B" give "A_provincialsdk_B_play".
                        JSONObject playObject = body.optJSONObject(channelID+"_provincialsdk_"+ManifestUtils.Companion.getTerminalID(mContext)+"_play");
                        maxRateStr = playObject.optString("maxRate");
                        // maxRate holds an object encoded as a string, so it is parsed a second
                        // time. If it is missing, optString gives "" and the JSONObject
                        // constructor throws, which skips everything below, the ad config
                        // included.
                        maxRateObj = new JSONObject(maxRateStr);
                        maxRate = maxRateObj.optString("rateDesc");
                        maxRateType = maxRateObj.optInt("rateType");
                        revRateStr = playObject.optString("revRate");
                        revRateObj = new JSONObject(revRateStr);
                        defaultRate = revRateObj.optString("rateDesc");
                        defaultRateType = revRateObj.optInt("rateType");
                        JSONArray playTrySubBootArray = playObject.optJSONArray("playTrySubBoot");
                        // Only a non-empty array overwrites "prompt"; an empty or missing one
                        // leaves the stored value from an earlier response.
                        if(playTrySubBootArray!=null && playTrySubBootArray.length()>0){
                            MGSVSharedPreferUtil.write(mAppContext, "prompt", playTrySubBootArray.toString());
                        }
                        JSONArray playSubBootArray = playObject.optJSONArray("playSubBoot");
                        if(playSubBootArray!=null && playSubBootArray.length()>0){
                            // Only the first entry of playSubBoot is used.
                            playSubBootObj = playSubBootArray.getJSONObject(0);
                            //试看
                            if(playSubBootObj!=null){
                                //普通订购按钮文案
                                if (playSubBootObj.has("playOrdinaryCopywri")) {
                                    String playOrdinaryCopywri = playSubBootObj.optString("playOrdinaryCopywri");
                                    MGSVSharedPreferUtil.write(mAppContext, "playOrdinaryCopywri", playOrdinaryCopywri);
                                }
                                //直接跳转活动按钮文案
                                if (playSubBootObj.has("playLinkCopywri")) {
                                    String playLinkCopywri = playSubBootObj.optString("playLinkCopywri");
                                    MGSVSharedPreferUtil.write(mAppContext, "playLinkCopywri", playLinkCopywri);
                                }
                                //菜单栏跳转网页的网址
                                playLinkEventBtn = playSubBootObj.optJSONObject("playLinkEventBtn");
                                if (playLinkEventBtn != null && playLinkEventBtn.optJSONObject("params") != null && playLinkEventBtn.optJSONObject("params").has("url")){
                                    String url = playLinkEventBtn.optJSONObject("params").optString("url");
                                    MGSVSharedPreferUtil.write(mAppContext, "url",url);
                                }
                            }
                        }
                        //广告
                        adObject = body.optJSONObject(channelID+"_provincialsdk_"+ManifestUtils.Companion.getTerminalID(mContext)+"_ad");
                        // MGSVAdObject fields are static and are replaced on every successful
                        // config load.
                        MGSVAdObject.supportAD = adObject.optBoolean("supportAD");
                        JSONArray adTypearray = adObject.optJSONArray("ADType");
                        // The array is rebuilt to the server's length, so ad types from an earlier
                        // response do not carry over.
                        MGSVAdObject.ADType = new String[adTypearray.length()];
                        for (int i = 0; i< adTypearray.length(); i++){
                            String adType = adTypearray.optString(i);
                            MGSVAdObject.ADType[i] = adType;
                        }
                        // Ad slot ids follow the same rule: written only when present, otherwise
                        // the stored id stays.
                        if(adObject.has("banner_id")){
                            String banner = adObject.optString("banner_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BANNER",banner);
                        }
                        if(adObject.has("pause_id")){
                            String pause = adObject.optString("pause_id");
                            MGSVSharedPreferUtil.write(mAppContext, "PAUSE",pause);
                        }
                        if(adObject.has("bplay_id")){
                            String bplay = adObject.optString("bplay_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BPLAY",bplay);
                        }
                        if(adObject.has("aplay_id")){
                            String aplay = adObject.optString("aplay_id");
                            MGSVSharedPreferUtil.write(mAppContext, "APLAY",aplay);
                        }
                        if(adObject.has("before_id")){
                            String before = adObject.optString("before_id");
                            MGSVSharedPreferUtil.write(mAppContext, "BEFORE",before);
                        }
                        if(adObject.has("after_id")){
                            String after = adObject.optString("after_id");
                            MGSVSharedPreferUtil.write(mAppContext, "AFTER",after);
                        }
                        if(adObject.has("insert_id")){
                            String insert = adObject.optString("insert_id");
                            MGSVSharedPreferUtil.write(mAppContext, "INSERT",insert);
                        }
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                }

            }

            @Override
            public void onFail(String errMsg) {
                Log.e("getPageFunctions",errMsg);
            }
        });
    }

    public void requestWidgetsData(String programListId) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int type) {
        // Type 1 means a chosen other area, so the id is kept as the area id.
        if(type == 1){//0:我的所在区域  1：所选其他区域
            mAreaID = programListId;
        }
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVErrorListener errorListener) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId);
        MGSVErrorManager.setOnErrorListener(errorListener);
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVWidgetListListener widgetListListener) {
        this.mgsvWidgetListListener = widgetListListener;
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int type, MGSVErrorListener errorListener, MGSVWidgetListListener widgetListListener) {
        MGSVErrorManager.setOnErrorListener(errorListener);
        this.mgsvWidgetListListener = widgetListListener;
        requestProvincePageId(programListId, type);
    }

    /**
     * The view goes through the handler as message 10 instead of being attached here; a null view,
     * or a call made before the handler exists, is ignored.
     */
    public void setCustomErrorView(LinearLayout view) {
        if (view == null) {
            return;
        }

        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 10;
            message.obj = view;
            message.sendToTarget();
        }
    }

    /**
     * Expects a non-null ViewGroup; customErrView is dereferenced without a check.
     */
    private void showCustomErrView(Object o) {
        ViewGroup customErrView = null;
        if (o != null) {
            customErrView = (ViewGroup) o;
        }
        errView.removeAllViews();
        // A view can only have one parent, so it is detached before being added. removeAllViews
        // also drops any siblings it had in that parent.
        ViewGroup parent = (ViewGroup) customErrView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        errView.addView(customErrView);
    }

    /**
     * Repeats the last request with the same id and type; for types other than 2 this redoes the
     * province lookup.
     */
    public void retry() {
        requestProvincePageId(mProgramListID, mType);
    }

    public void requestWidgetsData(String programListId, int left, int top, int right, int bottom) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
        // The padding is stored before the request so the widgets built for it use the new values.
        MGPaddingConfig.setPagePadding(new Rect(left, top, right, bottom));
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int left, int top, int right, int bottom, int type) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
        MGPaddingConfig.setPagePadding(new Rect(left, top, right, bottom));
        requestProvincePageId(programListId, type);
    }

    public void requestWidgetsData(String programListId, int playerWidgetWidth, int playerWidgetHeight) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" playerWidgetWidth:"+playerWidgetWidth+" playerWidgetHeight:"+playerWidgetHeight+" mWidgetsListAdapter:"+mWidgetsListAdapter);
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setPlayerWidgetSize(playerWidgetWidth, playerWidgetHeight);
        }
        requestProvincePageId(programListId,2);
    }

    public void requestWidgetsData(String programListId, int playerWidgetWidth, int playerWidgetHeight, int type) {
        MGSVLogUtil.d("MGSVWidgetsList","requestWidgetsData programId:"+programListId+" playerWidgetWidth:"+playerWidgetWidth+" playerWidgetHeight:"+playerWidgetHeight+" mWidgetsListAdapter:"+mWidgetsListAdapter);
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setPlayerWidgetSize(playerWidgetWidth, playerWidgetHeight);
        }
        requestProvincePageId(programListId,type);
    }

    public void onNetWorkReConnected(String programListId) {
        // Reloads only when a failure asked for it and the error view is showing. The flag is
        // cleared first so repeated network callbacks trigger a single reload.
        if(needReConnected && errView.getVisibility() == VISIBLE) {
            needReConnected = false;
            if(errView != null && errView.getVisibility() != GONE) {
                errView.setVisibility(GONE);
            }
            // Skipped while loading is already visible, so an in-flight request is not started
            // again.
            if (loadingView != null && loadingView.getVisibility() != VISIBLE) {
                // This always reloads as type 2, using programListId as the page id without the
                // province lookup.
                requestWidgetsData(programListId);
            }
        }
    }

    public void setNetFailedFitContent() {
        // Uses the 120dp dimension as the default width.
        setNetFailedFitContent(getResources().getDimensionPixelSize(R.dimen.mgsv_120dp));
    }

    public void setNetFailedFitContent(int contentWidth) {
        if (ivTipNetFailed != null && ivTipNetFailed.getLayoutParams() != null) {
            ivTipNetFailed.getLayoutParams().width = contentWidth;
            // Height keeps a 330:315 ratio using integer division, e.g. width 330 gives 315 and
            // width 120 gives 114.
            ivTipNetFailed.getLayoutParams().height = contentWidth * 315 / 330;
        }
    }

    public void setCompPadding(String compId, String layoutParams, int left, int top, int right, int bottom) {
        String cId = compId;
        // Without a component id there is nothing to key the padding on, so the call is dropped.
        if (TextUtils.isEmpty(cId)) {
            MGSVLogUtil.d("MGSVWidgetsList","Can not set comp padding.");
            return;
        }
        MGPaddingConfig.addCompPadding(cId,layoutParams,new Rect(left, top, right, bottom));
    }

    public void setCustomLoadingEndView(int layoutId){
        LRecyclerView.setCustomLoadingEndLayout(layoutId);
    }

    public void setCustomLoadingView(int layoutId){
        LRecyclerView.setCustomLoadingLayout(layoutId);
    }

    public void setCustomLoadingErrorView(int layoutId){
        LRecyclerView.setCustomLoadingErrorLayout(layoutId);
    }

    public void setCustomLoadingViewState(boolean visibility){
        LoadingFooter.setCustomLoadingViewState(visibility);
    }

    /**
     * The flag is also kept on the view so each new request pushes it to the adapter again,
     * covering the case where the adapter did not exist yet.
     */
    public void setCarouselAutoPlay(boolean carouselAutoPlay) {
        if(mWidgetsListAdapter!=null) {
            mWidgetsListAdapter.setCarouselAutoPlay(carouselAutoPlay);
        }
        this.carouselAutoPlay = carouselAutoPlay;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_widgets_list;
    }
}
