/*
 * Turns JSON response strings from the player backend into a player configuration bean, an
 * order-info bean or plain integer results. Config parsing also builds the opening, ending and
 * banner logo sequence list, optionally saving each logo image locally, and writes the SQM switch
 * into a static bean shared through the getters. Every parse method first requires a top-level
 * "code" of 200. Any exception is caught and logged, so failures show up as a null return or a
 * negative sentinel instead of an exception.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVAdBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqmBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVConfigBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVOrderInfo;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGSVPlayerParseTool {

    /**
     * Process-wide static instances handed out by the getters. parseMGSVConfigBean changes
     * mSqmBean in place, so holders of the instance see the new switch value after a config parse.
     * mAdBean is only created and returned in this class.
     */
    private static MGSVSqmBean mSqmBean = new MGSVSqmBean();
    private static MGSVAdBean mAdBean = new MGSVAdBean();

    public static MGSVSqmBean getSqmBean() {
        return mSqmBean;
    }

    public static MGSVAdBean getAdBean() {
        return mAdBean;
    }

    /**
     * 解析mgsv config
     *
     * @param config 播放器配置json文本
     * @return 返回MGSVConfigBean
     */
    public static synchronized MGSVConfigBean parseMGSVConfigBean(String config, Context context, boolean isconfig) {
        // Malformed JSON or any other exception in this block is printed, logged and turned into a
        // null return, the same result as a non-200 code or a missing "data" object.
        try {
            JSONObject jsonObject = new JSONObject(config);
            // optInt yields 0 when "code" is absent, so a response without a code fails this check
            // and gives null.
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    MGSVConfigBean cfg = new MGSVConfigBean();

                    // Absent keys take the org.json opt defaults: 0 for ints and longs, false for
                    // booleans and "" for strings. optDouble yields NaN, so a missing playbackRate
                    // becomes a NaN float.
                    cfg.setAddrFamilyPriority(data.optInt("addrFamilyPriority"));
                    cfg.setHlsKeyPath(data.optString("hlsKeyPath"));
                    cfg.setHwDecoder(data.optBoolean("isHwDecoder"));
                    cfg.setDnsCache(data.optString("dnsCache"));
                    cfg.setHlsQuickStart(data.optBoolean("hlsQuickStart"));
                    cfg.setHttpKeepAlive(data.optBoolean("httpKeepAlive"));
                    cfg.setPlaybackRate((float) data.optDouble("playbackRate"));
                    cfg.setBufferingTimeLimit(data.optLong("bufferingTimeLimit"));
                    cfg.setLoadingTimeout(data.optLong("loadingTimeout"));
                    cfg.setBufferingTimeout(data.optLong("bufferingTimeout"));
                    cfg.setRtmpLowLatency(data.optBoolean("rtmpLowLatency"));
                    cfg.setReconnectTimeout(data.optInt("reconnectTimeout"));
                    cfg.setMutePlay(data.optBoolean("mutePlay"));
                    cfg.setFlvProbeSize(data.optInt("flvProbeSize"));
                    cfg.setHlsQuickSeek(data.optBoolean("isHlsQuickSeek"));
                    cfg.setDownloadRate(data.optInt("downloadRate"));
                    cfg.setTsDownloadCntPrepared(data.optInt("tsDownloadCntPrepared"));
                    cfg.setMinCachedMSecWhenSeeking(data.optInt("minCachedMSecWhenSeeking"));
                    cfg.setHlsVodCacheEnabled(data.optBoolean("hlsVodCacheEnabled"));
                    cfg.setBufferDataPrepared(data.optBoolean("bufferDataPrepared"));
                    cfg.setAutoRotate(data.optBoolean("isAutoRotate"));

                    // Side effect on the shared static SQM bean rather than on cfg. The method is
                    // static synchronized, so two config parses never write it at the same time.
                    if (mSqmBean != null) {
                        mSqmBean.setEnableSqmSwitch(data.optBoolean("sqmSwitch"));
                    }

                    // logo 配置
                    JSONObject logoSeqInfo = data.optJSONObject("logoConfig");
                    // The list gets at most three entries, in the order begin, end, banner, each
                    // added only if its JSON object is present. Without "logoConfig",
                    // setLogoSeqInfoList is never called on cfg.
                    if (logoSeqInfo != null) {
                        ArrayList<MGSequenceConfig.SeqInfo> logoSeqInfoList = new ArrayList<>();
                        MGSequenceConfig.SeqInfo seqInfo1;
                        // One helper instance saves all three logo images, each under its own key
                        // string.
                        MGSVLocalImage mgsvLocalImage = new MGSVLocalImage();
                        // 开始logo
                        seqInfo1 = new MGSequenceConfig.SeqInfo();
                        JSONObject seqInfoBegin = logoSeqInfo.optJSONObject("seqInfoBegin");
                        if (seqInfoBegin != null) {
                            // Missing padding or scale values become NaN through optDouble, and a
                            // missing duration becomes 0.
                            seqInfo1.paddingScaleH = seqInfoBegin.optDouble("paddingScaleH");
                            seqInfo1.paddingScaleV = seqInfoBegin.optDouble("paddingScaleV");
                            seqInfo1.scale = seqInfoBegin.optDouble("scale");
                            seqInfo1.duration = seqInfoBegin.optInt("duration");
                            // type and path are set only when "type" matches exactly. A mismatched
                            // or absent type still adds the entry, with the SeqInfo defaults for
                            // both fields. The image at the JSON "path" is saved only when
                            // isconfig is true. The local path is looked up by key in either case,
                            // so with isconfig false the entry points at whatever file that key
                            // already resolves to.
                            if (seqInfoBegin.optString("type").equals("OPENING_LOGO")) {
                                if (isconfig) {
                                    mgsvLocalImage.saveMyBitmap(context,
                                            seqInfoBegin.optString("path"),
                                            "OPENING_LOGO");
                                }
                                seqInfo1.type = MGSequenceConfig.SeqType.OPENING_LOGO;
                                seqInfo1.path = MGSVLocalImage.getPath(context, "OPENING_LOGO");
                            }

                            // An empty or absent alignment becomes CENTRAL. A non-empty value that
                            // matches none of the branches, for example "MIDDLE", leaves the
                            // SeqInfo's default alignment in place.
                            String openAlignment = seqInfoBegin.optString("alignment");
                            if (TextUtils.isEmpty(openAlignment)) {
                                openAlignment = "CENTRAL"; // 默认正中
                            }
                            if (openAlignment.equals("CENTRAL")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CENTRAL;
                            } else if (openAlignment.equals("TOP_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_LEFT;
                            } else if (openAlignment.equals("TOP_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
                            } else if (openAlignment.equals("BOTTOM_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_LEFT;
                            } else if (openAlignment.equals("BOTTOM_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_RIGHT;
                            } else if (openAlignment.equals("CUSTOM")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CUSTOM;
                            }
                            logoSeqInfoList.add(seqInfo1);
                        }

                        // 结束logo
                        seqInfo1 = new MGSequenceConfig.SeqInfo();
                        JSONObject seqInfoEnd = logoSeqInfo.optJSONObject("seqInfoEnd");
                        if (seqInfoEnd != null) {
                            seqInfo1.paddingScaleH = seqInfoEnd.optDouble("paddingScaleH");
                            seqInfo1.paddingScaleV = seqInfoEnd.optDouble("paddingScaleV");
                            seqInfo1.scale = seqInfoEnd.optDouble("scale");
                            // Same field mapping as the opening logo, with the type and image key
                            // both set to "ENDING_LOGO".
                            seqInfo1.duration = seqInfoEnd.optInt("duration");
                            if (seqInfoEnd.optString("type").equals("ENDING_LOGO")) {
                                if (isconfig) {
                                    mgsvLocalImage.saveMyBitmap(context,
                                            seqInfoEnd.optString("path"),
                                            "ENDING_LOGO");
                                }
                                seqInfo1.type = MGSequenceConfig.SeqType.ENDING_LOGO;
                                seqInfo1.path = MGSVLocalImage.getPath(context, "ENDING_LOGO");
                            }

                            // Fallback is CENTRAL here too, and an unknown value again keeps the
                            // SeqInfo default.
                            String endAlignment = seqInfoEnd.optString("alignment");
                            if (TextUtils.isEmpty(endAlignment)) {
                                endAlignment = "CENTRAL"; // 默认正中
                            }
                            if (endAlignment.equals("CENTRAL")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CENTRAL;
                            } else if (endAlignment.equals("TOP_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_LEFT;
                            } else if (endAlignment.equals("TOP_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
                            } else if (endAlignment.equals("BOTTOM_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_LEFT;
                            } else if (endAlignment.equals("BOTTOM_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_RIGHT;
                            } else if (endAlignment.equals("CUSTOM")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CUSTOM;
                            }

                            logoSeqInfoList.add(seqInfo1);
                        }

                        // 常规logo
                        seqInfo1 = new MGSequenceConfig.SeqInfo();
                        // The banner entry reads no duration, so it keeps whatever default SeqInfo
                        // gives that field.
                        JSONObject seqInfoBanner = logoSeqInfo.optJSONObject("seqInfoBanner");
                        if (seqInfoBanner != null) {
                            seqInfo1.paddingScaleH = seqInfoBanner.optDouble("paddingScaleH");
                            seqInfo1.paddingScaleV = seqInfoBanner.optDouble("paddingScaleV");
                            seqInfo1.scale = seqInfoBanner.optDouble("scale");
                            if (seqInfoBanner.optString("type").equals("BANNER_LOGO")) {
                                if (isconfig) {
                                    mgsvLocalImage.saveMyBitmap(context,
                                            seqInfoBanner.optString("path"),
                                            "BANNER_LOGO");
                                }
                                seqInfo1.type = MGSequenceConfig.SeqType.BANNER_LOGO;
                                seqInfo1.path = MGSVLocalImage.getPath(context, "BANNER_LOGO");
                            }

                            // The banner falls back to TOP_RIGHT, unlike the opening and ending
                            // logos, which fall back to CENTRAL.
                            String bannerAlignment = seqInfoBanner.optString("alignment");
                            if (TextUtils.isEmpty(bannerAlignment)) {
                                bannerAlignment = "TOP_RIGHT"; // 默认右上
                            }
                            if (bannerAlignment.equals("CENTRAL")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CENTRAL;
                            } else if (bannerAlignment.equals("TOP_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_LEFT;
                            } else if (bannerAlignment.equals("TOP_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
                            } else if (bannerAlignment.equals("BOTTOM_LEFT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_LEFT;
                            } else if (bannerAlignment.equals("BOTTOM_RIGHT")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.BOTTOM_RIGHT;
                            } else if (bannerAlignment.equals("CUSTOM")) {
                                seqInfo1.alignment = MGSequenceConfig.SeqAlignment.CUSTOM;
                            }

                            logoSeqInfoList.add(seqInfo1);
                        }

                        cfg.setLogoSeqInfoList(logoSeqInfoList);
                    }

                    // dolbyConfig
                    JSONObject dolbyConfig = data.optJSONObject("dolbyConfig");
                    if (dolbyConfig != null) {
                        cfg.setDolbyEndPoint(dolbyConfig.optInt("dolbyEndPoint"));
                        cfg.setDolbyMainIndex(dolbyConfig.optInt("dolbyMainIndex"));
                        cfg.setDolbyDapOnOff(dolbyConfig.optInt("dolbyDapOnOff"));
                        cfg.setDolbyDialogEnhancementGain(dolbyConfig.optInt("dolbyDialogEnhancementGain"));
                    }

                    // cdnConfig
                    JSONArray cdnConfigArray = data.optJSONArray("cdnConfig");
                    if (cdnConfigArray != null) {
                        int j = cdnConfigArray.length();
                        Map<String, String> cdnConfig = new HashMap<>();
                        for (int i = 0; i < j; i++) {
                            JSONArray cdnConfigInfo = cdnConfigArray.optJSONArray(i);
                            if (cdnConfigInfo != null) {
                                cdnConfig.put(cdnConfigInfo.optString(0),
                                        cdnConfigInfo.optString(1));
                            }
                        }
                        cfg.setCdnMap(cdnConfig);
                    }
                    // The result has every scalar field set; the logo list, Dolby values and CDN
                    // map are set only when their JSON parts exist.
                    return cfg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "parseMGSVConfigBean e=" + e.toString());
        }
        return null;
    }

    /**
     * 解析 订购进度 json
     *
     * @param baseInfo 返回的json文本
     * @return int
     */
    public static int parseOrderInfosJS(String baseInfo) {
        // -2 means the percentage could not be read: a parse error, a non-200 code, a missing
        // "body" or "retObj", or a missing "percentage". All of these return -2.
        int progress = -2;
        try {
            JSONObject jsonObject = new JSONObject(baseInfo);
            JSONObject body = jsonObject.optJSONObject("body");
            int code = jsonObject.optInt("code");
            if (code == 200 && body != null) {
                JSONObject retObj = body.optJSONObject("retObj");
                if (retObj != null) {
                    // The "percentage" value is passed through unchecked, so any integer the
                    // server sends, including -2 itself, is returned as is.
                    progress = retObj.optInt("percentage", -2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * 解析 mgsv 订购信息 json
     *
     * @param baseInfo 返回的json文本
     * @return MGSVOrderInfo
     */
    public static MGSVOrderInfo parseMGSVOrderInfo(String baseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(baseInfo);
            JSONObject body = jsonObject.optJSONObject("body");
            int code = jsonObject.optInt("code");
            if (code == 200 && body != null) {
                // Stays -1 when "msg" is absent, which sends the threshold logic below down the
                // no-orders path.
                int orderListNum = -1;
                MGSVOrderInfo mgsvOrderInfo = new MGSVOrderInfo();
                JSONObject msg = body.optJSONObject("msg");
                if (msg != null) {
                    MGSVOrderInfo.MsgBean msgBean = new MGSVOrderInfo.MsgBean();
                    msgBean.setHRet(msg.optInt("hRet", 0));
                    msgBean.setVersion(msg.optString("version"));
                    msgBean.setOrderListNum(msg.optInt("orderListNum"));
                    orderListNum = msgBean.getOrderListNum();
                    msgBean.setRetMsg(msg.optString("retMsg"));
                    msgBean.setMsgType(msg.optString("msgType"));
                    JSONArray orderList = msg.optJSONArray("orderList");
                    if (orderList != null) {
                        // All items go into one OrderListBean, attached to msgBean only when
                        // "orderList" is present.
                        MGSVOrderInfo.MsgBean.OrderListBean mOrderListBean = new MGSVOrderInfo.MsgBean.OrderListBean();
                        for (int i = 0; i < orderList.length(); i++) {
                            // getJSONObject throws when an element is not an object, so one bad
                            // element makes the whole method return null rather than skipping that
                            // item.
                            JSONObject orderItemJS = orderList.getJSONObject(i);
                            if (orderItemJS != null) {
                                MGSVOrderInfo.MsgBean.OrderListBean.OrderItemBean mOrderItemBean = new MGSVOrderInfo.MsgBean.OrderListBean.OrderItemBean();
                                mOrderItemBean.setProductName(orderItemJS.optString("productName"));
                                mOrderItemBean.setProductID(orderItemJS.optString("productID"));
                                // effectiveTime and actionTime are read as ints, defaulting to 0,
                                // while expireTime is kept as a string.
                                mOrderItemBean.setEffectiveTime(orderItemJS.optInt("effectiveTime"));
                                mOrderItemBean.setExpireTime(orderItemJS.optString("expireTime"));
                                mOrderItemBean.setActionTime(orderItemJS.optInt("actionTime"));
                                mOrderListBean.addOrderItem(mOrderItemBean);
                            }
                        }
                        msgBean.setOrderList(mOrderListBean);
                    }
                    mgsvOrderInfo.setMsg(msgBean);
                }

                // Threshold rules: orderListNum of 0 or less (including a missing "msg") gives -1.
                // A positive count with a "threshold" field gives that value. A positive count
                // without the field gives 100. For example, orderListNum 2 and no "threshold"
                // gives -2, then null, then 100.
                Integer threshold = -1;
                if (orderListNum > 0) {
                    threshold = body.optInt("threshold", -2); // 有订购情况

                    // 没有threshold字段时按100处理
                    if (threshold == -2) {
                        threshold = null;
                    }
                }
                // Boxing through Integer lets null stand for "use the default of 100" at this
                // single point.
                mgsvOrderInfo.setThreshold(threshold == null ? Integer.valueOf(100) : threshold);

                return mgsvOrderInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * 解析返回体的threshold
     *
     * @param baseInfo 解析body体信息
     * @return int
     */
    public static int parseThreshold(String baseInfo) {
        // Results: the body's "threshold" when present. When it is absent, -1 if "msg" exists and
        // its orderListNum is 0 or missing, otherwise -2. -2 is also returned for a parse error, a
        // non-200 code or a missing body. This differs from parseMGSVOrderInfo, which turns an
        // absent threshold with orders into 100.
        int threshold = -2;
        try {
            JSONObject jsonObject = new JSONObject(baseInfo);
            JSONObject body = jsonObject.optJSONObject("body");
            int code = jsonObject.optInt("code");
            if (code == 200 && body != null) {
                // 没有threshold字段且orderListNum为0时返回-1
                threshold = body.optInt("threshold", -2);
                if (threshold == -2) {
                    JSONObject msg = body.optJSONObject("msg");
                    if (msg != null) {
                        // The default of 0 means a "msg" without orderListNum counts as having no
                        // orders and yields -1.
                        int orderListNum = msg.optInt("orderListNum", 0);
                        if (orderListNum == 0) {
                            threshold = -1;
                        }
                    }
                }
                // A non-zero orderListNum with no threshold field leaves -2 here, the same value
                // as the failure return below.
                return threshold;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threshold;
    }
}
