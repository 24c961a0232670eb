/*
 * Routes click actions, given as JSON strings with a type and a params object, either to screens
 * inside the SDK (vertical or landscape video player, built-in web view) or, when none applies, to
 * an external app started through the download service. The public doAction overloads only unpack
 * beans and forward to one of two private routers: one throttled by the shared lastDoActionTime
 * stamp, the other unthrottled and carrying full-screen and position extras. Before each external
 * launch, a stored promotion result is looked up by an id, turned into a JSON payload with a deep
 * link and put on the clipboard, and its pwId is reported; the trial, payment and skip-ad entry
 * points repeat that sequence. Tracking data embedded in an action is stripped for routing and
 * reported separately as a component click. Ad clicks open a resolvable deep link or fall back to
 * a landing page in the web view.
 */
package com.zendarel.video.components.activities.router;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VerticalVideoPlayingActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.vu.EndTrialDialog;
import com.zendarel.video.components.vu.EndTrialPayDialog;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.util.MGSVWebviewInterruptListener;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由处理类
 *
 */
public class MGSVRouterUtils {

    /**
     * Time in ms of the last accepted call to the throttled private doAction. It is static, so one
     * window covers every caller in the process; it starts at 0, so the first call always passes.
     */
    private static long lastDoActionTime;

    /**
     * 推广方式 2 搜索页
     *
     * @param context        context
     * @param resultBean     搜索结果bean
     * @param keyword        关键字
     * @param promotionWay   推广方式  2 搜索页   3首页banner
     * @param vspTag         SQM上报 搜索来源
     * @param vspKeys        SQM上报 搜索关键字
     * @param vspResultCount SQM上报 结果数量（推荐为空）
     */
    public static void doAction(Context context, MGSVOpenSearchResultBean resultBean, String keyword, String promotionWay, String vspTag, String vspKeys, String vspResultCount
    ) {
        // Arguments reach the throttled private overload by position, so keyword becomes its
        // pageId, vspTag its entranceDetails, vspKeys its pageName and vspResultCount its
        // sourceId; imageId is empty. A null pics yields an empty preview image, which the launch
        // code then skips.
        doAction(context, false, resultBean.getAction(), resultBean.getVideoType(), resultBean.getAssetID(), resultBean.getProgramType(),
                resultBean.getPics() != null ? resultBean.getPics().getImage(false, false) : ""
                , keyword, promotionWay, vspTag, vspKeys, vspResultCount, "");
    }

    public static void doAction(Context context, MGSVDisplayCompDataBean dataBean) {
        // Every tracking slot is empty, so promotionWay is "" and the fallback looks up the stored
        // promotion result by the action's location page id.
        doAction(context, false, dataBean.getAction(), dataBean.getVideoType(), dataBean.getAssetID(), dataBean.getProgramType(),
                dataBean.getPics() != null ? dataBean.getPics().getImage(false, false) : ""
                , "", "", "", "", "", "");
    }

    public static void doAction(Context context, MGSVDisplayCompDataBean dataBean, String keyword, String promotionWay, String vspTag, String vspKeys, String vspResultCount
    ) {
        // Same positional mapping as the search-result overload: keyword lands in pageId, and
        // vspTag, vspKeys and vspResultCount land in entranceDetails, pageName and sourceId.
        doAction(context, false, dataBean.getAction(), dataBean.getVideoType(), dataBean.getAssetID(), dataBean.getProgramType(),
                dataBean.getPics() != null ? dataBean.getPics().getImage(false, false) : ""
                , keyword, promotionWay, vspTag, vspKeys, vspResultCount, "");
    }

    public static void doAction(Context context, MGSVDisplayCompDataBean dataBean, boolean programFullScreen, int programPos) {
        // Goes to the unthrottled overload, which forwards full-screen and position extras to the
        // landscape player; with all tracking strings empty, its fallback keys the lookup by
        // location page id.
        doAction(context, false, dataBean.getAction(), dataBean.getVideoType(), dataBean.getAssetID(), dataBean.getProgramType(),
                dataBean.getPics() != null ? dataBean.getPics().getImage(false, false) : ""
                , programFullScreen, programPos, "", "", "", "", "", "");
    }

    /**
     * VOD 模块，item数据
     *
     * @param context             context
     * @param dataBean            标签数据
     * @param programFullScreen   是否是全屏
     * @param programPos          视频播放 位置
     * @param promotionWay        推广方式  2 搜索页   3首页banner
     * @param recommendId         SQM获取 推荐Id  （搜索、推荐才有）
     * @param recommendProductIds SQM获取 转码推荐的所有ProductID （搜索、推荐才有）
     * @param recommendChannels   SQM获取 转码推荐的channels （搜索、推荐才有）
     * @param recommendTraceIds   SQM获取 转码推荐的所有TraceID （搜索、推荐才有）
     */
    public static void doAction(Context context, MGSVDisplayCompDataBean dataBean, boolean programFullScreen, int programPos
            , String promotionWay, String recommendId, String recommendProductIds, String recommendChannels, String recommendTraceIds
    ) {
        // Positional mapping into the unthrottled overload: promotionWay becomes its
        // searchKeywords, recommendId its promotionWay, recommendProductIds its SqmRequestId,
        // recommendChannels its SqmProgramIdList, recommendTraceIds its SqmChannelIdList, and
        // SqmTrackegeIdList is empty. The "2"/"3" check there therefore tests the recommendId
        // value.
        doAction(context, false, dataBean.getAction(), dataBean.getVideoType(), dataBean.getAssetID(), dataBean.getProgramType(),
                dataBean.getPics() != null ? dataBean.getPics().getImage(false, false) : ""
                , programFullScreen, programPos, promotionWay, recommendId, recommendProductIds, recommendChannels, recommendTraceIds, "");
    }

    /**
     * VIP页  跳转到咪咕视频页面
     *
     * @param context         context
     * @param dataBean        标签数据
     * @param promotionWay    推广方式  2 搜索页   3首页banner  5 Vip弹窗
     * @param entranceDetails SQM上报 视频选集点击（搜索，推荐）、Banner位点击（Banner）有
     * @param pageName        SQM上报 视频选集点击（搜索，推荐）、Banner位点击（Banner）有
     * @param pageId          SQM上报 SQM上报 Banner Id  （Banner才有）
     */
    public static void doAction(Context context, MGSVGroupItemComponentExtraDataMatch dataBean, String promotionWay,
                                String entranceDetails, String pageName, String pageId, String sourceId
    ) {
        // Only the action and actionId come from the bean; actionId fills the assetID slot used
        // for the saved-episode lookup. By position, promotionWay becomes pageId, entranceDetails
        // becomes promotionWay, pageName becomes entranceDetails, pageId becomes pageName, and
        // sourceId stays sourceId.
        doAction(context, false, dataBean.getAction(), "", dataBean.getActionId(), "", ""
                , promotionWay, entranceDetails, pageName, pageId, sourceId, "");
    }


    public static void doAction(Context context, boolean showHBDialog, String action, String videoType) {
        // This is the only public entry that lets the caller set showHBDialog, which is forwarded
        // to the download service start check when the fallback runs.
        doAction(context, showHBDialog, action, videoType, "", "", ""
                , "", "", "", "", "", "");
    }

    /**
     * 跳转到咪咕视频页面
     *
     * @param context         context
     * @param action          action参数
     * @param videoType       videoType参数
     * @param promotionWay    推广方式  2 搜索页   3首页banner  5 Vip弹窗
     * @param pageId          SQM上报 Banner Id
     * @param entranceDetails SQM上报  Banner位点击
     * @param pageName        SQM上报
     * @param sourceId        SQM上报 sourceId
     */
    public static void doAction(Context context, String action, String videoType
            , String promotionWay, String pageId, String entranceDetails, String pageName, String sourceId
    ) {
        // The public promotionWay and pageId arrive swapped relative to the private signature:
        // promotionWay fills its pageId and pageId fills its promotionWay, while the remaining
        // fields keep their names.
        doAction(context, false, action, videoType, "", "", ""
                , promotionWay, pageId, entranceDetails, pageName, sourceId, "");
    }

    public static void doAction(Context context, String action, String videoType, String img) {
        // img is passed as nextPageImg, so a successful local launch carries it as the previewImg
        // extra.
        doAction(context, false, action, videoType, "", "", img
                , "", "", "", "", "", "");
    }


    /* @param action 路由地址
     * @param videoType videoType参数
     * @param assetID ACTION没有取assetID
     * @param programType ACTION没有取ItemType
     * @param showHBDialog 传给下载服务的启动检查
     * @param nextPageImg 显示下级页面 图片
     */
    private static void doAction(Context context, boolean showHBDialog, String action, String videoType, String assetID, String programType
            , String nextPageImg
            , String pageId, String promotionWay, String entranceDetails, String pageName, String sourceId, String imageId
    ) {

        // Throttle: a call within twice the jump-tap timeout of the last accepted one is dropped.
        // With a timeout of T ms, calls at t and t+2T-1 run once, while calls at t and t+2T both
        // run. The overload taking programFullScreen has no such check.
        if ((System.currentTimeMillis() - lastDoActionTime) < ViewConfiguration.getJumpTapTimeout() * 2) {
            return;
        }
        // Stamped before parsing, so even an action that fails to parse or is rejected still
        // blocks further calls for the window.
        lastDoActionTime = System.currentTimeMillis();
        try {
            String doaction = action;
            // Tracking data is stripped before routing, so only routing keys reach the parser and
            // the external app; the original action, still holding the tracking block, is kept for
            // sqmCompClick.
            if (action.contains("COMP_DATA_SQM")) {
                doaction = getAction(action);
            }
            JSONObject actionJSONObject = new JSONObject(doaction);
            MGSVLogUtil.e("MGSVLogUtil", "action=" + doaction);
            String type = actionJSONObject.optString("type");
            // Without a type or a params object nothing is launched and no component click is
            // reported, yet the throttle stamp stays set.
            if (TextUtils.isEmpty(type) || actionJSONObject.optJSONObject("params") == null) {
                return;
            }
            boolean actSucc = false;
            if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                String contentID = actionJSONObject.optJSONObject("params").optString("contentID");
                // A saved episode for this asset may replace the action's contentID. An empty
                // result means no local player launch and a fall through to the external app.
                String programId = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(),
                        assetID, contentID, programType);
                String pageID = actionJSONObject.optJSONObject("params").optString("pageID");
                // autoPlayType VERTICAL_PLAYER selects the vertical player; any other value,
                // including a missing one (optString gives ""), selects the landscape player.
                String autoPlayType = actionJSONObject.optJSONObject("params").optString("autoPlayType");
                //垂直 横屏
                if (autoPlayType.equalsIgnoreCase("VERTICAL_PLAYER")) {
                    if (!TextUtils.isEmpty(programId)) {
                        Intent it = new Intent(context, VerticalVideoPlayingActivity.class);
                        it.putExtra("programId", programId);
                        it.putExtra("pageID", pageID);
                        it.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                        // 哪个模块，videoType
                        if (videoType != null && !TextUtils.isEmpty(videoType)) {
                            it.putExtra("dataVideoType", videoType);
                        }
                        if (!TextUtils.isEmpty(nextPageImg)) {
                            it.putExtra("previewImg", nextPageImg);
                        }
                        // NEW_TASK lets the launch work when context is not an Activity.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        // Marks the action handled, which skips the external-app fallback below.
                        actSucc = true;
                    }

                } else if (!TextUtils.isEmpty(programId)) {
                    Intent it = new Intent(context, VideoPlayingActivity.class);
                    it.putExtra("programId", programId);
                    it.putExtra("pageID", pageID);
                    it.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    // 哪个模块，videoType
                    if (videoType != null && !TextUtils.isEmpty(videoType)) {
                        it.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(nextPageImg)) {
                        it.putExtra("previewImg", nextPageImg);
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    actSucc = true;
                }
            } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                String url = actionJSONObject.optJSONObject("params").optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // When the SDK-wide interrupt flag is set and the context implements the
                    // listener, the host receives the URL instead of the built-in web view; either
                    // way the action counts as handled.
                    if (MGSVSDK.isWebViewInterrunped && context instanceof MGSVWebviewInterruptListener) {
                        ((MGSVWebviewInterruptListener) context).onMGSVUrlClick(url);
                    } else {
                        Intent intent = new Intent(context, MGSVWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("web_H5", url);
                        context.startActivity(intent);
                    }
                    actSucc = true;
                }
            } else if (type.equalsIgnoreCase("VERTICAL_PLAYER")) {
                // A top-level VERTICAL_PLAYER type always targets the vertical player, resolved
                // through the same saved-episode lookup as the detail page.
                String recommendContentID = actionJSONObject.optJSONObject("params").optString("contentID");
                String recommendProgramId = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(),
                        assetID, recommendContentID, programType);
                String recommendPageID = actionJSONObject.optJSONObject("params").optString("pageID");

                if (!TextUtils.isEmpty(recommendProgramId)) {
                    Intent it = new Intent(context, VerticalVideoPlayingActivity.class);
                    it.putExtra("programId", recommendProgramId);
                    it.putExtra("pageID", recommendPageID);
                    it.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    // 哪个模块，videoType
                    if (videoType != null && !TextUtils.isEmpty(videoType)) {
                        it.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(nextPageImg)) {
                        it.putExtra("previewImg", nextPageImg);
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    actSucc = true;
                }

            }

            // 本地无法处理时，打开咪咕视频
            if (!actSucc) {
                // Reached for unhandled types, empty program ids or empty URLs. The page id is the
                // part of params.location before the first '#': "p1#tab" gives "p1", "p1" stays
                // "p1", "#tab" gives "".
                String locationPageId = "";
                String sosJumpLocation = actionJSONObject.optJSONObject("params").optString("location");
                if (!TextUtils.isEmpty(sosJumpLocation)) {
                    int locationWenHao = sosJumpLocation.indexOf("#");
                    locationPageId = locationWenHao >= 0 ? sosJumpLocation.substring(0, locationWenHao) : sosJumpLocation;
                    MGSVLogUtil.d("MGSVLogUtil", "locationPageId=" + locationPageId);
                }
                String result;
                // Ways "2" and "3" key the stored promotion result by the pageId argument, and any
                // other way uses the location page id. A null promotionWay throws here; the catch
                // below swallows it, so nothing is launched.
                if (promotionWay.equals("2") || promotionWay.equals("3")) {
                    result = getPromotionWayResult(context, pageId);
                } else {
                    result = getPromotionWayResult(context, locationPageId);
                }
                // The clipboard payload and the reported pwId both come from the same stored
                // result. An empty result gives an empty pwId and leaves the clipboard untouched.
                processingClipboardInfo(context, locationPageId, result);
                MGSVSqm.navigateMiguApp(getPwId(result), pageId, locationPageId, promotionWay, entranceDetails, pageName, sourceId, imageId);
                // The download service receives the stripped action for the external package,
                // together with showHBDialog.
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", doaction, showHBDialog);
            }
            // Reported for both local launches and fallbacks, using the unstripped action. It is
            // skipped only on an early return or an exception above.
            sqmCompClick(action);
        } catch (Exception e) {
            // Any failure, including malformed JSON, a null action or a null promotionWay, is
            // logged and swallowed.
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
    }


    /**
     * 非VIP页，只有搜索页和推荐页进入
     *
     * @param context            context
     * @param action             action参数
     * @param videoType          videoType参数
     * @param assetID            SQM 搜索或则推荐节目Id
     * @param programType        SQM 节目类型(搜索或则推荐)
     * @param nextPageImg        显示下级页面 图片
     * @param programFullScreen  视频是否要全屏播放（搜索非VIP，才有）
     * @param programPos         视频播放 位置 （搜索非VIP，才有）
     * @param searchKeywords     搜索关键字
     * @param promotionWay       推广方式  2 搜索页   3首页banner
     * @param SqmRequestId       SQM获取 （搜索、推荐才有）
     * @param SqmProgramIdList   SQM获取 （搜索、推荐才有）
     * @param SqmChannelIdList   SQM获取 （搜索、推荐才有）
     * @param SqmTrackegeIdList  SQM获取 （搜索、推荐才有）
     */
    private static void doAction(Context context, boolean showHBDialog, String action, String videoType, String assetID, String programType
            , String nextPageImg
            , boolean programFullScreen, int programPos, String searchKeywords, String promotionWay, String SqmRequestId, String
                                         SqmProgramIdList,
                                 String SqmChannelIdList, String SqmTrackegeIdList
    ) {

        // Unthrottled router for the full-screen and position variant. It handles only
        // JUMP_DETAIL_PAGE (always the landscape player) and JUMP_H5_BY_WEB_VIEW (always the
        // built-in web view, ignoring the interrupt flag); every other type goes to the fallback.
        try {
            String doaction = action;
            if (action.contains("COMP_DATA_SQM")) {
                doaction = getAction(action);
            }
            JSONObject actionJSONObject = new JSONObject(doaction);
            MGSVLogUtil.e("MGSVLogUtil", "action=" + doaction);
            String type = actionJSONObject.optString("type");
            if (TextUtils.isEmpty(type) || actionJSONObject.optJSONObject("params") == null) {
                return;
            }
            boolean actSucc = false;
            if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                String contentID = actionJSONObject.optJSONObject("params").optString("contentID");
                String programId = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(),
                        assetID, contentID, programType);
                String pageID = actionJSONObject.optJSONObject("params").optString("pageID");

                if (!TextUtils.isEmpty(programId)) {
                    Intent it = new Intent(context, VideoPlayingActivity.class);
                    it.putExtra("programId", programId);
                    it.putExtra("programFullScreen", programFullScreen); //是否全屏
                    it.putExtra("programPos", programPos);              //播放位置
                    it.putExtra("pageID", pageID);
                    it.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    // 哪个模块，videoType
                    if (videoType != null && !TextUtils.isEmpty(videoType)) {
                        it.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(nextPageImg)) {
                        it.putExtra("previewImg", nextPageImg);
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    actSucc = true;
                }
            } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                String url = actionJSONObject.optJSONObject("params").optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, MGSVWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("web_H5", url);
                    context.startActivity(intent);
                    actSucc = true;
                }
            }

            // 本地无法处理时，打开咪咕视频
            if (!actSucc) {
                String locationPageId = "";
                String sosJumpLocation = actionJSONObject.optJSONObject("params").optString("location");
                if (!TextUtils.isEmpty(sosJumpLocation)) {
                    int locationWenHao = sosJumpLocation.indexOf("#");
                    locationPageId = locationWenHao >= 0 ? sosJumpLocation.substring(0, locationWenHao) : sosJumpLocation;
                    MGSVLogUtil.d("MGSVLogUtil", "locationPageId=" + locationPageId);
                }
                String promotionWayResult = "";
                // Here ways "2" and "3" key the lookup by searchKeywords rather than by a page id.
                if (promotionWay.equals("2") || promotionWay.equals("3")) {
                    promotionWayResult = getPromotionWayResult(context, searchKeywords);
                } else {
                    promotionWayResult = getPromotionWayResult(context, locationPageId);
                }
                processingClipboardInfo(context, locationPageId, promotionWayResult);
                // The report receives searchKeywords and the four recommendation values where the
                // throttled overload passes its banner fields.
                MGSVSqm.navigateMiguApp(getPwId(promotionWayResult), searchKeywords, locationPageId, promotionWay, SqmRequestId, SqmProgramIdList, SqmChannelIdList, SqmTrackegeIdList);
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", doaction, showHBDialog);
            }
            sqmCompClick(action);
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
    }

    /**
     * 试看窗口 点击处理
     *
     * @param buttonType  点击类型：查看详情，成为会员（APP端无登录）
     * @param sqmFrameID  SQM 点击或曝光的frameid（如 response_FrameID）
     * @param sqmPageID   SQM 框架ID（如：response_FrameID）
     */
    public static void endTrialAction(Context context, boolean isLogin, boolean isVip, String buttonType, String videoAmount, String expireAmount, String videoPeriodType,
                                      String sqmFrameID, String sqmPageID) {
        // The promotion way is fixed at "3" and the stored result is keyed by the frame id.
        // Passing an empty location page id makes the clipboard deep link carry an empty pageID.
        String promotionWay = "3";
        String result = getPromotionWayResult(context, sqmFrameID);
        processingClipboardInfo(context, "", result);
        MGSVSqm.navigateMiguApp(getPwId(result), sqmFrameID, sqmPageID, promotionWay, "", "", "", "");
        // The dialog opens whether or not a stored result was found. The extra keys differ from
        // the parameter names (expiredAmount, periodUnit), so the dialog must read these exact
        // keys.
        Intent it = new Intent(context, EndTrialDialog.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("isLogin", isLogin);
        it.putExtra("isVip", isVip);
        it.putExtra("buttonType", buttonType);
        it.putExtra("videoAmount", videoAmount);
        it.putExtra("expiredAmount", expireAmount);
        it.putExtra("periodUnit", videoPeriodType);

        context.startActivity(it);
    }


    /**
     * 缴费打开咪咕视频窗口
     *
     * @param isPaySucc       点击类型：缴费成功，缴费失败
     * @param entranceDetails SQM 点击或曝光的frameid（如 response_FrameID）
     * @param pageName        SQM 框架ID（如：response_FrameID）
     */
    public static void payTicketsAction(Context context, boolean isPaySucc, String entranceDetails, String pageName) {
        String promotionWay = "3";
        // Runs the same lookup, clipboard and report steps as endTrialAction, keyed by
        // entranceDetails, before showing the payment result dialog.
        String result = getPromotionWayResult(context, entranceDetails);
        processingClipboardInfo(context, "", result);
        MGSVSqm.navigateMiguApp(getPwId(result), entranceDetails, pageName, promotionWay, "", "", "", "");
        Intent it = new Intent(context, EndTrialPayDialog.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("isPaySuccess", isPaySucc);
        context.startActivity(it);
    }

    /**
     * 点击跳过广告
     *
     * @param entranceDetails SQM 点击或曝光的frameid（如 response_FrameID）
     * @param pageName        SQM 框架ID（如：response_FrameID）
     */
    public static void clickJumpAd(Context context, String entranceDetails, String pageName) {
        String promotionWay = "3";
        String result = getPromotionWayResult(context, entranceDetails);
        processingClipboardInfo(context, "", result);
        MGSVSqm.navigateMiguApp(getPwId(result), entranceDetails, pageName, promotionWay, "", "", "", "");
        // Starts the external app with an empty action string and false for the dialog check.
        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", "", false);
    }

    /**
     * Lets the player widget route ad clicks through onAdClick; the listener holds the given
     * context for as long as it lives.
     */
    public static MGSVPlayingWidget.OnAdClickListener newOnAdClickListener(final Context act) {
        return new MGSVPlayingWidget.OnAdClickListener() {
            @Override
            public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                MGSVRouterUtils.onAdClick(act, s, miguClickReturnDataRef);
            }
        };
    }


    public static void onAdClick(final Context act, String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
        // A null data ref does nothing.
        if (miguClickReturnDataRef == null) {
            return;
        }
        String deepLink = miguClickReturnDataRef.getDeeplink();
        // A null deep link becomes "", so Uri.parse never receives null.
        if (deepLink == null) {
            deepLink = "";
        }
        Uri uri = Uri.parse(deepLink);
        final Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = act.getPackageManager();
        // The deep link is launched only if at least one activity resolves it, and CLEAR_TASK with
        // NEW_TASK starts it in a fresh task. Otherwise a non-empty landing URL opens in the web
        // view flagged as coming from an ad; with neither, the click is ignored.
        List<ResolveInfo> acts = packageManager.queryIntentActivities(it, 0);
        boolean isValid = acts != null && acts.size() > 0;
        if (isValid) {
            act.startActivity(it);
        } else if (!TextUtils.isEmpty(miguClickReturnDataRef.getLandingUrl())) {
            final String url = miguClickReturnDataRef.getLandingUrl();
            // Only the web view launch is guarded, and an exception here is printed and dropped.
            try {
                Intent intent = new Intent(act, MGSVWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_H5", url);
                intent.putExtra("isFromAd", true);
                act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the action re-serialized without the tracking key. Input that cannot be parsed comes
     * back unchanged, so the later parse in doAction fails and is caught there.
     */
    private static String getAction(String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            if (jsonObject.has("COMP_DATA_SQM")) {//去除SQM参数 跳转
                jsonObject.remove("COMP_DATA_SQM");
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * Reports a component click only when the action carries a tracking object. The parsed block
     * gets KEY_PROGRAM_ID set to params.contentID ("" when absent); this is the action's own id,
     * not the saved episode id. A missing params object throws, the exception is caught, and
     * nothing is reported.
     */
    private static void sqmCompClick(String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            if (jsonObject.has("COMP_DATA_SQM")) {
                String contentId = jsonObject.optJSONObject("params").optString("contentID");

                JSONObject sqmJSON = jsonObject.optJSONObject("COMP_DATA_SQM");
                if (sqmJSON != null) {
                    sqmJSON.put("KEY_PROGRAM_ID", contentId);
                    MGSVSqm.compClickEvent(sqmJSON);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored promotion result under whatever id the caller chose (page id, frame id
     * or keywords). An empty id or null context returns "" without touching storage.
     */
    public static String getPromotionWayResult(Context context, String pageId) {
        String result = "";
        if (!TextUtils.isEmpty(pageId) && context != null) {
            MGSVLogUtil.d("MGSVLogUtil", "processingClipboardInfo id=" + pageId);
            result = MGSVSharedPreferUtil.read(context, pageId);
            MGSVLogUtil.d("MGSVLogUtil", "processingClipboardInfo result=" + result);
        }
        return result;
    }

    /**
     * Writes the promotion payload to the primary clipboard with the label MGSVSDK. An empty
     * result builds "" and leaves the clipboard alone, while a non-empty result that is not valid
     * JSON still produces "{}", and that gets written.
     */
    public static void processingClipboardInfo(Context context, String locationPageId, String result) {
        if (context == null) {
            return;
        }
        String resultStr = resultToPromotionBean(context, result, locationPageId);
        MGSVLogUtil.d("MGSVLogUtil", "processingClipboardInfo info=" + resultStr);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(resultStr)) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("MGSVSDK", resultStr));
        }
    }

    /**
     * Reads pwId from the stored result. Empty input, unparsable JSON or a missing key all give
     * "".
     */
    public static String getPwId(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        String pwId = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            pwId = (String) jsonObject.get("pwId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pwId;
    }

    /**
     * Builds a promotion block and an extra-data block under one top-level key. The promotion
     * block holds a unique id, way and wayId copied from the result's promotionWay and pwId, and a
     * ticks block with an empty event and the current datetime. The extra-data block holds a deep
     * link to pageId. A null context or empty result returns "".
     */
    public static String resultToPromotionBean(Context context, String result, String pageId) {
        if (context == null || TextUtils.isEmpty(result)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            JSONObject ticksJSONObject = new JSONObject();
            ticksJSONObject.put("event", "");
            ticksJSONObject.put("timestamp", MGSVTools.currentDatetime());
            JSONObject promotionJsonObject = new JSONObject();
            // The id joins the device UUID with the current epoch millis, so it changes on every
            // call.
            promotionJsonObject.put("id", MGSVViewDisplayUtil.getUUID(context) + Calendar.getInstance().getTimeInMillis()); //唯一ID
            // get throws when promotionWay or pwId is missing. A result lacking either therefore
            // yields "{}" rather than a partial object.
            promotionJsonObject.put("way", resultJsonObject.get("promotionWay")); //推广方式
            promotionJsonObject.put("wayId", resultJsonObject.get("pwId")); //推广方式对应的wayID
            promotionJsonObject.put("ticks", ticksJSONObject);
            JSONObject deeplJsonObject = new JSONObject();
            String deepLink = generateDeepLink(pageId);
            deeplJsonObject.put("deepLink", deepLink);

            JSONObject miguVideoJsonObject = new JSONObject();
            miguVideoJsonObject.put("extraDta", deeplJsonObject);
            miguVideoJsonObject.put("promotion", promotionJsonObject);
            jsonObject.put("miguVideo", miguVideoJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds an inner-page action whose pageID is location, with fixed frame and location values.
     * Its JSON is URL-encoded as UTF-8 into the action query parameter, and the current millis are
     * appended as urlTimeStamp, so repeated calls differ. Returns "" if building the JSON or
     * encoding fails.
     */
    public static String generateDeepLink(String location) {
        try {
            JSONObject paramsJSONObject = new JSONObject();
            paramsJSONObject.put("path", "");
            paramsJSONObject.put("frameID", "default-frame");
            paramsJSONObject.put("contentID", "");
            paramsJSONObject.put("pageID", location);
            paramsJSONObject.put("location", "provincialsdk");

            JSONObject actionJSONObject = new JSONObject();
            actionJSONObject.put("type", "JUMP_INNER_NEW_PAGE");
            actionJSONObject.put("params", paramsJSONObject);
            try {
                return "miguvideo://miguvideo?action=" + URLEncoder.encode(actionJSONObject.toString(), "UTF-8") + "&urlTimeStamp="
                        + System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
