/*
 * Shows a media detail page for a TV-style play screen. onCreateView inflates a themed layout,
 * registers a connectivity receiver, then binds views, fills them from the YstPlayData argument
 * and attaches listeners. initData formats the title, counts, credits and summary by media type
 * code, loads the background image, asks the presenter for a recommend list and the favourite
 * state, and hands the sources list to the episode adapter. Presenter replies arrive in onSuccess,
 * keyed by request type, or in onError, and set the isCollect flag that the favourite button reads
 * to choose between adding and deleting. Episode and recommend clicks start playback in the host
 * activity or open another detail page, and send click tracking events.
 */
package com.zalritix.videosdk.ui.tv;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstRecommendResult;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.receiver.YstNetStateChangeReceiver;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.common.util.YstStringUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.detail.adapter.YstRecommendProgramAdapter;
import com.zalritix.videosdk.ui.detail.util.YstAnimationUtil;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of the play-detail contract, as the click listener for the VIP button, and
 * as the click listener for the recommend grid.
 */
public class YstTvDetailFragment extends BaseYstMvpFragment<YstPlayDetailContract.YstPresenter> implements YstPlayDetailContract.YstView, View.OnClickListener, YstRecommendProgramAdapter.YstOnProClickListener {

    /**
     * Type codes are matched against getTypeCode in initData; TYPE_VOD is declared below with the
     * other request constants.
     */
    private static final String TYPE_MOVIE = "13"; //电影
    private static final String TYPE_VARIETY = "17";//综艺
    /**
     * Recommend types matched in addVipAd; VIP_AD_ALL is the fallback for both VIP and non-VIP
     * users.
     */
    private static final String VIP_AD_UNORDER = "unordered"; //非订购用户
    private static final String VIP_AD_ORDER = "order"; //订购用户
    private static final String VIP_AD_ALL = "all";

    private ImageView imgScreen, ivDetailShare, ivIntroductionOut, ivTotalOut, ivCollection;
    private YstRoundedAllImageView imgBackground;
    private TextView tvUpdateTotal, tvTotal, tvDramaSeries, tvDetailName, tvDetailPlot, tvDetailScore, tvDetailNum, tvDetailIntroductory, tvDetailDirector, tvDetailActor, tvIntroduction, tvScreen;
    private LinearLayout llDetailIntroduce, llScreen, llMovieList;
    private RelativeLayout rlSimpleIntroductory, rlSeries;
    private TextFlexView tvVodSummary;
    private FrameLayout flVideo;
    private RecyclerView rvRecommendList, rvSeries;
    private YstRecommendProgramAdapter recommendProgramAdapter;
    private YstTVProgramListAdapter programListAdapter;
    /**
     * Column count of the recommend grid.
     */
    private int spanCount = 3;
    private YstPlayData mPlayData;
    private YstMediaData mMediaData;
    private String playType;
    private YstMediaData.RecommendsDTO recommendsDTO;
    private static final String PERIODS = "periods";
    private static final String NUMBER = "number";
    private static final String TYPE_VOD = "11";
    /**
     * Cap on shown recommend items: a reply with 45 entries is trimmed to subList(0, 30).
     */
    private final int recMaxNum = 30;
    private final String typeCode = TYPE_VOD;
    /**
     * Last position passed to changeProgramListSelection.
     */
    private int curPosition;
    /**
     * Initial capacity for every request map built here.
     */
    private final int hashMapSize = 100;
    private static final String BLANK = "";
    /**
     * Set only by addCollection and read by the tracking events in onSuccess cases 2 and 3.
     */
    private String cid;
    /**
     * Taken from the arguments; when it is non-empty, the cast button switches to its "started"
     * look after a click.
     */
    private String extInfo;
    /**
     * Label and separator pieces that initData, getSplit and the count lines join into display
     * text.
     */
    private String playCountPrefix = "次播放 | ", scoreLabel = " | 评分：", totalPrefix = "共", minuteSuffix = "分钟", dashSeparator = "-", episodeSuffix = "集", directorLabel = "导演：",
            actorLabel = "主演：", emptyText = "无", updatePrefix = "更新至", separator = " | ", dotSeparator = " · ", slashSeparator = " / ";
    /**
     * Changed only through updateCollectStatus; the favourite button reads it to choose delete or
     * add.
     */
    private boolean isCollect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the context with YstAppTheme2 makes the inflated layout use that theme whatever
        // theme the host activity has.
        ContextThemeWrapper innerContext = new ContextThemeWrapper(getContext(), R.style.YstAppTheme2);
        mRootView = LayoutInflater.from(getContext()).cloneInContext(innerContext).inflate(getLayoutId(), container, false);
        // An existing receiver is reused, but registration below runs on every onCreateView call.
        if (changeReceiver == null) {
            changeReceiver = new YstNetStateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getBaseActivity().registerReceiver(changeReceiver, filter);
        mIsPrepare = true;
        // The order matters: initView creates the views and adapters that initData fills and that
        // initListener attaches to.
        initView(mRootView);
        // The fragment arguments are passed in, not saved instance state, so initData reads the
        // launch bundle.
        initData(getArguments());
        initListener();
        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return com.zalritix.videosdk.R.layout.yst_zt_tv_fragment_media_detail;
    }

    @Override
    protected void initView(View rootView) {
        llMovieList = rootView.findViewById(com.zalritix.videosdk.R.id.ll_movie_list);
        rvRecommendList = rootView.findViewById(com.zalritix.videosdk.R.id.recommend_list);
        rvSeries = rootView.findViewById(com.zalritix.videosdk.R.id.rv_series);
        tvUpdateTotal = rootView.findViewById(com.zalritix.videosdk.R.id.tv_update_total);
        tvTotal = rootView.findViewById(com.zalritix.videosdk.R.id.tv_total);
        ivTotalOut = rootView.findViewById(com.zalritix.videosdk.R.id.iv_total_out);
        rlSeries = rootView.findViewById(com.zalritix.videosdk.R.id.rl_series);
        tvDramaSeries = rootView.findViewById(com.zalritix.videosdk.R.id.tv_drama_series);
        rlSimpleIntroductory = rootView.findViewById(com.zalritix.videosdk.R.id.rl_simple_introductory);
        ivDetailShare = rootView.findViewById(com.zalritix.videosdk.R.id.iv_detail_share);
        ivCollection = rootView.findViewById(com.zalritix.videosdk.R.id.iv_collection);
        imgScreen = rootView.findViewById(com.zalritix.videosdk.R.id.img_screen);
        tvScreen = rootView.findViewById(com.zalritix.videosdk.R.id.tv_screen);
        tvVodSummary = rootView.findViewById(com.zalritix.videosdk.R.id.tv_vod_summary);
        tvDetailName = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_name);
        tvDetailPlot = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_plot);
        tvDetailScore = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_score);
        tvDetailNum = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_num);
        tvDetailIntroductory = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_introductory);
        tvDetailDirector = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_director);
        tvDetailActor = rootView.findViewById(com.zalritix.videosdk.R.id.tv_detail_actor);
        llDetailIntroduce = rootView.findViewById(com.zalritix.videosdk.R.id.ll_detail_introduce);
        // Episodes scroll in one horizontal row; recommends use a grid of spanCount columns.
        programListAdapter = new YstTVProgramListAdapter(getActivity());
        rvSeries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvSeries.setAdapter(programListAdapter);
        rvSeries.setHasFixedSize(true);
        recommendProgramAdapter = new YstRecommendProgramAdapter(getActivity());
        rvRecommendList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        rvRecommendList.setAdapter(recommendProgramAdapter);
        rvRecommendList.setHasFixedSize(true);
        imgBackground = (YstRoundedAllImageView) rootView.findViewById(com.zalritix.videosdk.R.id.img_background);
        // Corner radius of 16dp, converted to pixels for the rounded background image.
        imgBackground.setDip2px(YstPxUtils.dip2px(getContext(), 16.0F));
        flVideo = rootView.findViewById(com.zalritix.videosdk.R.id.fl_video);
        llScreen = rootView.findViewById(com.zalritix.videosdk.R.id.ll_screen);
        llScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host is a YstTVPlayDetailActivity; any other host makes this cast
                // throw.
                YstTVPlayDetailActivity activity = (YstTVPlayDetailActivity) getActivity();
                activity.onClickForScreen(false,flVideo);
                // Only when extInfo is non-empty does the button change: the icon is hidden, and
                // the text and background switch to the started state.
                if (!TextUtils.isEmpty(extInfo)){
                    imgScreen.setVisibility(View.GONE);
                    tvScreen.setText("已发起投屏");
                    tvScreen.setTextColor(Color.parseColor("#17202D"));
                    llScreen.setBackground(getContext().getResources().getDrawable(com.zalritix.videosdk.R.drawable.yst_bg_tv_play_gradual_mbh_san));
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments the page stays unfilled and no requests are sent.
        if (savedInstanceState == null) {
            return;
        } else {
            // The "PlayData" entry must be present, because getMediaData is called on it directly.
            mPlayData = (YstPlayData) savedInstanceState.getSerializable("PlayData");
            playType = savedInstanceState.getString("type", "");
            extInfo = savedInstanceState.getString("extInfo", "");
            mMediaData = mPlayData.getMediaData();
            if (mMediaData == null) {
                return;
            }
            // The favourite check is sent first; its answer arrives in onSuccess case 4 or in
            // onError with code "unCollect".
            queryCollection(mPlayData);
            YstGlideUtils.load(getContext(), mMediaData.getMimg(), imgBackground, com.zalritix.videosdk.R.mipmap.yst_icon_tv_default);
            String id = mMediaData.getId();
            // The recommend reply comes back as onSuccess request type 0.
            mPresenter.getRelevantList(id);
            tvDetailName.setText(mMediaData.getName());
            YstLogUtils.d("mMediaData.getTag()--->" + mMediaData.getTag() + mMediaData.getName());
            // Multi-value class text uses " · " as the separator, so "Drama|Crime" becomes "Drama
            // · Crime".
            String programClass = getSplit(mMediaData.getProgramClass(), dotSeparator);
            String labelContent = YstStringUtils.jointString(mMediaData.getPlayCounts(), playCountPrefix, programClass);
            tvDetailPlot.setText(labelContent);

            tvDetailScore.setText(mMediaData.getGrade() + "分");
            String programLength = mMediaData.getLength();
            String info;
            switch (mMediaData.getTypeCode()) {
                case TYPE_VOD:
                    String nowCount = mMediaData.getNowCount();
                    String totalCount = mMediaData.getProgramTotalCount();
                    // Series counts: with no nowCount, or when nowCount contains totalCount (for
                    // example "30" and "30"), only the total is shown; with "12" of "30", an
                    // update line is shown and the total text gets a leading separator.
                    if (TextUtils.isEmpty(nowCount)) {
                        tvTotal.setText(YstStringUtils.jointString(totalPrefix, totalCount, episodeSuffix));
                    } else {
                        if (nowCount.contains(totalCount)) {
                            tvTotal.setText(YstStringUtils.jointString(totalPrefix, totalCount, episodeSuffix));
                        } else {
                            tvUpdateTotal.setText(YstStringUtils.jointString(updatePrefix, nowCount));
                            tvTotal.setText(YstStringUtils.jointString(separator, totalPrefix, totalCount, episodeSuffix));
                        }
                    }
                    // The introduction line and the compact line both end in the episode total for
                    // series.
                    info = YstStringUtils.jointString(mMediaData.getReleaseDate(), slashSeparator, mMediaData.getZone(), slashSeparator, programClass, slashSeparator, totalCount, episodeSuffix);
                    tvDetailIntroductory.setText(info);
                    info = YstStringUtils.jointString(mMediaData.getZone(), dashSeparator, mMediaData.getReleaseDate(), dashSeparator, totalCount, episodeSuffix);
                    tvDetailNum.setText(info);
                    break;
                // Movies hide the episode total and show running length in minutes instead.
                case TYPE_MOVIE:
                    ivTotalOut.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    info = YstStringUtils.jointString(mMediaData.getReleaseDate(), slashSeparator, mMediaData.getZone(), slashSeparator, programClass, slashSeparator, programLength, minuteSuffix);
                    tvDetailIntroductory.setText(info);
                    info = YstStringUtils.jointString(mMediaData.getZone(), dashSeparator, mMediaData.getReleaseDate(), dashSeparator, programLength, minuteSuffix);
                    tvDetailNum.setText(info);
                    break;
                // Variety and every unknown code rename the section and set only the compact line;
                // tvDetailIntroductory keeps its layout text.
                case TYPE_VARIETY:
                default:
                    tvDramaSeries.setText("往期节目");
                    ivTotalOut.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    info = YstStringUtils.jointString(mMediaData.getZone(), dashSeparator, mMediaData.getReleaseDate(), dashSeparator, programLength, minuteSuffix);
                    tvDetailNum.setText(info);
                    break;
            }
            // Empty director or actor hides the row; several names split by '|' are shown joined
            // with " / ".
            if (!TextUtils.isEmpty(mMediaData.getDirector())) {
                info = getSplit(mMediaData.getDirector(), slashSeparator);
                tvDetailDirector.setText(YstStringUtils.jointString(directorLabel, info));
            } else {
                tvDetailDirector.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mMediaData.getActor())) {
                info = getSplit(mMediaData.getActor(), slashSeparator);
                tvDetailActor.setText(YstStringUtils.jointString(actorLabel, info));
            } else {
                tvDetailActor.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mMediaData.getInformation())) {
                tvVodSummary.setData(emptyText);
            } else {
                tvVodSummary.setData(mMediaData.getInformation());
            }
            // This local typeCode hides the field of the same name. Episode mode is 1 for
            // TYPE_VOD, 2 for "periods" and 3 for "number"; any other mode leaves the adapter
            // unchanged.
            String typeCode = mMediaData.getTypeCode();
            String anthologyMode = mMediaData.getAnthologyMode();
            if (typeCode.equals(TYPE_VOD)) {
                programListAdapter.setmIsSeries(1);
            } else if (anthologyMode.equals(PERIODS)) {
                programListAdapter.setmIsSeries(2);
            } else if (anthologyMode.equals(NUMBER)) {
                programListAdapter.setmIsSeries(3);
            }
            programListAdapter.setDataList(mMediaData.getSources());
            YstLogUtils.longD(TAG,"getSources:" + YstGsonUtils.objectToJson(mMediaData.getSources()));
        }
    }

    /**
     * Passes the voice state flag through to the episode adapter.
     */
    public void setState(boolean isVoice) {
        programListAdapter.setState(isVoice);
    }

    /**
     * Builds the favourite-check request. The objectId is the program set id when the page was
     * entered from the collection list, otherwise the media id. For live or replay items with an
     * empty id, the key becomes the play data uuid under "livereplay"; unknown video types send a
     * blank objectId and no businessType.
     */
    public void queryCollection(YstPlayData playDetail) {
        if (playDetail == null) return;
        Map<String, String> map = new HashMap<>(hashMapSize);
        String id;
        if ("collection".equals(playDetail.getEnterType())) {
            id = playDetail.getProgramSetId();
        } else {
            id = playDetail.getMediaData().getId();
        }

        switch (playDetail.getVideoType()) {
            case "vod":
                map.put("businessType", "vod");
                break;
            case "replay":
            case "live":
                if (id.isEmpty()) {
                    map.put("businessType", "livereplay");
                    id = playDetail.getUuid();
                } else {
                    map.put("businessType", "watchtv");
                }
                break;
            case "watchtv":
                map.put("businessType", "watchtv");
                break;
            default:
                id = BLANK;
        }
        // The uid comes from the user service and is sent even when empty.
        map.put("uid", YstUserService.getInstance().getTvUserId());
        map.put("objectId", id);
        mPresenter.checkIsCollection(map);
    }

    /**
     * Picks one VIP promotion from the media recommends, keeping the first entry of each type. A
     * VIP user (getIsVip() == 1) gets "order", then "all"; anyone else gets "unordered", then
     * "all". It returns null when there is no user, no recommends or no match. For example, with
     * [all A, unordered B, unordered C], a non-VIP user gets B.
     */
    public YstMediaData.RecommendsDTO addVipAd() {
        List<YstMediaData.RecommendsDTO> recommendAlls = mMediaData.getRecommends();
        if (recommendAlls != null && recommendAlls.size() > 0) {
            YstMediaData.RecommendsDTO recommends1 = null;
            YstMediaData.RecommendsDTO recommends2 = null;
            YstMediaData.RecommendsDTO recommends3 = null;
            // Later entries of a type already seen are skipped, so the first one in list order
            // wins.
            for (int i = 0; i < recommendAlls.size(); i++) {
                YstMediaData.RecommendsDTO recommendsDTO = recommendAlls.get(i);
                switch (recommendsDTO.getRecommendType()) {
                    case VIP_AD_ALL:
                        if (recommends3 == null) {
                            recommends3 = recommendsDTO;
                        }
                        break;
                    case VIP_AD_ORDER:
                        if (recommends2 == null) {
                            recommends2 = recommendsDTO;
                        }
                        break;
                    case VIP_AD_UNORDER:
                        if (recommends1 == null) {
                            recommends1 = recommendsDTO;
                        }
                        break;
                    default:
                        break;
                }
            }
            YstUserInfoBean bean = YstUserService.getInstance().getUser();
            if (bean != null) {
                if (bean.getIsVip() == 1) {
                    if (recommends2 != null) {
                        return recommends2;
                    } else if (recommends3 != null) {
                        return recommends3;
                    }
                } else {
                    if (recommends1 != null) {
                        return recommends1;
                    } else if (recommends3 != null) {
                        return recommends3;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void initListener() {
        recommendProgramAdapter.setProClickListener(this);
        programListAdapter.setOnItemClickListener(new YstTVProgramListAdapter.YstOnItemClickListener() {
            @Override
            public void onItemClick(YstMediaData.YstSourcesBean mediaBean, int position) {
                YstLogUtils.d(TAG, "onItemClick" + position);
                programListAdapter.setSelection(position);
                // playType "TV" decides which activity class the host is cast to; apart from that,
                // both branches do the same thing.
                if ("TV".equals(playType)) {
                    YstTVPlayDetailActivity detailActivity = (YstTVPlayDetailActivity) getActivity();
                    if (mediaBean != null && detailActivity != null) {
                        detailActivity.startPlayer(mediaBean, position);
                        YstClickPropsBean props = new YstClickPropsBean();
                        // Widget ids are 1-based, so position 0 is tracked as "12.1.1".
                        String widgetId = "12.1." + (position + 1);
                        props.setWidgetId(widgetId);
                        props.setUuid(mediaBean.getUuid());
                        props.setCid(mediaBean.getcId());
                        ZalritixClickAgent.eventTrack("click", props.buildDetailMap());
                    }
                } else {
                    YstPlayDetailActivity detailActivity = (YstPlayDetailActivity) getActivity();
                    if (mediaBean != null && detailActivity != null) {
                        detailActivity.startPlayer(mediaBean, position);
                        YstClickPropsBean props = new YstClickPropsBean();
                        String widgetId = "12.1." + (position + 1);
                        props.setWidgetId(widgetId);
                        props.setUuid(mediaBean.getUuid());
                        props.setCid(mediaBean.getcId());
                        ZalritixClickAgent.eventTrack("click", props.buildDetailMap());
                    }
                }
            }
        });

        // The summary view reports its new state: false collapses the short introduction block and
        // true expands it.
        tvVodSummary.setOnTextClickListener(new TextFlexView.OnTextClickListener() {
            @Override
            public void onClick(boolean curTextState) {
                if (!curTextState) {
                    YstAnimationUtil.collapse(rlSimpleIntroductory);
                } else {
                    YstAnimationUtil.expand(rlSimpleIntroductory);
                }
            }
        });

        // The favourite button deletes when isCollect is set; otherwise it adds the episode
        // currently selected in the episode list.
        ivCollection.setOnClickListener(v -> {
            if (isCollect) {
                deleteCollection(mPlayData, mMediaData);
            } else {
                if (programListAdapter != null) {
                    addCollection(mMediaData, programListAdapter.getCurrentPos());
                }
            }
        });

        // Sharing only shows a toast.
        ivDetailShare.setOnClickListener(v -> toast("开发中"));
    }

    /**
     * businessType comes from the play data when the page was entered from the collection list and
     * that value is non-empty. Otherwise it follows the video type: watchtv, livereplay (keyed by
     * the play data uuid, for live or replay items without their own id, which otherwise use
     * watchtv) or vod.
     */
    public void deleteCollection(YstPlayData playDetail, YstMediaData mediaData) {
        // Both arguments are needed: the key and type come from mediaData, and the uuid and entry
        // data come from playDetail.
        if (playDetail == null || mediaData == null) return;

        // The result arrives as onSuccess request type 2.
        Map<String, String> form = new HashMap<>(hashMapSize);

        List<String> objectIds = new ArrayList<>();
        String businessType;
        String videoType = mediaData.getVideoType();
        if ("watchtv".equals(videoType)) {
            businessType = "watchtv";
            objectIds.add(mediaData.getId());
        } else if ("live".equals(videoType) || "replay".equals(videoType)) {
            if (TextUtils.isEmpty(mediaData.getId())) {
                businessType = "livereplay";
                objectIds.add(playDetail.getUuid());
            } else {
                businessType = "watchtv";
                objectIds.add(mediaData.getId());
            }
        } else {
            businessType = "vod";
            objectIds.add(mediaData.getId());
        }
        //拼接ids
        String[] strArray = objectIds.toArray(new String[objectIds.size()]);
        // Joins ids with commas and no trailing comma, so ["a", "b"] gives "a,b"; here the list
        // holds one id, so the joined text is that id.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strArray.length; i++) {
            if (i != strArray.length - 1) {
                sb.append(strArray[i]).append(",");
            } else {
                sb.append(strArray[i]);
            }
        }

        String enterType = playDetail.getEnterType();

        String uid = YstUserService.getInstance().getTvUserId();
        form.put("uid", uid);
        // A stored business type from the collection entry takes priority over the one worked out
        // from the video type.
        if ("collection".equals(enterType) && !TextUtils.isEmpty(playDetail.getBusinessType())) {
            form.put("businessType", playDetail.getBusinessType());
        } else {
            form.put("businessType", businessType);
        }
        form.put("objectId", sb.toString());
        // The operator uid is the same user id.
        form.put("oprUids", uid);
        mPresenter.deleteCollection(form);
    }

    /**
     * channelUuid and programSeriesId are read from the sources entry at pos, and stay blank when
     * the list has no such entry.
     */
    public void addCollection(YstMediaData mediaData, int pos) {
        // The result arrives as onSuccess request type 3.
        if (mediaData == null) {
            return;
        }
        String uid = YstUserService.getInstance().getTvUserId();
        YstLogUtils.d("addCollection:" + uid);
        //点击收藏是否为登录用户
        if (TextUtils.isEmpty(uid)) {
            if (getActivity() instanceof YstTVPlayDetailActivity) {
                YstTVPlayDetailActivity playDetailActivity = (YstTVPlayDetailActivity) getActivity();
                playDetailActivity.onClickForScreen(false,getFrgment());
            }
            return;
        }
        String disName;
        String objectId;
        String businessType;
        String templateId;
        String playType;
        Map<String, String> form = new HashMap<>(hashMapSize);
        String channelUuid = BLANK;
        String programSeriesId = BLANK;
        // pos is checked only against the list size, so a position past the end leaves the channel
        // and series fields blank.
        if (mediaData.getSources() != null && pos < mediaData.getSources().size()) {
            mediaData.getSources().get(pos).getStartTime();
            mediaData.getSources().get(pos).getEndTime();
            channelUuid = mediaData.getSources().get(pos).getChannelUuid();
            programSeriesId = mediaData.getSources().get(pos).getProgramId();
        }
        // Stored before the request so the tracking in onSuccess case 3 reports this media id.
        cid = mediaData.getId();
        if ("watchtv".equals(mediaData.getVideoType())) {
            businessType = "watchtv";
            playType = "vod";
            objectId = mediaData.getId();
            disName = mediaData.getName();
            // Each branch reads its template id from a different config key through YstBimsUtils.
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
        } else if ("live".equals(mediaData.getVideoType()) || "replay".equals(mediaData.getVideoType())) {
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_LOOK_GROUPID");
            // "livereplay" needs both an empty media id and at least one source; it then uses the
            // first source, not the entry at pos.
            if (TextUtils.isEmpty(mediaData.getId()) && mediaData.getSources() != null && mediaData.getSources().size() > 0) {
                businessType = "livereplay";
                // playType repeats the video type for live and replay; every other path sends
                // "vod".
                playType = "live".equals(mediaData.getVideoType()) ? "live" : "replay";
                objectId = mediaData.getSources().get(0).getUuid();
                disName = mediaData.getSources().get(0).getChannelName();
                mediaData.getSources().get(0).getStartTime();
                mediaData.getSources().get(0).getEndTime();
            } else {
                // a live or replay program that has its own id is stored under the watchtv type
                businessType = "watchtv";
                playType = "vod";
                objectId = mediaData.getId();
                disName = mediaData.getName();
            }
        } else {
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID");
            businessType = "vod";
            playType = "vod";
            objectId = mediaData.getId();
            disName = mediaData.getName();
        }
        form.put("uid", uid);
        form.put("oprUids", uid);
        form.put("businessType", businessType);
        form.put("playType", playType);
        form.put("objectId", objectId);
        form.put("objectName", disName);
        form.put("bannerImg", mediaData.getHImg());
        form.put("verticalImg", mediaData.getVImg());
        form.put("channelUuid", channelUuid);
        form.put("programSeriesId", programSeriesId);
        form.put("templateId", templateId);
        // Device type is always sent as "MOBILE", and the ability string comes from the config.
        form.put("deviceType", "MOBILE");
        form.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        mPresenter.addCollection(form);
    }

    /**
     * 收藏按钮状态
     */
    public void updateCollectStatus(boolean isCollect) {
        // Only place isCollect changes; the icon follows the flag so that the next tap takes the
        // opposite action.
        this.isCollect = isCollect;
        if (isCollect) {
            ivCollection.setImageResource(com.zalritix.videosdk.R.mipmap.yst_icon_tv_collected_like);
        } else {
            ivCollection.setImageResource(com.zalritix.videosdk.R.mipmap.yst_icon_tv_collect_like);
        }
    }


    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        // The presenter reports results back through this view's onSuccess and onError.
        return new YstPlayDetailPresenter(this, getContext());
    }

    @Override
    public <T> void onSuccess(T result, int requestType) {
        switch (requestType) {
            case 0: // recommend list
                YstRecommendResult bean = (YstRecommendResult) result;
                if (bean == null) {
                    break;
                }
                // The section is shown for any non-null reply, even when its list is empty and the
                // adapter is not updated.
                llMovieList.setVisibility(View.VISIBLE);
                List<YstRecommendResult.YstResultListEntity> resultListEntities = bean.getResultList();
                if (resultListEntities != null && resultListEntities.size() > 0) {
                    if (resultListEntities.size() > recMaxNum) {
                        recommendProgramAdapter.setDataList(resultListEntities.subList(0, recMaxNum));
                    } else {
                        recommendProgramAdapter.setDataList(resultListEntities);
                    }
                }
                break;
            // Removal and addition each send a tracking event with cid and their own widget id.
            case 2: // delete collection
                updateCollectStatus(false);
                toast(getResources().getString(com.zalritix.videosdk.R.string.yst_cancel_collection));
                YstClickPropsBean position = new YstClickPropsBean();
                position.setWidgetId("12.14.2");
                position.setCid(cid);
                ZalritixClickAgent.eventTrack("click", position.buildDetailCancelCollectMap());
                break;
            case 3: // add collection
                updateCollectStatus(true);
                toast(getResources().getString(com.zalritix.videosdk.R.string.yst_collection));
                YstClickPropsBean positionClick = new YstClickPropsBean();
                positionClick.setWidgetId("12.14.1");
                positionClick.setCid(cid);
                ZalritixClickAgent.eventTrack("click", positionClick.buildDetailCollectMap());
                break;
            case 4: // already collected
                updateCollectStatus(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String code) {
        // "unCollect" means the item is not a favourite; every other error code hides the
        // recommend section, whichever request failed.
        if ("unCollect".equals(code)) {
            updateCollectStatus(false);
        } else {
            llMovieList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only for the VIP button and only when a promotion entry is set, then opens that
        // entry's action.
        if (v.getId() == com.zalritix.videosdk.R.id.iv_open_vip && recommendsDTO != null) {
            YstWaterFallClickUtils.getInstance().startDetailPager(getContext(), recommendsDTO.getActionType(), recommendsDTO.getActionUrl(), "", "", "", "", 0);
        }
    }

    /**
     * The empty callbacks below belong to the view contract; this page takes no action for them.
     */
    @Override
    public void getAutoHwFail(String responseCode) {

    }

    @Override
    public void getAutoHwSuccess(String url) {

    }

    @Override
    public void guideOrientFlux(String msg, String responseCode) {

    }

    @Override
    public void showTrySee(YstNetworkUtil.NetworkType networkType) {

    }

    @Override
    public void surplusFlux(String mobileText, String responseCode) {

    }

    @Override
    public void videoPlay() {

    }

    @Override
    public void onItemClick(View view, int position) {
        YstRecommendResult.YstResultListEntity recommendsDTO = recommendProgramAdapter.getItem(position);
        if (recommendsDTO == null || recommendsDTO.getContent() == null || recommendsDTO.getContent().size() == 0) {
            return;
        } else {
            YstRecommendResult.YstResultListEntity.YstContentEntity contentBean = recommendsDTO.getContent().get(0);
            if (contentBean == null || contentBean.getContentInfo() == null) {
                return;
            }
            YstWaterFallClickUtils.getInstance().startDetailPager(getContext(), "vod", contentBean.getContentInfo().getProgramSeriesId(), "",
                    contentBean.getContentInfo().getProgramSeriesId(), contentBean.getContentInfo().getProgramSeriesId(),
                    contentBean.getCause(), 0);
        }
    }

    /**
     * Selects the episode and scrolls it to the leading edge (offset 0) of the horizontal list.
     */
    void changeProgramListSelection(int curPosition) {
        this.curPosition = curPosition;
        if (programListAdapter != null) {
            programListAdapter.setSelection(curPosition);
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvSeries.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(curPosition, 0);
        }
    }

    /**
     * 动态拼接字符串
     * @param oldStr 未加分隔符的字符串
     * @param separator 分隔符
     */
    private String getSplit(String oldStr, String separator) {
        // Splits on a literal '|' (escaped because split takes a regex) and rejoins with
        // separator, so "A|B|C" with " / " gives "A / B / C". Text without a bar is returned
        // unchanged. Because split drops trailing empty parts, "A|" has length 1 and is also
        // returned as-is, bar included.
        String newStr;
        String[] strings = oldStr.split("\\|");
        if (strings.length > 1) {
            newStr = strings[0];
            for (int i = 1; i < strings.length; i++) {
                newStr = newStr + separator + strings[i];
            }
        } else {
            newStr = BLANK + oldStr;
        }
        return newStr;
    }

    /**
     * Returns the video container that addCollection passes to the host when no user is logged in.
     */
    public FrameLayout getFrgment(){
        return flVideo;
    }
}
