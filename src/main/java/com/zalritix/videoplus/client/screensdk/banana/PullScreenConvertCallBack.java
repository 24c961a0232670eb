/*
 * Converts a TV play unit into Content items and forwards the result of a pull-screen conversion
 * to every registered media-control listener through onPull with the "PULL_SCREEN" tag. The
 * constructor captures the original MContent, the sequence number and the listener list. When
 * onConvertContent is called, it picks one of four outcomes from the reply code and the converted
 * list: a single item built from the original, a per-entry list, a "0004" failure with no items,
 * or an "8000" failure item.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.R;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.Content;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.ConvertCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.IMediaControlCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.MContent;

import java.util.ArrayList;
import java.util.List;

class PullScreenConvertCallBack implements ConvertCallBack {

    final ZalritixBananaUtils utils;
    /**
     * Source play unit; its time, begin and end times, both URLs, pContentId, code and extras are
     * copied into every Content built, whichever branch runs.
     */
    final MContent tvContent;
    /**
     * Stamped onto every Content built here with setsNo.
     */
    final String sNo;
    /**
     * May be null or empty; each dispatch loop checks both before notifying.
     */
    final List<IMediaControlCallBack> callBacks;
    PullScreenConvertCallBack(ZalritixBananaUtils utils, MContent tvContent, String sNo, List callBacks) {
        this.utils = utils;
        this.tvContent = tvContent;
        this.sNo = sNo;
        this.callBacks = callBacks;
    }

    @Override
    public void onConvertContent(String replyCode, String replyMessage, List<MContent> tvContentList) {
        // Only reply codes "0000" and "0005" take the conversion path; any other code, including
        // null, falls to the "8000" branch at the end.
        if(TextUtils.equals(replyCode, "0000") || TextUtils.equals(replyCode, "0005")) {
            // With no converted list, the outcome rests on the original play unit alone: a
            // non-empty playUrl gives one success item, otherwise a failure with no items is sent.
            if (null == tvContentList) {
                if(!TextUtils.isEmpty(tvContent.playUrl)) {
                    Content content1 = new Content();
                    content1.setCurrentTime(tvContent.time);
                    content1.setBeginTime(tvContent.beginTime);
                    content1.setEndTime(tvContent.endTime);
                    content1.setTvPlayUrl(tvContent.tvPlayUrl);
                    content1.setUrl(tvContent.playUrl);
                    content1.setPContentId(tvContent.pContentId);

                    content1.setCode(tvContent.code);
                    content1.setExtras(tvContent.extras);
                    content1.setsNo(sNo);
                    List<Content> items = new ArrayList<>();
                    items.add(content1);
                    if(null != callBacks && !callBacks.isEmpty()) {
                        for (IMediaControlCallBack callBack : callBacks) {
                            // Reported as "0000" even when the incoming reply code was "0005".
                            callBack.onPull("0000",replyMessage,items,"PULL_SCREEN");
                        }
                    }
                }  else {
                    if(null != callBacks && !callBacks.isEmpty()) {
                        for (IMediaControlCallBack callBack : callBacks) {
                            // Failure carries a localized message and a null item list, so
                            // listeners must not read items for code "0004".
                            callBack.onPull("0004",NetWorkApp.singleton.getString(R.string.yst_multi_pull_screen_fail),null,"PULL_SCREEN");
                        }
                    }

                }
            } else {
                // A non-null but empty list still reaches the listeners below as "0000" with zero
                // items.
                List<Content> items = new ArrayList<>();
                for (MContent convertedContent : tvContentList) {
                    Content content1 = new Content();
                    content1.setCurrentTime(tvContent.time);
                    content1.setBeginTime(tvContent.beginTime);
                    content1.setEndTime(tvContent.endTime);
                    content1.setTvPlayUrl(tvContent.tvPlayUrl);
                    content1.setUrl(tvContent.playUrl);
                    content1.setPContentId(tvContent.pContentId);

                    content1.setsNo(sNo);
                    // The id comes from the converted entry and the kind from the original
                    // playType: "vod" uses programSetId with "video", "live" uses channelUuid with
                    // "videolive", and any other value, including empty, uses channelUuid with
                    // "videoreview".
                    if (TextUtils.equals("vod",tvContent.playType)) {
                        content1.setContentId(convertedContent.programSetId);
                        content1.setObjType("video");
                    } else if (TextUtils.equals("live",tvContent.playType)) {
                        content1.setContentId(convertedContent.channelUuid);
                        content1.setObjType("videolive");
                    } else {
                        content1.setContentId(convertedContent.channelUuid);
                        content1.setObjType("videoreview");//回看
                    }
                    content1.setCode(tvContent.code);
                    content1.setExtras(tvContent.extras);
                    items.add(content1);

                }
                if(null != callBacks && !callBacks.isEmpty()) {
                    for (IMediaControlCallBack callBack : callBacks) {
                        callBack.onPull("0000",replyMessage,items,"PULL_SCREEN");
                    }
                }
            }
        } else {
            // Unlike the success paths, the failure item carries no content id or object type, and
            // the message passed on is null.
            Content content1 = new Content();
            content1.setCurrentTime(tvContent.time);
            content1.setBeginTime(tvContent.beginTime);
            content1.setEndTime(tvContent.endTime);
            content1.setTvPlayUrl(tvContent.tvPlayUrl);
            content1.setUrl(tvContent.playUrl);
            content1.setPContentId(tvContent.pContentId);

            content1.setCode(tvContent.code);
            content1.setExtras(tvContent.extras);
            content1.setsNo(sNo);
            List<Content> items = new ArrayList<>();
            items.add(content1);
            if(null != callBacks && !callBacks.isEmpty()) {
                for (IMediaControlCallBack callBack : callBacks) {
                    callBack.onPull("8000",null,items,"PULL_SCREEN");
                }
            }
        }
    }
}
