/*
 * Stores a playback position and rate for each video, and a content id for each episode program,
 * in shared preferences through MGSVSharedPreferUtil. Each value is kept under its own key. That
 * key is also appended to an index JSON array held under a fixed key, one index for positions and
 * one for episodes. Before a key is appended, index entries are dropped from the front, and their
 * preference values removed, while the index holds more than its cap. A key that is saved again is
 * moved to the end of its index. readPosition falls back to position 0 and the rate from
 * RateTypeUtil when nothing usable is stored.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import org.json.JSONArray;

/**
 * 播放进度存储获取
 */

public class MGSVVideoPositionSave {

    private static final String TAG = "MGSVVideoPositionSave";
    private static final String SAVE_EPISODE_LIST = "save_episode_list";
    private static final String SAVE_LIST = "save_list";

    /**
     * Trimming runs only while the stored index is above the cap, so after an append it can hold
     * one more: 100 keys plus a new one gives 101, which the next write trims back to 100 before
     * appending.
     */
    private static final int EPISODE_LIST_SIZE = 50;
    private static final int   LIST_SIZE = 100;

    /**
     * streamType is dereferenced inside the try, so a null value is only logged. Every failure is
     * caught and logged, and nothing is returned to the caller.
     */
    public static void writePosition(Context context, String saveName, int position, int rate, String streamType) {
        try {

            if(streamType.equalsIgnoreCase("live")){
                return;
            }

            MGSVVideoPosition videoPosition = new MGSVVideoPosition();

            videoPosition.setRate(rate);
            videoPosition.setPostion(position);
            // If the position serializes to an empty string, neither the index nor the value is
            // touched.
            if (!TextUtils.isEmpty(videoPosition.toJSONString())) {

                String positionList = MGSVSharedPreferUtil.read(context, SAVE_LIST);

                JSONArray savedJsonArray = null;
                if (TextUtils.isEmpty(positionList)) {
                    savedJsonArray = new JSONArray();

                } else {
                    // A stored index that is not valid JSON throws here, and the catch below skips
                    // the whole write.
                    savedJsonArray = new JSONArray(positionList);
                }

                // drop the oldest entries once the list grows too long
                int length = savedJsonArray.length();
                // Example: with 103 keys stored, indexes 0 to 2 are removed one at a time, each
                // together with its saved value, leaving 100.
                while (length > LIST_SIZE) {
                    MGSVSharedPreferUtil.remove(context, savedJsonArray.getString(0));
                    savedJsonArray = jsonArrayRemove(savedJsonArray, 0);
                    length = savedJsonArray.length();
                }

                // Removing an earlier copy of saveName means the put below places it last, as the
                // newest entry.
                for(int i =0;i < length;i++){
                    String id = savedJsonArray.optString(i);
                    if(id.equals(saveName)){
                        savedJsonArray = jsonArrayRemove(savedJsonArray,i);
                    }
                }

                savedJsonArray.put(saveName);
                // The index is written before the value, and the value key is saveName itself,
                // with no prefix.
                MGSVSharedPreferUtil.write(context, SAVE_LIST, savedJsonArray.toString());
                MGSVSharedPreferUtil.write(context, saveName, videoPosition.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave writePosition err=" + e.toString());
        }
    }

    /**
     * JSONArray.remove exists only from API 19 (KITKAT). Older devices get a new copy instead of
     * an in-place change, so callers must always keep the returned array.
     */
    private static JSONArray jsonArrayRemove(JSONArray array,int index){

        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.KITKAT) {
            return  removeJSONArray(array,index);
        } else {
            array.remove(index);
        }
        return array;
    }

    /**
     * Copies every element except index. If reading an element fails, the error is logged and the
     * partial copy is returned.
     */
    private static JSONArray removeJSONArray(JSONArray array,int index){

        JSONArray destArray = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                if (i != index) { destArray.put(array.get(i)); }
            }

        } catch (Exception e) {

            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        return destArray;
    }

    /**
     * Never returns null. A missing, empty or unparsable stored value yields the default built
     * below.
     */
    public static MGSVVideoPosition readPosition(Context context, String saveName) {

        try {

            String positionList = MGSVSharedPreferUtil.read(context, saveName);
            if (!TextUtils.isEmpty(positionList)) {
              return   MGSVVideoPosition.parseMGSVVideoPosition(positionList);

            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave readPosition err=" + e.toString());
        }

        MGSVVideoPosition value = new MGSVVideoPosition();
        value.setPostion(0);
        // The default rate comes from RateTypeUtil, not from any saved data.
        value.setRate(RateTypeUtil.getRateType(context));

        return value ;
    }

    /**
     * The value key is removed first. If the index is missing, it returns without rewriting
     * anything, and an empty index is left as it is.
     */
    public static void removePosition(Context context, String saveName){
        try{
            String positionList = MGSVSharedPreferUtil.read(context, saveName);

            if(!TextUtils.isEmpty(positionList)){
                MGSVSharedPreferUtil.remove(context,saveName);

            }
            String savedList = MGSVSharedPreferUtil.read(context, SAVE_LIST);
            if (TextUtils.isEmpty(savedList)) {
                return;
            }else {
                JSONArray savedJsonArray = new JSONArray(savedList);
                if(savedJsonArray.length() > 0){
                    for(int i =0;i < savedJsonArray.length();i++){
                        String id = savedJsonArray.optString(i);
                        if(id.equals(saveName)){
                            savedJsonArray = jsonArrayRemove(savedJsonArray,i);
                        }
                    }
                    MGSVSharedPreferUtil.write(context, SAVE_LIST, savedJsonArray.toString());
                }

            }

        }catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave removePosition err=" + e.toString());
        }

    }

    /**
     * Maps a program's episode asset id to the given cid. It returns early when item is null or
     * when the asset id or cid is empty.
     */
    public static void saveEpisodeContentId(Context context, MGSVContentInfoBean item, String cid){
        try{

            if (item == null || TextUtils.isEmpty(item.getProgramType()) && !item.getProgramType().equalsIgnoreCase("TV_PLAY")
                    || TextUtils.isEmpty(item.getEpsAssetID()) || TextUtils.isEmpty(cid)) {
                return;
            }

            // getEpisodeContentId reads the same "episode:" prefix, so its prodId must be this
            // episode asset id.
            String saveName = "episode:" + item.getEpsAssetID();

            String episodeList = MGSVSharedPreferUtil.read(context, SAVE_EPISODE_LIST);

            JSONArray savedJsonArray = null;
            if (TextUtils.isEmpty(episodeList)) {
                savedJsonArray = new JSONArray();

            } else {
                savedJsonArray = new JSONArray(episodeList);
            }

            // drop the oldest entries once the list grows too long
            int length = savedJsonArray.length();
            // Trimming here removes the stored cid of each dropped episode key, with a cap of 50.
            while (length > EPISODE_LIST_SIZE) {
                MGSVSharedPreferUtil.remove(context, savedJsonArray.getString(0));
                savedJsonArray = jsonArrayRemove(savedJsonArray, 0);
                length = savedJsonArray.length();
            }

            for(int i =0;i < length;i++){
                String episodeId = savedJsonArray.optString(i);
                if(episodeId.equals(saveName)){
                    savedJsonArray = jsonArrayRemove(savedJsonArray,i);
                }
            }
            savedJsonArray.put(saveName);

            MGSVSharedPreferUtil.write(context, SAVE_EPISODE_LIST, savedJsonArray.toString());
            MGSVSharedPreferUtil.read(context, saveName);
            // The stored value is the raw cid string, not JSON.
            MGSVSharedPreferUtil.write(context,saveName,cid);

        }catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e(TAG, "MGSVVideoPositionSave saveEpisodeContentId err=" + e.toString());
        }


    }


    /**
     * Falls back to cid when prodId is empty or streamType is null or empty. For example, prodId
     * "A" with streamType "VOD" reads "episode:A" and returns that value if one is present.
     */
    public static String getEpisodeContentId(Context context,String prodId,String cid, String streamType){

        if(TextUtils.isEmpty(prodId) || TextUtils.isEmpty(streamType) && !"TV_PLAY".equalsIgnoreCase(streamType)){
            return cid;
        }
        String episodeId = MGSVSharedPreferUtil.read(context, "episode:"+prodId);

        if(TextUtils.isEmpty(episodeId)){
            return cid;
        }
        return episodeId;
    }
}
