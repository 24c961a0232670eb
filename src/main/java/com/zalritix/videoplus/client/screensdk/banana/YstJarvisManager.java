/*
 * Turns messages for a target TV into projection and remote-control requests, sends them through
 * one shared JarvisModel, and reports the results to media-control listeners. sendMiracast checks
 * the message, takes the uid and mac of the first target node, and fills a projection action from
 * the JSON content through buildMiracastActionData. sendKeyEvent does the same with a key event
 * that Gson maps straight from the content. Each report goes to the IMediaControlCallBack
 * listeners held by YstApiUtils, looping over a CopyOnWriteArrayList snapshot made at report time.
 * The two remaining public methods pass their arguments straight to the model.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JarvisKeyEventBean;
import com.zalritix.videoplus.client.screensdk.bean.JarvisMiracastBean;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.ComNode;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.JarvisModel;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YstJarvisManager {
    private static final String TAG = "YstJarvisManager";
    /**
     * One model instance serves every request made through the singleton, so all sends go through
     * the same JarvisModel.
     */
    private final JarvisModel model = new JarvisModel();

    /**
     * volatile is needed for the double-checked locking below, so that another thread reading a
     * non-null reference sees a fully constructed object.
     */
    private static volatile YstJarvisManager manager;

    private YstJarvisManager() {

    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static YstJarvisManager getInstance() {
        if (manager == null) {
            synchronized (YstJarvisManager.class) {
                if (manager == null) {
                    manager = new YstJarvisManager();
                }
            }
        }
        return manager;

    }

    /**
     * 轻量版（setup端）投屏指令
     *
     * @param banana     投屏消息
     * @param playSource 播放来源，原样回传给回调
     */
    public void sendMiracast(BananaMessage banana, final String playSource) {
        // The snapshot is taken before validation so the early-failure loops below have a list to
        // iterate. Copying it means a listener that registers or unregisters during a callback
        // does not disturb the loop.
        final List<YstApiUtils.IMediaControlCallBack> mCopyIMediaControlCallBacks = new
                CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        // Rejects a null message, null content, or a missing or empty target array. Each listener
        // then gets code 4009 with an empty serial number, because the content was never parsed.
        if (banana == null || banana.getContent() == null || banana.getTo() == null || banana.getTo().length == 0) {
            ZalritixLogUtils.eTag(TAG, "sendMiracast invalid parameter");
            if (!mCopyIMediaControlCallBacks.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                    callBack.onMiracast("4009", "参数解析异常", "", playSource);
                }
            }
            return;
        }
        // Only the first target node is addressed. Any further nodes in the array are ignored.
        ComNode[] to = banana.getTo();
        JarvisMiracastBean bean = new JarvisMiracastBean();
        bean.setUid(to[0].getUid());
        bean.setMac(to[0].getMac());
        bean.setAction("PROJECTION");
        JsonElement content = banana.getContent();
        final JarvisMiracastBean.MiracastBean actionData = new JarvisMiracastBean.MiracastBean();
        // The type is copied onto the action even when parsing fails, so the failure path below
        // still carries a fully populated bean.
        boolean flag = buildMiracastActionData(actionData, content);
        actionData.setType(banana.getType());
        bean.setActionData(actionData);
        // On a parse failure the serial number is whatever was read before the error. For example,
        // if sNo parsed but stype was not numeric, listeners get 4009 with that sNo. If sNo was
        // never reached, they get a null or default value.
        if (!flag) {
            if (!mCopyIMediaControlCallBacks.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                    callBack.onMiracast("4009", "json解析异常", actionData.getsNo(), playSource);
                }
            }
            return;
        }
        model.sendMiracast(bean, new BaseModelCallBack<JsonBaseResult<String>>() {
            @Override
            public void onResponse(JsonBaseResult<String> response) {
                super.onResponse(response);
                ZalritixLogUtils.dTag(TAG, "sendMiracast success :" + response);
                // A fresh snapshot is taken because the listener list may have changed while the
                // request was in flight.
                final List<YstApiUtils.IMediaControlCallBack> mCopyIMediaControlCallBacks = new
                        CopyOnWriteArrayList<>
                        (YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                if (!mCopyIMediaControlCallBacks.isEmpty()) {
                    for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                        // Success is reported only for the play action (code 0000) and the exit
                        // action (onExitMiracast with 0). pause, resume, seek and the rotate
                        // actions complete without any listener callback.
                        if (TextUtils.equals(actionData.getAction(), "play")) {
                            callBack.onMiracast("0000", "成功", actionData.getsNo(), playSource);
                        } else if (TextUtils.equals(actionData.getAction(), "exit")) {
                            callBack.onExitMiracast(0, actionData.getsNo());
                        }

                    }
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ZalritixLogUtils.eTag(TAG, "sendMiracast failure :" + error);
                final List<YstApiUtils.IMediaControlCallBack> mCopyIMediaControlCallBacks = new
                        CopyOnWriteArrayList<>
                        (YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                if (!mCopyIMediaControlCallBacks.isEmpty()) {
                    for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                        // Failure is reported only for play, with code 8000 and the server error,
                        // or a default text when the error is null or empty. A failed exit or
                        // pause is only logged.
                        if (TextUtils.equals(actionData.getAction(), "play")) {
                            callBack.onMiracast("8000", TextUtils.isEmpty(error) ? "投屏失败" : error, actionData
                                    .getsNo(), playSource);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送远控指令，由电视端执行消息内容中的按键动作
     */
    public void sendKeyEvent(BananaMessage banana) {
        // Unlike sendMiracast, invalid input here is only logged and no listener is notified.
        if (banana == null || banana.getContent() == null || banana.getTo() == null || banana.getTo().length == 0) {
            ZalritixLogUtils.eTag(TAG, "sendKeyEvent invalid parameter");
            return;
        }
        ComNode[] to = banana.getTo();
        JarvisKeyEventBean bean = new JarvisKeyEventBean();
        bean.setUid(to[0].getUid());
        bean.setMac(to[0].getMac());
        // The type is fixed at 13 for every key event, whereas projection copies the message's own
        // type.
        bean.setType(13);
        bean.setAction("REMOTE_CONTROL");
        JsonElement content = banana.getContent();
        // Gson maps the content directly onto KeyEventBean, with none of the per-field checks that
        // projection applies.
        JarvisKeyEventBean.KeyEventBean keyBean = new Gson().fromJson(content, JarvisKeyEventBean.KeyEventBean.class);
        bean.setActionData(keyBean);
        model.sendKeyEvent(bean, new BaseModelCallBack<JsonBaseResult<String>>() {
            @Override
            public void onResponse(JsonBaseResult<String> response) {
                super.onResponse(response);
                ZalritixLogUtils.dTag(TAG, "sendKeyEvent success :" + response);
                final List<YstApiUtils.IMediaControlCallBack> mCopyIMediaControlCallBacks = new
                        CopyOnWriteArrayList<>
                        (YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                if (!mCopyIMediaControlCallBacks.isEmpty()) {
                    for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                        // Every listener gets 0000 with the server's message and the tag
                        // "jarvisKeyEvent". The tag lets listeners tell this result apart from
                        // other common callbacks.
                        callBack.onCommonCallBack("0000", response.getMessage(), null, "jarvisKeyEvent");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ZalritixLogUtils.eTag(TAG, "sendKeyEvent failure :" + error);
                final List<YstApiUtils.IMediaControlCallBack> mCopyIMediaControlCallBacks = new
                        CopyOnWriteArrayList<>
                        (YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                if (!mCopyIMediaControlCallBacks.isEmpty()) {
                    for (YstApiUtils.IMediaControlCallBack callBack : mCopyIMediaControlCallBacks) {
                        // Failure uses code 4000 and falls back to a default text when the error
                        // is null or empty.
                        callBack.onCommonCallBack("4000", TextUtils.isEmpty(error) ? "操作失败" : error, null,
                                "jarvisKeyEvent");
                    }
                }
            }
        });
    }


    /**
     * 轻量版（setup端）投屏指令 ---解析投屏消息内容，填充动作数据
     *
     * @param orgBean     待填充的动作数据
     * @param jsonElement 消息内容
     * @return 解析成功返回true
     */
    private boolean buildMiracastActionData(JarvisMiracastBean.MiracastBean orgBean, JsonElement jsonElement) {
        // Both null and non-object content fail, so a JSON array, primitive or JsonNull cannot be
        // projected.
        if (jsonElement == null) {
            return false;
        }
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        try {
            // The Gson tree is re-serialised into an org.json object so that has and typed getters
            // can be used per key. An empty object {} is then rejected as unusable.
            JSONObject json = new JSONObject(jsonElement.toString());
            if (json.length() == 0) {
                return false;
            }
            //通过上述条件验证，说明json文件不为空，继续往下处理

            //先解析公共参数,playType：[onDemand点播; watchTV直播; liveReplay回看]
            //action：[play,pause,resume,seek,exit]
            if (json.has("playerType")) {
                // The common fields are read first because both branch selection and later field
                // choices depend on action and playerType. Note that the key read is "playerType".
                orgBean.setPlayerType(json.getString("playerType"));
            }
            if (json.has("action")) {
                orgBean.setAction(json.getString("action"));
            }
            if (json.has("sNo")) {
                orgBean.setsNo(json.getString("sNo"));
            }

            // With action play, the TV types onDemand, watchTV and liveReplay take this branch.
            // Any other playerType, including a missing one, falls into the media branch further
            // down.
            if (TextUtils.equals(orgBean.getAction(), "play")) {
                //play动作要获取的参数
                if (checkPlayType(orgBean.getPlayerType(), "onDemand", "watchTV", "liveReplay")) {
                    //点播，直播，回看
                    if (json.has("unionType")) {
                        orgBean.setUnionType(json.getString("unionType"));
                    }
                    //时间戳
                    if (json.has("stamp")) {
                        orgBean.setStamp(json.getString("stamp"));
                    }
                    if (json.has("stype")) {
                        // getInt throws JSONException when stype is neither a number nor a numeric
                        // string. That aborts the whole parse through the catch below, leaving the
                        // bean partly filled.
                        orgBean.setStype(json.getInt("stype"));
                    }
                    //faceImg//当内容播放的时候，画中画小图展示的图
                    if (json.has("faceImg")) {
                        orgBean.setFaceImg(json.getString("faceImg"));
                    }
                    //content   (要播放的内容标题)
                    if (json.has("content")) {
                        orgBean.setContent(json.getString("content"));
                    }
                    //programSeriesId 仅点播使用
                    if (TextUtils.equals(orgBean.getPlayerType(), "onDemand")) {
                        // programSeriesId is kept only for onDemand. A watchTV message carrying it
                        // has the value silently dropped.
                        if (json.has("programSeriesId")) {
                            orgBean.setProgramSeriesId(json.getString("programSeriesId"));
                        }
                    }
                    if (json.has("programId")) {
                        orgBean.setProgramId(json.getString("programId"));
                    }

                    //datePoint   跳转点
                    if (json.has("datePoint")) {
                        orgBean.setDatePoint(json.getInt("datePoint"));
                    }
                    if (json.has("startTime")) {
                        orgBean.setStartTime(json.getString("startTime"));
                    }
                    //haveDanmu 是否支持弹幕
                    if (json.has("haveDanmu")) {
                        orgBean.setHaveDanmu(json.getString("haveDanmu"));
                    }

                    //直播、回看特有的参数
                    if (checkPlayType(orgBean.getPlayerType(), "watchTV", "liveReplay")) {
                        // Live and replay additionally carry an end time, live tag, uuId,
                        // programme name and category ids.
                        if (json.has("endTime")) {
                            orgBean.setEndTime(json.getString("endTime"));
                        }
                        if (json.has("liveTag")) {
                            orgBean.setLiveTag(json.getInt("liveTag"));
                        }
                        if (json.has("uuId")) {
                            orgBean.setUuId(json.getString("uuId"));
                        }
                        if (json.has("progName")) {
                            orgBean.setProgName(json.getString("progName"));
                        }
                        if (json.has("assortId")) {
                            orgBean.setAssortId(json.getString("assortId"));
                        }
                        if (json.has("catgId")) {
                            orgBean.setCatgId(json.getString("catgId"));
                        }
                        if (json.has("assortId")) {
                            orgBean.setAssortId(json.getString("assortId"));
                        }
                    }
                } else {
                    //视频，图片，音乐等
                    //时间戳，仅视频和图片使用
                    if (checkPlayType(orgBean.getPlayerType(), "video", "photo") && json.has("stamp")) {
                        // For media types the stamp is kept only for video and photo. For example,
                        // a music message with a stamp ignores it, and playUrl is stored through
                        // setUrl.
                        orgBean.setStamp(json.getString("stamp"));
                    }
                    if (json.has("stype")) {
                        orgBean.setStype(json.getInt("stype"));
                    }
                    //faceImg//当内容播放的时候，画中画小图展示的图
                    if (json.has("faceImg")) {
                        orgBean.setFaceImg(json.getString("faceImg"));
                    }
                    //content   (要播放的内容标题)
                    if (json.has("content")) {
                        orgBean.setContent(json.getString("content"));
                    }
                    //playUrl 播放地址
                    if (json.has("playUrl")) {
                        orgBean.setUrl(json.getString("playUrl"));
                    }
                    //startTime 仅音乐使用
                    if (TextUtils.equals(orgBean.getPlayerType(), "music") && json.has("startTime")) {
                        // startTime is kept only for music in this branch, even though the TV
                        // branch reads it for every TV type.
                        orgBean.setStartTime(json.getString("startTime"));
                    }
                }
            } else if (TextUtils.equals(orgBean.getAction(), "exit") || TextUtils.equals(orgBean
                    .getAction(), "pause") || TextUtils.equals(orgBean.getAction(),
                    "resume") || TextUtils.equals(orgBean.getAction(), "seek")) {
                //exit为退出视频播放。  pause为暂停播放   resume暂停后继续播放   seek跳转到某一时间点
                if (checkPlayType(orgBean.getPlayerType(), "watchTV", "liveReplay")) {
                    //直播，回看使用uuId作为节目id
                    if (json.has("uuId")) {
                        // For watchTV and liveReplay, the uuId is stored as the programme id, so
                        // the TV receives it in the same field that other types fill from
                        // programId.
                        orgBean.setProgramId(json.getString("uuId"));
                    }
                } else {
                    if (json.has("programId")) {
                        orgBean.setProgramId(json.getString("programId"));
                    }
                }
                // Only seek reads datePoint. exit, pause and resume send just the programme id and
                // the common fields.
                if (TextUtils.equals(orgBean.getAction(), "seek")) {
                    if (json.has("datePoint")) {
                        orgBean.setDatePoint(json.getInt("datePoint"));
                    }
                }
            } else if (TextUtils.equals(orgBean.getAction(), "rotateL") || TextUtils.equals
                    (orgBean
                            .getAction(), "rotateR")) {
                //旋转功能
                //rotateL  向左旋转（逆时针）
                //rotateR  向右旋转（顺时针）
                //时间戳
                if (json.has("stamp")) {
                    // The rotate actions carry the same display fields as media playback, without
                    // any playerType check.
                    orgBean.setStamp(json.getString("stamp"));
                }
                if (json.has("stype")) {
                    orgBean.setStype(json.getInt("stype"));
                }
                //faceImg//当内容播放的时候，画中画小图展示的图
                if (json.has("faceImg")) {
                    orgBean.setFaceImg(json.getString("faceImg"));
                }
                //content   (要播放的内容标题)
                if (json.has("content")) {
                    orgBean.setContent(json.getString("content"));
                }
                //playUrl 播放地址
                if (json.has("playUrl")) {
                    orgBean.setUrl(json.getString("playUrl"));
                }
            }
        } catch (JSONException e) {
            // Any JSONException, such as a non-numeric value for stype, datePoint or liveTag,
            // makes the method return false. Fields set before the error stay on orgBean.
            e.printStackTrace();
            return false;
        }
        // An action that is missing or matches none of the branches still reaches here and returns
        // true. The request is then sent with only the common fields.
        return true;
    }

    /**
     * Returns true when type equals one of values. A null or empty type, or no values, gives
     * false, which is why a play message without playerType is treated as media rather than TV.
     */
    private boolean checkPlayType(String type, String... values) {
        if (TextUtils.isEmpty(type) || values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.equals(type, value)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 批量查询直播状态请求
     *
     * @param data     设备列表
     * @param dateTime 日期
     */
    public void getTvListStatus(List<FamilyDevice> data, String dateTime) {
        // Passes straight to the shared model without any checks. This manager reports no result
        // for this request.
        model.getTvListStatus(data, dateTime);
    }

    /**
     * 查询被绑定设备的topic
     *
     * @param bindMsDevices 被绑定的音箱集合
     * @param fDevices      被绑定的音箱对应的设备列表
     */
    public void queryBindDeviceAgentTopic(List<YstApiUtils.MsDevice> bindMsDevices, List<FamilyDevice> fDevices) {
        // Delegates directly to the model. Neither list is checked here and no listener is
        // notified.
        model.queryBindDeviceAgentTopic(bindMsDevices, fDevices);
    }
}
