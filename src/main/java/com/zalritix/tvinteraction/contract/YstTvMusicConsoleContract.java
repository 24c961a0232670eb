/*
 * Declares the music console's presenter and view. The presenter checks playback rights for a
 * media source and checks, adds and deletes favorites. It also loads live and page details, checks
 * and loads the user's programs, and fetches live program info from VGS. The view gets each result
 * through its own callback, while onSuccess and onError carry the remaining outcomes.
 */
package com.zalritix.tvinteraction.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;
import com.zalritix.common.bean.YstMediaData;

import java.util.Map;

import video.bean.YstTvLiveDetailBean;
import video.bean.YstTvLivePlayBillBean;
import video.bean.YstTvUserProgram;

public class YstTvMusicConsoleContract {
    public interface YstPresenter extends YstBasePresenter {
        void checkProgramAuthentic(Context mContext, YstMediaData.YstSourcesBean source);

        void checkIsCollection(String programSetId, YstMediaData mMedia, String channelId, String channelName, String programType, String deviceId);

        /**
         * Adding takes a live program detail as well, which the check and delete calls do not.
         */
        void addCollection(String programSetId, YstMediaData mMedia, YstTvLiveDetailBean.ContentBean mLiveProgramDetail,
                           String channelId, String channelName, String deviceId, String programType);

        void deleteCollection(String programSetId, YstMediaData mMedia, String channelId, String channelName, String programType, String deviceId);

        /**
         * Current time and bank code are passed as plain strings.
         */
        void loadLiveDetail(Context context, String programId, String programSetId, String deviceId, String currentTime, String bankCode, String programType);

        void loadPageDetail(String pageId, String interact);

        void checkUserProgram(Map<String, Object> params);

        /**
         * Takes a delay in milliseconds together with the phone number.
         */
        void loadUserProgramList(Context mContext, String phone, long delayMillis);

        void getLiveDetailFromVgs(String programId, String currentTime);
    }

    public interface YstView extends YstBaseView {
        <T> void onSuccess(final T flag, String result);

        /**
         * The generic onSuccess above lets each caller choose the type of its first argument.
         */
        void onError(int errorCode, String errorMessage);

        void programAuthenticResult(boolean isAllow);

        void onCollectionCheck(boolean isCollection);

        void onCollectionResult(int flag, boolean isSuccess);

        void onResultUserProgram(YstTvUserProgram bean);

        void onLiveProgramFromVGS(YstTvLivePlayBillBean.ResultBean resultBean);
    }

}
