/*
 * Fills one YstPlayerPropsBean for a player event. Fields common to all events come from the
 * source bean and buriedPointBean; then a switch on eventName adds that event's fields and picks
 * the matching build method to turn the bean into a map. The map goes to
 * ZalritixClickAgent.eventTrack under the same event name. Counters and timings come from
 * buriedPointBean, and seek points and business type come from ystPlayData. QoS and heartbeat
 * positions are read from the YstIjkPlayer singleton at call time.
 */
package com.zalritix.videosdk.ui.util;

import android.text.TextUtils;

import com.zalritix.common.bean.BuriedPointBean;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.statistcs.YstPlayerPropsBean;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Builds the property map for one player tracking event and always hands it to ZalritixClickAgent.
 */
public class YstBuriedPointManger {
    /**
     * Only sourcesBean is null-checked. buriedPointBean is read before the switch, and eventName
     * must be non-null because switching on a null String throws NullPointerException. ystPlayData
     * is dereferenced in the seekaction and heartbeat cases.
     */
    public static void updateTrack(String eventName, YstMediaData.YstSourcesBean sourcesBean, YstPlayData ystPlayData, BuriedPointBean buriedPointBean) {
        if (sourcesBean == null) {
            return;
        }

        // Stays null for any event name outside the six cases, and that null map is still passed
        // to eventTrack.
        Map<String, Object> properties = null;
        // Uses colons between date parts, unlike the dashed yyyy-MM-dd HH:mm:ss pattern of the
        // other time fields, and uses the default locale and time zone; only the heartbeat case
        // reads it.
        String currTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        YstPlayerPropsBean ystPlayerPropsBean = new YstPlayerPropsBean();
        ystPlayerPropsBean.setPlayid(buriedPointBean.getPlayId());
        ystPlayerPropsBean.setCtype(sourcesBean.getMediaType());
        ystPlayerPropsBean.setPcType("0");
        ystPlayerPropsBean.setCid(sourcesBean.getCId());
        // A null or empty uuid is sent as an empty string.
        ystPlayerPropsBean.setUuid(TextUtils.isEmpty(sourcesBean.getUuid()) ? "" : sourcesBean.getUuid());
        // The program id fills both the pid and the playbill id.
        ystPlayerPropsBean.setPid(sourcesBean.getProgramId());
        ystPlayerPropsBean.setPlaybillId(sourcesBean.getProgramId());
        ystPlayerPropsBean.setPlaybillStartTime(YstDateUtils.formatTimestampToStr(sourcesBean.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        ystPlayerPropsBean.setPlaybillEndTime(YstDateUtils.formatTimestampToStr(sourcesBean.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        switch (eventName) {
            case "openaction":
                // Numbers become strings by appending an empty string, so an index of 3 is sent as
                // "3".
                ystPlayerPropsBean.setSetNo(buriedPointBean.getCurrentProgramIndex() + "");
                ystPlayerPropsBean.setTopicId(buriedPointBean.getTopicId());
                ystPlayerPropsBean.setRecid(buriedPointBean.getRecId());
                ystPlayerPropsBean.setCause(buriedPointBean.getCause());
                ystPlayerPropsBean.setUrl(sourcesBean.getActionUrl());
                ystPlayerPropsBean.setSource("1");
                // If the formatter returns null, the concatenation sends the text "null" instead.
                ystPlayerPropsBean.setStartTime(YstDateUtils.getFormatLongToStr(buriedPointBean.getStartPlayTime(), "yyyy-MM-dd HH:mm:ss") + "");
                properties = ystPlayerPropsBean.buildOpenActionMap();
                break;
            case "playaction":
                ystPlayerPropsBean.setSource("1");
                ystPlayerPropsBean.setSetNo(buriedPointBean.getCurrentProgramIndex() + "");
                ystPlayerPropsBean.setTopicId(buriedPointBean.getTopicId());
                ystPlayerPropsBean.setRecid(buriedPointBean.getRecId());
                ystPlayerPropsBean.setCause(buriedPointBean.getCause());
                ystPlayerPropsBean.setUrl(sourcesBean.getActionUrl());
                ystPlayerPropsBean.setStartTime(YstDateUtils.getFormatLongToStr(buriedPointBean.getStartPlayTime(), "yyyy-MM-dd HH:mm:ss") + "");
                properties = ystPlayerPropsBean.buildPlayActionMap();
                break;
            case "playqos":
                ystPlayerPropsBean.setUrl(sourcesBean.getActionUrl());
                ystPlayerPropsBean.setSource("1");
                ystPlayerPropsBean.setSetNo(buriedPointBean.getCurrentProgramIndex() + "");
                ystPlayerPropsBean.setStartTime(YstDateUtils.getFormatLongToStr(buriedPointBean.getStartPlayTime(), "yyyy-MM-dd HH:mm:ss") + "");
                // The end of the QoS window is the time of this call.
                ystPlayerPropsBean.setEndTime(YstDateUtils.getNowDateTime() + "");
                ystPlayerPropsBean.setLoadTime(buriedPointBean.getLoadTime() + "");
                ystPlayerPropsBean.setSeekCount(buriedPointBean.getSeekCount() + "");
                // Each total cost field takes the matching seek, pause or buffer TimeMax value
                // from buriedPointBean.
                ystPlayerPropsBean.setSeekTotalTimeCost(buriedPointBean.getSeekTimeMax() + "");
                ystPlayerPropsBean.setPauseCount(buriedPointBean.getPauseCount() + "");
                ystPlayerPropsBean.setPauseTotalTimeCost(buriedPointBean.getPauseTimeMax() + "");
                ystPlayerPropsBean.setBufferCount(buriedPointBean.getBufferCount() + "");
                ystPlayerPropsBean.setBufferTotalTimeCost(buriedPointBean.getBufferTimeMax() + "");
                // Played time is the player's current position, so it reflects wherever playback
                // is when the event is built.
                ystPlayerPropsBean.setPlayTotalTimeCost(YstIjkPlayer.getInstance().getCurrentPosition() + "");
                ystPlayerPropsBean.setTotalTimeCost(YstIjkPlayer.getInstance().getDuration() + "");
                ystPlayerPropsBean.setTotalNumber(buriedPointBean.getTotalNumber());
                properties = ystPlayerPropsBean.buildPlayQosMap();
                break;
            case "bufferaction":
                // Buffer start point and cost come from buriedPointBean, and the definition comes
                // from the source bean.
                ystPlayerPropsBean.setStartPoint(buriedPointBean.getStartPoint() + "");
                ystPlayerPropsBean.setBufferTimeCost(buriedPointBean.getBufferTimeCost() + "");
                ystPlayerPropsBean.setDefinition(sourcesBean.getDefinition());
                properties = ystPlayerPropsBean.buildBufferActionMap();
                break;
            case "seekaction":
                // Seek points come from ystPlayData, while the seek cost reuses buriedPointBean's
                // seek time.
                ystPlayerPropsBean.setStartPoint(ystPlayData.getSeekStartPoint() + "");
                ystPlayerPropsBean.setEndPoint(ystPlayData.getSeekEndPoint() + "");
                ystPlayerPropsBean.setSeekTimeCost(buriedPointBean.getSeekTimeMax() + "");
                properties = ystPlayerPropsBean.buildSeekActionMap();
                break;
            case "heartbeat":
                ystPlayerPropsBean.setStartTime(YstDateUtils.getFormatLongToStr(buriedPointBean.getStartPlayTime(), "yyyy-MM-dd HH:mm:ss") + "");
                ystPlayerPropsBean.setUrl(sourcesBean.getActionUrl());
                ystPlayerPropsBean.setSource("1");
                ystPlayerPropsBean.setSetNo(buriedPointBean.getCurrentProgramIndex() + "");
                ystPlayerPropsBean.setTotalNumber(buriedPointBean.getTotalNumber());
                ystPlayerPropsBean.setTopicId(buriedPointBean.getTopicId());
                ystPlayerPropsBean.setCurrTime(currTime);
                // startPoint is the position stored in buriedPointBean, whereas currPoint and
                // currPlayTimeCost below both take the same live player position.
                ystPlayerPropsBean.setStartPoint(buriedPointBean.getCurrentPosition() + "");
                ystPlayerPropsBean.setCurrPoint(YstIjkPlayer.getInstance().getCurrentPosition() + "");
                ystPlayerPropsBean.setCurrPlayTimeCost(YstIjkPlayer.getInstance().getCurrentPosition() + "");
                ystPlayerPropsBean.setTotalTimeCost(YstIjkPlayer.getInstance().getDuration() + "");
                // The Wi-Fi stream field is always sent empty.
                ystPlayerPropsBean.setWifiStream("");
                ystPlayerPropsBean.setRecid(buriedPointBean.getRecId());
                ystPlayerPropsBean.setCause(buriedPointBean.getCause());
                ystPlayerPropsBean.setBusiness(ystPlayData.getBusinessType());
                properties = ystPlayerPropsBean.buildHeartBeatMap();
                break;
        }
        ZalritixClickAgent.eventTrack(eventName, properties);
    }
}
