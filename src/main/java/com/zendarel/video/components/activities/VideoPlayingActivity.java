/*
 * Plays one program in the top player and fills the description, episode, trailer and
 * recommendation sections below it. These come from two server requests started together: one for
 * the play URL and one for the content detail. Both answers are parsed on the callback thread and
 * applied on the UI thread. A successful answer is dropped once the activity is destroyed or
 * programId has moved to another episode. The two answers may arrive in either order, so each
 * handler fills the description with whatever the other has already stored. Picking an episode
 * changes programId and requests only a new play URL.
 */
package com.zendarel.video.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.MGSVDescriptionSection;
import com.zendarel.video.components.widgets.MGSVEpisodeSection;
import com.zendarel.video.components.widgets.MGSVRecommendSection;
import com.zendarel.video.components.widgets.MGSVTrailerSection;
import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.Map;

/**
 * 节目详情页（路由 JUMP_DETAIL_PAGE）：上方播放器播放节目，下方是简介、选集、预告、推荐，
 * 以及按 pageID 请求的组件列表
 */
public class VideoPlayingActivity extends MGSVVideoBaseActivity {

    private static final String TAG = "VideoPlayingActivity";

    /**
     * The id of the program playing now. Episode clicks replace it, and request callbacks compare
     * their own id against it to drop stale answers.
     */
    private String programId;
    private String pageID;
    private String dataVideoType;
    /**
     * The start position from the intent. It is applied to the first play URL only and then set to
     * 0, so episode switches start from the beginning.
     */
    private int programPos;
    private MGSVBaseIxveVik.VideoType videoType = MGSVBaseIxveVik.VideoType.NORMAL;

    private MGSVPlayingWidget playingWidget;
    private MGSVDescriptionSection descriptionSection;
    private MGSVEpisodeSection episodeSection;
    private FrameLayout trailerContainer;
    private MGSVRecommendSection recommendSection;
    private MGSVWidgetsList widgetsList;
    private View errView;
    private MGSVPlayUrlBean playUrlBean;
    private MGSVContentInfoBean contentInfoBean;
    /**
     * Set first in onDestroy. Posted callbacks and player callbacks check it, so nothing updates
     * views or starts playback after destruction.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_video_playing_activity);
        Intent intent = getIntent();
        programId = intent.getStringExtra("programId");
        pageID = intent.getStringExtra("pageID");
        dataVideoType = intent.getStringExtra("dataVideoType");
        programPos = intent.getIntExtra("programPos", 0);
        // Only an extra of type VideoType replaces the NORMAL default; a missing extra or a value
        // of another type is ignored.
        Object type = intent.getSerializableExtra("videoType");
        if (type instanceof MGSVBaseIxveVik.VideoType) {
            videoType = (MGSVBaseIxveVik.VideoType) type;
        }
        mIsFullScreen = intent.getBooleanExtra("programFullScreen", false);

        View playerContainer = findViewById(R.id.video_player_container);
        ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
        // The player area is made 16:9 from the screen width with integer arithmetic; for example,
        // a width of 1080 gives 1080 * 9 / 16 = 607.
        lp.height = MGSVViewDisplayUtil.getScreenWidth(this) * 9 / 16;
        playerContainer.setLayoutParams(lp);
        playingWidget = findViewById(R.id.video_playing_widget);
        descriptionSection = findViewById(R.id.video_description_section);
        episodeSection = findViewById(R.id.video_episode_section);
        trailerContainer = findViewById(R.id.video_trailer_container);
        recommendSection = findViewById(R.id.video_recommend_section);
        errView = findViewById(R.id.video_err_view);
        TextView retry = errView.findViewById(R.id.retry_button);
        // Retry hides the error view and repeats both requests for the current programId.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errView.setVisibility(View.GONE);
                requestPlayUrl();
                requestContentDetail();
            }
        });
        descriptionSection.setPageId(pageID);
        // Episodes and recommendations stay hidden until the content detail shows there is
        // something to list.
        setViewVisibility(episodeSection, false);
        setViewVisibility(recommendSection, false);

        // playerListener is handed to the widget here, so its prepared, info and ad callbacks
        // below control this player.
        playingWidget.initVideoView(this, videoType, MGSVConfig.getConfigKey(this), MGSVConfig.getVersion(this), playerListener, this);
        if (!TextUtils.isEmpty(dataVideoType)) {
            playingWidget.setDataVideoType(dataVideoType);
        }
        playingWidget.setPageId(pageID);

        // The widget list exists only when there is a pageID. Because this block runs before the
        // programId check, the list loads even when the program itself cannot.
        if (!TextUtils.isEmpty(pageID)) {
            widgetsList = new MGSVWidgetsList(this, MGSVWidgetsList.MGSVListType.MGSV_LIST_VIDEO);
            FrameLayout listContainer = findViewById(R.id.video_widgets_list_container);
            listContainer.addView(widgetsList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            widgetsList.requestWidgetsData(pageID);
        }
        // Without a program id the error view shows and no program request is made.
        if (TextUtils.isEmpty(programId)) {
            errView.setVisibility(View.VISIBLE);
            return;
        }
        requestPlayUrl();
        requestContentDetail();
    }

    /**
     * 取播放地址并播放当前节目
     */
    private void requestPlayUrl() {
        // The id is captured so the answer can be compared with programId, which may have changed
        // by the time the answer arrives.
        final String requestId = programId;
        // The VR flag comes from videoType and the rate type from RateTypeUtil; the two false
        // flags are passed as given.
        MGSVServer.getMGSVServer(this).getVideoInfo(requestId, false, videoType == MGSVBaseIxveVik.VideoType.VR, false,
                RateTypeUtil.getRateType(this), new MGSVNetHandler2() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsing runs on the callback thread, and only the finished bean is
                        // posted to the UI thread.
                        final MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(
                                ManifestUtils.Companion.getChannelID(VideoPlayingActivity.this), result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, if the user picks episode B while A's request is in
                                // flight, A's answer still carries id A, which no longer equals
                                // programId B, so it is ignored.
                                if (!destroyed && TextUtils.equals(requestId, programId)) {
                                    onPlayUrl(bean);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg, Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    onPlayUrl(null);
                                }
                            }
                        });
                    }
                });
    }

    private void onPlayUrl(MGSVPlayUrlBean bean) {
        // A failed parse or an empty URL is treated the same way as a request failure.
        if (bean == null || TextUtils.isEmpty(bean.getUrlInfo_url())) {
            MGSVViewDisplayUtil.ToastTips(this, getString(R.string.copyright_error), false);
            errView.setVisibility(View.VISIBLE);
            return;
        }
        playUrlBean = bean;
        MGSVVideoBean videoBean = new MGSVVideoBean();
        videoBean.setContId(bean.getContent_contId());
        videoBean.setAssetId(bean.getAssetId());
        videoBean.setPlayUrl(bean.getUrlInfo_url());
        videoBean.setSourceType("ONDEMAND");
        playingWidget.setMGSVVideoBean(videoBean);
        playingWidget.setProgramId(bean.getContent_contId());
        playingWidget.setVideoTitle(bean.getContent_contName());
        playingWidget.setNeedClothHat(bean.isUrlInfo_needClothHat());
        playingWidget.setVideoSize(bean.getUrlInfo_mediaSize());
        // The seek applies only when a position above 0 was given, and resetting it makes it apply
        // once.
        if (programPos > 0) {
            playingWidget.setSeekAtStart(programPos);
            programPos = 0;
        }
        playingWidget.setVideoPath(bean.getUrlInfo_url());
        // The detail answer arrived first, so the description is filled now that the video bean
        // exists.
        if (contentInfoBean != null) {
            descriptionSection.setData(contentInfoBean, videoBean);
        }
    }

    /**
     * 取节目详情，填充简介、选集、预告和推荐
     */
    private void requestContentDetail() {
        final String requestId = programId;
        MGSVServer.getMGSVServer(this).getContentDetail(requestId, new MGSVNetHandler2() {
            @Override
            public void onSuccess(String result) {
                // A parse that yields null is dropped on the UI thread, and the sections keep
                // their current state.
                final MGSVContentInfoBean bean = MGSVParseTools.parseMGSVContentInfoBean(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && bean != null && TextUtils.equals(requestId, programId)) {
                            onContentDetail(bean);
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg, Exception e) {
                // A failure is only logged; the episode and recommendation sections stay hidden
                // and no error view appears.
                MGSVLogUtil.i(TAG, "getContentDetail onFail " + msg);
            }
        });
    }

    private void onContentDetail(MGSVContentInfoBean bean) {
        contentInfoBean = bean;
        // The description gets the widget's current video bean, which may not be set yet if the
        // play URL has not arrived; onPlayUrl fills the description again later.
        descriptionSection.setData(bean, playingWidget.getMGSVVideoBean());
        // The episode list shows only when the detail has more than one item; a single item leaves
        // it hidden.
        if (bean.getDatas() != null && bean.getDatas().size() > 1) {
            MGSVEpisodeSectionBean episodes = new MGSVEpisodeSectionBean();
            episodes.setStatusTime(bean.getStateTime());
            for (MGSVContentInfoDataBean data : bean.getDatas()) {
                episodes.addEpisode(data);
            }
            episodeSection.setData(episodes, programId, getString(R.string.mgsv_episode_title), this);
            setViewVisibility(episodeSection, true);
        }
        if (bean.getPlaying() != null && !TextUtils.isEmpty(bean.getPlaying().getpID())) {
            // The container is cleared first, so a second detail answer, for example after a
            // retry, replaces the trailer section instead of adding another one.
            trailerContainer.removeAllViews();
            MGSVTrailerSection trailerSection = new MGSVTrailerSection(this, programId, "");
            trailerContainer.addView(trailerSection);
            trailerSection.setData(bean, bean.getProgramType() == null ? "" : bean.getProgramType(), getString(R.string.mgsv_trailer_title));
            recommendSection.setData(bean, "", getString(R.string.mgsv_recommend_title), true);
            setViewVisibility(recommendSection, true);
        }
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> args) {
        // Episode clicks are consumed here; every other event goes to the base activity.
        if (event == MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST && args != null) {
            Object data = args.get("MGSVContentInfoDataBean");
            if (data instanceof MGSVContentInfoDataBean) {
                String episodeId = ((MGSVContentInfoDataBean) data).getpID();
                // An empty id, or the episode already playing, is ignored. Otherwise the episode
                // is marked, playback stops and only a new play URL is requested, so the
                // description and lists stay as they are.
                if (!TextUtils.isEmpty(episodeId) && !episodeId.equals(programId)) {
                    programId = episodeId;
                    episodeSection.setCurrentPlay(episodeId);
                    playingWidget.stopPlayback();
                    requestPlayUrl();
                }
            }
            return;
        }
        super.onClickEventToUser(event, args);
    }

    private final IMGSVPlayerListener playerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget mp) {
            if (!destroyed) {
                // Playback starts as soon as the player is prepared, unless the activity has been
                // destroyed.
                mp.start();
            }
        }

        @Override
        public void completion(MGSVPlayingWidget mp, int type) {
        }

        @Override
        public boolean info(MGSVPlayingWidget mp, int type, int code) {
            // For info type 3 with a play URL loaded, the logo is configured with 6 in portrait
            // and 7 otherwise when the bean asks for one, and removed when it does not.
            if (type == 3 && playUrlBean != null) {
                if (playUrlBean.isUrlInfo_needClothHat()) {
                    mp.configLogo(playUrlBean.getUrlInfo_rateType(), isPortrait() ? 6 : 7);
                } else {
                    mp.configLogoRemove();
                }
            }
            // Returning false from info and error leaves those events to the widget's own
            // handling.
            return false;
        }

        @Override
        public boolean error(MGSVPlayingWidget mp, int type, int code) {
            return false;
        }

        @Override
        public void onStartTrackingTouch() {
        }

        @Override
        public void onStopTrackingTouch() {
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget player) {
            // Ad playback starts as soon as the ad is prepared, under the same destroyed check as
            // the main video.
            if (!destroyed) {
                player.startAd();
            }
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget player, int what, int extra) {
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are passed to the player and the widget list; the list exists only when
        // a pageID was given.
        if (playingWidget != null) {
            playingWidget.onResume();
        }
        if (widgetsList != null) {
            widgetsList.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playingWidget != null) {
            playingWidget.onPause();
        }
        if (widgetsList != null) {
            widgetsList.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the player is released, so callbacks that run later do nothing.
        destroyed = true;
        if (playingWidget != null) {
            playingWidget.onDestroy();
        }
        if (widgetsList != null) {
            widgetsList.onDestroy();
        }
        super.onDestroy();
    }
}
