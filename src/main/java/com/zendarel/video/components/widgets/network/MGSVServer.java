/*
 * Builds HTTP requests for the component SDK and hands them to the shared connection utility, with
 * one method per backend call. Each public method fills query parameters or a JSON body and takes
 * a fresh common header from getHeader. It then passes the request to one of two send overloads,
 * which differ only in callback type; both record failures with MGSVErrorManager before passing
 * them on. Login state is read from shared preferences at call time. getHeader adds the user's
 * identity only when isLogin is set, and meshInfo sends nothing without it. getProvincePageId and
 * initCdnDomain also keep state: the static page map and the CDN domain cache.
 */
package com.zendarel.video.components.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.mgsv.sdk.common.ILogin;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.utils.FileCache;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback2;
import com.zendarel.video.components.widgets.bean.MGSVSalesPricingBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentDataSourceRequestBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVErrorManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 组件 SDK 的网络请求入口（单例）：展示页面/分组/组件数据、播放地址与鉴权、节目详情、观看历史与收藏、
 * 会员与登录、计费、直播、搜索与推荐。每个请求异步发出，原始应答交给回调（在网络线程上）。
 * 历史与收藏都发往 mesh-info 服务，由请求头 realpath 区分具体接口。
 */
public class MGSVServer {
    private static final String TAG = "MGSVServer";
    /**
     * A lazily created single instance shared by all callers. The first Context passed in decides
     * which application context is used.
     */
    private static MGSVServer mMGSVServer;

    /**
     * 省份页面映射：节目单/区域 id 到该省份实际使用的页面 id（getProvincePageId 的结果）
     */
    public static Map<String, String> mapPageids = new HashMap<>();

    /**
     * Serves both as the cache file name and as the entry key under which initCdnDomain stores the
     * map from hosts to paths.
     */
    private static final String CDN_CACHE_KEY = "mgsv_cdn_domain_key";

    private Context mContext;

    public static MGSVServer getMGSVServer(Context context) {
        // Double-checked creation. The outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (mMGSVServer == null) {
            synchronized (MGSVServer.class) {
                if (mMGSVServer == null) {
                    mMGSVServer = new MGSVServer(context);
                }
            }
        }
        return mMGSVServer;
    }

    private MGSVServer(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // that was passed in.
        this.mContext = context.getApplicationContext();
    }

    // ------------------------------------------------------------------ 登录

    /**
     * 用宿主提供的登录实现登录：请求的地址、方法、头和内容由这里准备，实现类发出请求并回调结果
     */
    public void login(Class<? extends ILogin> cla, String token, MGSVHttpResponseCallback callback) {
        try {
            // The login class is created by reflection, so it needs a public no-argument
            // constructor. A failure there falls into the catch below and reaches callback.onFail.
            ILogin login = cla.newInstance();
            login.setUrl(MGSVResource.getImplicitLogin(mContext));
            login.setMethod("POST");
            login.setHeaders(getHeader());
            login.setParams(new HashMap<String, String>());
            JSONObject body = new JSONObject();
            body.put("token", token);
            body.put("clientId", SdkUtil.generateUdid(mContext));
            login.setBody(body.toString());
            // Sending is left to the ILogin implementation, which gets the token again along with
            // the caller's callback.
            login.login(token, callback);
        } catch (Exception e) {
            MGSVLogUtil.e(TAG, "login e=" + e);
            if (callback != null) {
                callback.onFail(e.toString());
            }
        }
    }

    /**
     * 隐式登录：用宿主的 token 换取用户身份
     */
    public void implicitLogin(String token, MGSVNetHandler callback) {
        MGSVHeader header = getHeader();
        header.setContentType("application/json");
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("clientId", SdkUtil.generateUdid(mContext));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        send(new MGSVHttpRequest(MGSVResource.getImplicitLogin(mContext), "POST", header,
                new HashMap<String, String>(), body.toString()), callback);
    }

    public void logout(MGSVNetHandler callback) {
        MGSVHeader header = getHeader();
        header.setContentType("application/json");
        JSONObject body = new JSONObject();
        try {
            // The identity comes from shared preferences as last stored. Nothing here checks that
            // the user is logged in.
            body.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
            body.put("userToken", MGSVSharedPreferUtil.read(mContext, "userToken"));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        send(new MGSVHttpRequest(MGSVResource.getLogout(mContext), "POST", header,
                new HashMap<String, String>(), body.toString()), callback);
    }

    /**
     * 查询号码是否为会员
     */
    public void getMember(String phoneNumber, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        send(new MGSVHttpRequest(MGSVResource.getMember(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 配置

    /**
     * 全局图片（角标）配置
     */
    public void getSettingsList(MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("paramKey", MGSVConfig.PARAM_KEY);
        send(new MGSVHttpRequest(MGSVResource.getSettingsList(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 省份页面映射，成功后填入 {@link #mapPageids}
     */
    public void getProvincePageId(final MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        params.put("terminalId", ManifestUtils.Companion.getTerminalID(mContext));
        send(new MGSVHttpRequest(MGSVResource.getProvincePageId(mContext), "GET", getHeader(), params, null),
                new MGSVNetHandler2() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Expects a shape of {body: {pageIds: {...}}}. If a level is missing,
                            // the copy is simply skipped.
                            JSONObject body = new JSONObject(result).optJSONObject("body");
                            JSONObject pageIds = body == null ? null : body.optJSONObject("pageIds");
                            if (pageIds != null) {
                                Iterator<String> keys = pageIds.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Entries are merged into the static map. Keys from an earlier
                                    // response stay unless they are overwritten, and nothing is
                                    // cleared.
                                    mapPageids.put(key, pageIds.optString(key));
                                }
                            }
                        } catch (JSONException e) {
                            MGSVLogUtil.e(TAG, e.getMessage());
                        }
                        // The raw response is forwarded even when parsing failed, so a caller
                        // cannot tell from this callback whether mapPageids was filled.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(String msg, Exception e) {
                        if (callback != null) {
                            callback.onFail(msg, e);
                        }
                    }
                });
    }

    /**
     * 播放功能参数（码率、试看引导、广告位）
     */
    public void getPlayerFunctionParamters(MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        params.put("terminalId", ManifestUtils.Companion.getTerminalID(mContext));
        send(new MGSVHttpRequest(MGSVResource.getPlayerFunctionParamters(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 拉取 CDN 域名列表（域名 → 接口路径），写入缓存并立即生效
     */
    public void initCdnDomain() {
        Map<String, String> params = new HashMap<>();
        params.put("configKey", MGSVConfig.getConfigKey(mContext));
        params.put("type", "cdnDomain");
        // Takes no callback. The result only changes the cache, and a failure is just logged.
        send(new MGSVHttpRequest(MGSVResource.getConfig(mContext), "GET", getHeader(), params, null), new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject body = root.optJSONObject("body");
                    JSONObject domains = body == null ? null : body.optJSONObject("cdnDomains");
                    // The cache is updated only when the code is 200 and a cdnDomains object is
                    // present; otherwise the current cache stays.
                    if (root.optInt("code") != 200 || domains == null) {
                        return;
                    }
                    HashMap<String, List<String>> domainMap = new HashMap<>();
                    Iterator<String> hosts = domains.keys();
                    while (hosts.hasNext()) {
                        String host = hosts.next();
                        JSONArray paths = domains.optJSONArray(host);
                        List<String> list = new ArrayList<>();
                        // A host whose value is not an array gets an empty path list rather than
                        // being dropped.
                        for (int i = 0; paths != null && i < paths.length(); i++) {
                            list.add(paths.optString(i));
                        }
                        domainMap.put(host, list);
                    }
                    FileCache fileCache = FileCache.get(mContext, CDN_CACHE_KEY);
                    // The map is stored for later starts and also applied at once through
                    // updateCdnCache.
                    fileCache.put(CDN_CACHE_KEY, domainMap);
                    fileCache.updateCdnCache(domainMap);
                } catch (Exception e) {
                    MGSVLogUtil.e(TAG, "initCdnDomain e=" + e);
                }
            }

            @Override
            public void onFail(String result) {
                MGSVLogUtil.i(TAG, "initCdnDomain onFail " + result);
            }
        });
    }

    // ------------------------------------------------------------------ 展示

    /**
     * 页面：分组及其组件
     */
    public void getDisplayLayoutPages(String pageId, boolean isPreview, MGSVNetHandler callback) {
        send(pagesRequest(pageId, isPreview), callback);
    }

    /**
     * Sends the same request as the overload above. Only the callback type differs, and it selects
     * the send overload.
     */
    public void getDisplayLayoutPages(String pageId, boolean isPreview, MGSVNetHandler2 callback) {
        send(pagesRequest(pageId, isPreview), callback);
    }

    private MGSVHttpRequest pagesRequest(String pageId, boolean isPreview) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        // Sent as the text true or false.
        params.put("preview", String.valueOf(isPreview));
        return new MGSVHttpRequest(MGSVResource.getDisplayLayoutPages(mContext), "GET", getHeader(), params, null);
    }

    /**
     * 一个分组里各组件的数据
     */
    public void getDisplayLayoutGroups(String pageId, String groupId, MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("groupId", groupId);
        send(new MGSVHttpRequest(MGSVResource.getDisplayLayoutGroups(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 组件数据（节目单），第一页
     */
    public void getDisplayLayoutComps(String compId, MGSVNetHandler callback) {
        // Defaults to page 1.
        getDisplayLayoutComps(compId, 1, callback);
    }

    public void getDisplayLayoutComps(String compId, int pageNo, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("compId", compId);
        params.put("pageNo", String.valueOf(pageNo));
        send(new MGSVHttpRequest(MGSVResource.getDisplayLayoutComps(mContext), "GET", getHeader(), params, null), callback);
    }

    public void getDisplayLayoutComps(String pageId, String groupId, String compId, int pageNo, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("groupId", groupId);
        params.put("compId", compId);
        params.put("pageNo", String.valueOf(pageNo));
        send(new MGSVHttpRequest(MGSVResource.getDisplayLayoutComps(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 按组件配置的数据源请求数据：地址、方法、参数和头都来自配置，组件 id 和页码附在参数里
     */
    public void getDisplayCompDataList(MGSVGroupItemComponentDataSourceRequestBean dataSourceRequest, String compId,
                                       int pageNo, MGSVNetHandler2 callback) {
        // Without a configured uri no request is made, and the failure is reported with a null
        // exception.
        if (dataSourceRequest == null || TextUtils.isEmpty(dataSourceRequest.getUri())) {
            if (callback != null) {
                callback.onFail("dataSourceRequest uri is empty", null);
            }
            return;
        }
        MGSVHeader header = getHeader();
        // The province and city codes from the component config are put into the map from
        // getHeaderParams, each only when it is non-empty.
        Map<String, String> headerParams = header.getHeaderParams();
        if (dataSourceRequest.getHeader() != null) {
            putIfNotEmpty(headerParams, "clientProvinceCode", dataSourceRequest.getHeader().getClientProvinceCode());
            putIfNotEmpty(headerParams, "clientCityId", dataSourceRequest.getHeader().getClientCityId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("compId", compId);
        // A page number of zero or less leaves pageNo out of the query.
        if (pageNo > 0) {
            params.put("pageNo", String.valueOf(pageNo));
        }
        String body = null;
        // The method defaults to GET and is upper-cased, so post and Post are both sent as POST.
        String method = TextUtils.isEmpty(dataSourceRequest.getMethod()) ? "GET" : dataSourceRequest.getMethod().toUpperCase();
        JSONObject paramter = dataSourceRequest.getParamter() == null ? null : dataSourceRequest.getParamter().getJsonObject();
        // For POST, the configured parameters become the JSON body, or an empty {} when none are
        // set. The query still carries compId and pageNo.
        if ("POST".equals(method)) {
            header.setContentType("application/json");
            body = paramter == null ? "{}" : paramter.toString();
        } else if (paramter != null) {
            Iterator<String> keys = paramter.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramter.optString(key));
            }
        }
        String uri = dataSourceRequest.getUri();
        // An absolute uri starting with http is used as is. A relative uri is appended to the
        // comps endpoint with its /display/v1/data/comps/ segment removed, so it resolves against
        // the same server.
        String url = uri.startsWith("http") ? uri : MGSVResource.getDisplayLayoutComps(mContext).replace("/display/v1/data/comps/", "") + uri;
        send(new MGSVHttpRequest(url, method, header, params, body), callback);
    }

    /**
     * 信息流（推荐）
     */
    public void getRecommendFeed(String channel, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("udid", SdkUtil.generateUdid(mContext));
        // userId is added only when one is stored, so anonymous users still get a feed keyed by
        // udid.
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getRecommendFeed(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 短视频关联长视频
     */
    public void getShortWithLong(MGSVGroupItemComponentBean comp, MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        // A null component sends an empty compId instead of failing.
        params.put("compId", comp == null ? "" : comp.getId());
        params.put("udid", SdkUtil.generateUdid(mContext));
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getShortWithLong(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 竖屏播放的热点视频（下一批）
     */
    public void requestHotsPot(String pageId, String epsId, String curPage, MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("contId", epsId);
        params.put("pageNo", curPage);
        params.put("udid", SdkUtil.generateUdid(mContext));
        send(new MGSVHttpRequest(MGSVResource.getHotRecommendFeed(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 播放次数，按节目 id 对应
     */
    public void getPlayTime(List<String> pIds, MGSVNetHandler callback) {
        // A null or empty id list fails at once through the callback, and no request is sent.
        if (pIds == null || pIds.size() < 1) {
            if (callback != null) {
                callback.onFail("compId不可为空");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The ids are sent comma-joined in one contIds parameter, so [a, b] becomes a,b.
        params.put("contIds", TextUtils.join(",", pIds));
        send(new MGSVHttpRequest(MGSVResource.getPlayTime(mContext), "GET", getHeader(), params, null), callback);
    }

    public void getPlayTime(String pId, MGSVNetHandler callback) {
        List<String> ids = new ArrayList<>();
        ids.add(pId);
        // The single-id form delegates to the list form.
        getPlayTime(ids, callback);
    }

    /**
     * 作者信息（信息流）
     */
    public void getUserInfo(List<String> userIds, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        // A null list sends an empty userIds value.
        params.put("userIds", TextUtils.join(",", userIds == null ? new ArrayList<String>() : userIds));
        // Strips the ?userIds= part from the configured URL, because the ids are passed as a query
        // parameter instead.
        send(new MGSVHttpRequest(MGSVResource.getUserInfo(mContext).replace("?userIds=", ""), "GET", getHeader(), params, null), callback);
    }

    /**
     * 短视频作者信息及关注关系
     */
    public void findUserInfoAndRelationsByUserIds(String userIds, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userIds", userIds);
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getUserinfoByuserids(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 节目与播放

    /**
     * 播放地址
     *
     * @param rateType 请求的码率
     */
    public void getVideoInfo(String contId, boolean isPreview, boolean isVR, boolean isLive, int rateType, MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", contId);
        params.put("rateType", String.valueOf(rateType));
        params.put("isPreview", String.valueOf(isPreview));
        params.put("isVR", String.valueOf(isVR));
        params.put("isLive", String.valueOf(isLive));
        params.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        // phoneNumber is sent only when one is known.
        putIfNotEmpty(params, "phoneNumber", MGSVPlayerResource.getPhoneNumber(mContext));
        send(new MGSVHttpRequest(MGSVResource.getVideoInfo(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 会员鉴权后取正片地址
     */
    public void getAuth(String phoneNumber, String contId, int rateType, MGSVNetHandler callback) {
        MGSVHeader header = getHeader();
        header.setContentType("application/json");
        JSONObject body = new JSONObject();
        try {
            // The phone number is sent under the userId key of the body.
            body.put("userId", phoneNumber);
            body.put("contId", contId);
            body.put("rateType", rateType);
            body.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        send(new MGSVHttpRequest(MGSVResource.getAuth(mContext), "POST", header, new HashMap<String, String>(), body.toString()), callback);
    }

    /**
     * 节目详情
     */
    public void getContentDetail(String contentId, MGSVNetHandler callback) {
        send(contentDetailRequest(contentId), callback);
    }

    public void getContentDetail(String contentId, MGSVNetHandler2 callback) {
        send(contentDetailRequest(contentId), callback);
    }

    private MGSVHttpRequest contentDetailRequest(String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", contentId);
        return new MGSVHttpRequest(MGSVResource.getContentDetail(mContext), "GET", getHeader(), params, null);
    }

    /**
     * 短视频关联的长视频
     */
    public void requestLongVideoInfo(String programId, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", programId);
        send(new MGSVHttpRequest(MGSVResource.getLongvideoInfo(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 计费

    /**
     * 节目的定价（单片、观影券等支付方式）
     */
    public void getSalesPricing(String contId, String serialContentId, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", contId);
        // serialContentId and userId are optional and are left out when empty.
        putIfNotEmpty(params, "serialContentId", serialContentId);
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getSalesPricing(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 下单（用观影券购买节目）
     */
    public void getOrderInfo(MGSVSalesPricingBean.ContentBean contentBean, MGSVNetHandler callback) {
        MGSVHeader header = getHeader();
        header.setContentType("application/json");
        JSONObject body = new JSONObject();
        try {
            body.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
            body.put("goodsCode", contentBean.getServiceInfo_code());
            body.put("goodsName", contentBean.getServiceInfo_name());
            body.put("resourceId", contentBean.getMainDeliveryItem_data_resource_id());
            body.put("resourceType", contentBean.getMainDeliveryItem_data_resource_type());
            // The count is raised to at least 1, so a count of 0 or a negative count orders one
            // item.
            body.put("count", Math.max(contentBean.getCount(), 1));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        send(new MGSVHttpRequest(MGSVResource.getOrderInfo(mContext), "POST", header, new HashMap<String, String>(), body.toString()), callback);
    }

    /**
     * 某类账户的余额（如观影券账户）
     */
    public void getBalanceInfo(String accountType, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accountType", accountType);
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getBalanceInfo(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 账户余额（观影券）
     */
    public void queryBalance(MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.queryBalance(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 用户身份区块的文案配置
     */
    public void getUserIndentity(MGSVGroupItemComponentBean data, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        // Uses the comps endpoint with this component's id. A null component sends an empty
        // compId.
        params.put("compId", data == null ? "" : data.getId());
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getDisplayLayoutComps(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 会员合约信息（当前会员及有效期）
     */
    public void getIndexContract(MGSVGroupItemComponentBean data, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        putIfNotEmpty(params, "phoneNumber", MGSVPlayerResource.getPhoneNumber(mContext));
        send(new MGSVHttpRequest(MGSVResource.getIndexContract(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 会员权益图标
     */
    public void getVipIconMsg(MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        send(new MGSVHttpRequest(MGSVResource.getVipIconMsg(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 直播

    public void getTVData(String channelId, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        // Always asks for the first page.
        params.put("page", "1");
        send(new MGSVHttpRequest(MGSVResource.getTVData(mContext), "GET", getHeader(), params, null), callback);
    }

    /**
     * 频道某天的节目单
     *
     * @param date yyyyMMdd
     */
    public void getTVProgramsDataNew(String contentId, String date, MGSVNetHandler2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", contentId);
        params.put("date", date);
        send(new MGSVHttpRequest(MGSVResource.getTVPorgramDataNew(mContext), "GET", getHeader(), params, null), callback);
    }

    public void getCategoryIdByPid(String pId, MGSVNetHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("contId", pId);
        send(new MGSVHttpRequest(MGSVResource.getCategoryId(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 搜索与推荐

    /**
     * 搜索（明星、相关节目）；调用方的参数表会被补充
     */
    public void openSearch(String key, Map<String, String> query, MGSVNetHandler callback) {
        // A null map is replaced by a new one. Otherwise the puts below change the caller's own
        // map.
        if (query == null) {
            query = new HashMap<>();
        }
        query.put("key", key);
        // sid is the current time in milliseconds, so each search carries a new value.
        query.put("sid", String.valueOf(System.currentTimeMillis()));
        send(new MGSVHttpRequest(MGSVResource.getOpenSearch(), "GET", getHeader(), query, null), callback);
    }

    /**
     * 相关推荐（长视频）
     */
    public void searchRecommend(String pId, Map<String, String> params, MGSVNetHandler callback) {
        // As in openSearch, a map that is passed in is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("contId", pId);
        params.put("udid", SdkUtil.generateUdid(mContext));
        send(new MGSVHttpRequest(MGSVResource.getSearchRecommend(mContext), "GET", getHeader(), params, null), callback);
    }

    // ------------------------------------------------------------------ 观看历史与收藏（mesh-info）

    public void getPlayHistoryList(int page, int pageSize, boolean isEditTime, MGSVNetHandler callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", page);
            body.put("pageSize", pageSize);
            body.put("isEditTime", isEditTime);
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        // Sent only when the user is logged in; meshInfo adds the identity headers.
        meshInfo(MGSVResource.getPlayHistoryUrl(mContext), MGSVResource.API_PLAY_HISTORY, body, callback);
    }

    public void deletePlayHistory(List<String> ids, MGSVNetHandler callback) {
        JSONObject body = new JSONObject();
        try {
            // The ids go into a JSON array under the key mIds.
            body.put("mIds", new JSONArray(ids));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        meshInfo(MGSVResource.getDeletePlayHistoryUrl(mContext), MGSVResource.API_DEL_HISTORY, body, callback);
    }

    public void getCollectionList(int page, int pageSize, String contentType, MGSVNetHandler callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", page);
            body.put("pageSize", pageSize);
            // A null contentType is sent as an empty string.
            body.put("contentType", contentType == null ? "" : contentType);
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        meshInfo(MGSVResource.getCollectionsUrl(mContext), MGSVResource.API_COLLECTIONS, body, callback);
    }

    public void deleteCollection(MGSVNetHandler callback, List<String> ids) {
        JSONObject body = new JSONObject();
        try {
            body.put("mIds", new JSONArray(ids));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        meshInfo(MGSVResource.getDeleteCollectionUrl(mContext), MGSVResource.API_DEL_COLLECTIONS, body, callback);
    }

    /**
     * 是否已收藏：应答 body.data 里以 mId 为键给出是否收藏
     */
    public void isCollection(MGSVNetHandler callback, String mId) {
        JSONObject body = new JSONObject();
        try {
            // The single mId is sent as a one-element mIds array, the same shape the delete calls
            // use.
            body.put("mIds", new JSONArray().put(mId));
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        meshInfo(MGSVResource.getIsCollectionUrl(mContext), MGSVResource.API_IS_COLLECTIONS, body, callback);
    }

    public void addCollection(String contId, String nodeId, String mId, String pageId, String sourceType, MGSVNetHandler callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("contentId", contId);
            body.put("nodeId", nodeId);
            body.put("mId", mId);
            body.put("sourceType", sourceType);
            body.put("channelId", ManifestUtils.Companion.getChannelID(mContext));
            // pageId is nested inside an extension object rather than set at the top level of the
            // body.
            JSONObject extension = new JSONObject();
            extension.put("pageId", pageId);
            body.put("extension", extension);
        } catch (JSONException e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        meshInfo(MGSVResource.getAddCollectionUrl(mContext), MGSVResource.API_ADD_COLLECTIONS, body, callback);
    }

    /**
     * mesh-info 服务：JSON 内容，realpath 指明接口，带登录用户的身份
     */
    private void meshInfo(String url, String realPath, JSONObject body, MGSVNetHandler callback) {
        // Without the isLogin flag nothing is sent, and the callback gets onFail("not login")
        // straight away.
        if (!MGSVSharedPreferUtil.readB(mContext, "isLogin")) {
            if (callback != null) {
                callback.onFail("not login");
            }
            return;
        }
        MGSVHeader header = getHeader();
        header.setContentType("application/json");
        Map<String, String> headParams = header.getHeaderParams();
        // Content-Type is also put into the raw header map, alongside setContentType.
        headParams.put("Content-Type", "application/json");
        // realpath tells the server which operation to run. The history and collection calls
        // differ in this value and in their url.
        headParams.put("realpath", realPath);
        // The user id and token are put even when empty, unlike in getHeader, which skips empty
        // values.
        headParams.put("userId", MGSVSharedPreferUtil.read(mContext, "userId"));
        headParams.put("userToken", MGSVSharedPreferUtil.read(mContext, "userToken"));
        headParams.put("clientType", "VIDEO");
        headParams.put("accessId", ManifestUtils.Companion.getChannelID(mContext));
        // timestamp is the send time in milliseconds.
        headParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        send(new MGSVHttpRequest(url, "POST", header, new HashMap<String, String>(), body.toString()), callback);
    }

    // ------------------------------------------------------------------ 公共

    /**
     * 请求时的最新公共头
     */
    private MGSVHeader getHeader() {
        // A new header is built for every request, so changes to login state, phone number or user
        // token show up on the next call.
        Map<String, String> header = new HashMap<String, String>();
        String agent = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(agent)) {
            header.put("User-Agent", agent);
        }
        // The manifest lookups are wrapped so that a failure there only drops those three headers
        // rather than the whole request.
        try {
            putIfNotEmpty(header, "X-UP-CLIENT-CHANNEL-ID", ManifestUtils.Companion.getMidChannelID(mContext));
            putIfNotEmpty(header, "SDKCEId", ManifestUtils.Companion.getClientID(mContext));
            putIfNotEmpty(header, "terminalId", ManifestUtils.Companion.getTerminalID(mContext));
        } catch (Exception e) {
            MGSVLogUtil.e(TAG, e.getMessage());
        }
        putIfNotEmpty(header, "clientId", SdkUtil.generateUdid(mContext));
        header.put("APP-VERSION-CODE", MGSVConfig.getVersionId());
        header.put("appVersion", MGSVConfig.getVersionId());
        header.put("channel", "0126");
        header.put("appId", MGSVConfig.APP_ID);
        putIfNotEmpty(header, "mobile", MGSVPlayerResource.getPhoneNumber(mContext));
        // The user's identity is added only while isLogin is set, so a logged-out user sends no
        // stale token.
        if (MGSVSharedPreferUtil.readB(mContext, "isLogin")) {
            putIfNotEmpty(header, "userId", MGSVSharedPreferUtil.read(mContext, "userId"));
            putIfNotEmpty(header, "userToken", MGSVSharedPreferUtil.read(mContext, "userToken"));
        }
        MGSVHeader mHeader = new MGSVHeader();
        mHeader.setHeaderParams(header);
        return mHeader;
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so neither value is put into the map.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Adapts the one-argument callback type. A null callback is allowed, and the request is still
     * sent.
     */
    private void send(final MGSVHttpRequest request, final MGSVNetHandler callback) {
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                // Each failure is recorded with the request params and host before the callback
                // hears of it.
                MGSVErrorManager.setError("net_err", data, String.valueOf(request.getParams()), request.getHost());
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    /**
     * Works like the overload above for the two-argument callback, which also receives the
     * exception.
     */
    private void send(final MGSVHttpRequest request, final MGSVNetHandler2 callback) {
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback2() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data, Exception e) {
                MGSVErrorManager.setError("net_err", data, String.valueOf(request.getParams()), request.getHost());
                if (callback != null) {
                    callback.onFail(data, e);
                }
            }
        });
    }
}
