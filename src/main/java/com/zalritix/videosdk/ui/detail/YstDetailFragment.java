/*
 * Fills the detail panel of a media title inside a play-detail screen: name, play count with class
 * and grade, episode count or running time, director, actors, summary, a horizontal episode strip,
 * a three-column grid of related titles, an optional membership promotion image and a collect
 * button. initView binds the views and adapters, initData fills them from the YstPlayData in the
 * arguments and asks the presenter for the related list and the collect state, and the answers
 * come back through onSuccess and onError keyed by a status value. Collect clicks build request
 * maps whose businessType and objectId depend on the video type, while episode and related-title
 * clicks start playback in the host activity or open another detail page, each reporting a widget
 * id. The fields isCollect, curPosition, cid and recommendsDTO carry state from one of these
 * callbacks to the next.
 */
package com.zalritix.videosdk.ui.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstRecommendResult;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStringUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.detail.adapter.YstProgramListAdapter;
import com.zalritix.videosdk.ui.detail.adapter.YstRecommendProgramAdapter;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 片库详情页，子片、推荐列表界面
 */

public class YstDetailFragment extends BaseYstMvpFragment<YstPlayDetailContract.YstPresenter> implements YstPlayDetailContract.YstView, View.OnClickListener, YstRecommendProgramAdapter.YstOnProClickListener {

    /**
     * Same text as the anthology mode literals compared near the end of initData.
     */
    private static final String NUMBER = "number";
    private static final String PERIODS = "periods";
    /**
     * Type codes compared with getTypeCode() in initData, whose switch branches only on 11 and 13,
     * so 17 and any other code take the default layout.
     */
    private static final String TYPE_VOD = "11";
    private static final String TYPE_MOVIE = "13";
    private static final String TYPE_VARIETY = "17";
    /**
     * addVipAd compares each recommend's recommendType with these three values.
     */
    private static final String VIP_AD_ALL = "all";                 // 全部用户的推广
    private static final String VIP_AD_ORDER = "order";          // 会员的推广
    private static final String VIP_AD_UNORDER = "unordered";    //普通用户的推广

    private LinearLayout llMovieList;
    private RecyclerView rvRecommendList;
    private RecyclerView rvSeries;
    private RelativeLayout rlSeries;
    private RelativeLayout rl_introduction;
    private ImageView ivCollection, ivOpenVip, ivIntroductionOut, ivTotalOut;
    private LinearLayout llDetailIntroduce;
    private TextView tvIntroduction, tvDetailName,tvTotal, tvDetailPlot,tvUpdateTotal, tvDetailScore, tvDetailNum, tvDetailDirector, tvDetailActor, tvVodSummary, tvDramaSeries;
    /**
     * The recommend adapter feeds the grid and reports taps back through onItemClick; the program
     * list adapter feeds the episode strip and keeps the selected episode.
     */
    private YstRecommendProgramAdapter recommendProgramAdapter;
    private YstProgramListAdapter programListAdapter;

    private final int recMaxNum = 30; //限制推荐内容显示的最大个数

    /**
     * Both are set in initData, mMediaData being taken from mPlayData; the click handlers and
     * request builders read them afterwards.
     */
    private YstPlayData mPlayData;
    private YstMediaData mMediaData;
    private final String typeCode = TYPE_VOD;
    /**
     * Promotion chosen by addVipAd, kept so the open-VIP click can use its action type and URL.
     */
    private YstMediaData.RecommendsDTO recommendsDTO;
    private String playType;//为了选集列表播放
    /**
     * Matches the collect icon; it changes only through updateCollectStatus and decides whether a
     * collect click adds or deletes.
     */
    private boolean isCollect = false;
    /**
     * Episode index that addCollection uses to pick which source's times, channel and program id
     * are sent; starts at 0 and is set by changeProgramListSelection.
     */
    private int curPosition = 0;

    /**
     * Initial capacity of each request map built below.
     */
    private final int hashMapSize = 100;
    /**
     * Media id stored by addCollection and reported with the collect and cancel-collect click
     * events in onSuccess.
     */
    private String cid;
    private int spanCount = 3;//推荐统一三列

    /**
     * Display fragments passed to YstStringUtils.jointString to build the plot, count, update,
     * director and actor lines.
     */
    private String playCountPrefix = "次播放 | ";
    private String scoreSeparator = " | 评分：";
    private String totalPrefix = "共";
    private String minuteUnit = "分钟";
    private String dashSeparator = "-";
    private String episodeUnit = "集";
    private String directorLabel = "导演：";
    private String actorLabel = "主演：";
    private String noneText = "无";
    private String updatedToPrefix = "更新至";
    private String pipeSeparator = " | ";
    private String dotSeparator = " · ";

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_media_detail;
    }

    @Override
    protected void initView(View inflater) {

        // Only the collect button and the introduction row get click listeners here;
        // tvIntroduction gets its listener in initListener, and the VIP image gets one in initData
        // only when a promotion is found.
        llMovieList = inflater.findViewById(R.id.ll_movie_list);
        rvRecommendList = inflater.findViewById(R.id.recommend_list);
        rvSeries = inflater.findViewById(R.id.rv_series);
        ivOpenVip = inflater.findViewById(R.id.iv_open_vip);
        tvUpdateTotal = inflater.findViewById(R.id.tv_update_total);
        tvTotal = inflater.findViewById(R.id.tv_total);
        ivTotalOut = inflater.findViewById(R.id.iv_total_out);
        rlSeries = inflater.findViewById(R.id.rl_series);
        tvDramaSeries = inflater.findViewById(R.id.tv_drama_series);
        rl_introduction = inflater.findViewById(R.id.rl_introduction);
        ivCollection = inflater.findViewById(R.id.iv_collection);
        ivCollection.setOnClickListener(this);
        rl_introduction.setOnClickListener(this);
        tvVodSummary = inflater.findViewById(R.id.tv_vod_summary);
        tvDetailName = inflater.findViewById(R.id.tv_detail_name);
        tvIntroduction = inflater.findViewById(R.id.tv_introduction);
        ivIntroductionOut = inflater.findViewById(R.id.iv_introduction_out);
        tvDetailPlot = inflater.findViewById(R.id.tv_detail_plot);
        tvDetailScore = inflater.findViewById(R.id.tv_detail_score);
        tvDetailNum = inflater.findViewById(R.id.tv_detail_num);
        tvDetailDirector = inflater.findViewById(R.id.tv_detail_director);
        tvDetailActor = inflater.findViewById(R.id.tv_detail_actor);
        llDetailIntroduce = inflater.findViewById(R.id.ll_detail_introduce);

        // Episodes scroll in one horizontal row; changeProgramListSelection casts this layout
        // manager back to LinearLayoutManager, so it has to stay one.
        programListAdapter = new YstProgramListAdapter(getActivity());
        rvSeries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvSeries.setAdapter(programListAdapter);
        rvSeries.setHasFixedSize(true);
        recommendProgramAdapter = new YstRecommendProgramAdapter(getActivity());
        // Related titles are laid out in spanCount (3) columns; setHasFixedSize lets RecyclerView
        // skip relayout of its parent when adapter contents change.
        rvRecommendList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        rvRecommendList.setAdapter(recommendProgramAdapter);
        rvRecommendList.setHasFixedSize(true);

    }

    @Override
    protected void initData(Bundle arguments) {

        // With no arguments, or below with no media data, no request is sent and the views keep
        // their layout defaults.
        if (arguments == null) {
            return;
        }
        // The arguments carry the YstPlayData under "PlayData"; "type" defaults to empty, which
        // makes episode clicks use the non-TV host activity.
        mPlayData = (YstPlayData) arguments.getSerializable("PlayData");
        playType = arguments.getString("type", "");//为了选集列表播放
        mMediaData = mPlayData.getMediaData();
        if (mMediaData == null) {
            return;
        }
        // Both requests go through the presenter and their answers arrive later in onSuccess or
        // onError, picked out by status.
        queryCollection(mPlayData);

        String id = mMediaData.getId();
        mPresenter.getRelevantList(id);

        // The promotion image is shown only when addVipAd returns an entry for the current user;
        // otherwise GONE removes it from the layout.
        recommendsDTO = addVipAd();
        if (recommendsDTO != null) {
            ivOpenVip.setVisibility(View.VISIBLE);
            YstGlideUtils.load(getContext(), recommendsDTO.getImgUrl(), ivOpenVip);
            ivOpenVip.setOnClickListener(this);
        } else {
            ivOpenVip.setVisibility(View.GONE);
        }
        tvDetailName.setText(mMediaData.getName());
        YstLogUtils.d("mMediaData.getTag()--->" + mMediaData.getTag()+mMediaData.getName());
        // Pipes in the program class become " · ", so "Drama|Crime" is shown as "Drama · Crime".
        String programClass = getSplit(mMediaData.getProgramClass(), " · ");

        String stringBuffer = YstStringUtils.jointString(mMediaData.getPlayCounts(), playCountPrefix ,programClass, scoreSeparator , mMediaData.getGrade());
        // The styling treats the grade as the tail of the joined text: its length sets how many
        // final characters get the orange color and a 16dp size, so for a grade of "8.6" the last
        // three characters are styled.
        int length = mMediaData.getGrade().length();
        SpannableString spBottom = new SpannableString(stringBuffer);
        spBottom.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5023")), spBottom.length() - length, spBottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBottom.setSpan(new AbsoluteSizeSpan(16, true), spBottom.length() - length, spBottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDetailPlot.setText(spBottom);

        // Running time, used by the movie and default branches in place of an episode count.
        String length1 = mMediaData.getLength();
        switch (mMediaData.getTypeCode()) {
            case TYPE_VOD://电视剧11
                String stateNow = mMediaData.getNowCount() ;
                String stateAll = mMediaData.getProgramTotalCount() ;
                // The series count line compares the current and total counts as strings.
                if(TextUtils.isEmpty(stateNow)){//当现在集数是空，则只展示总集数
                    tvTotal.setText(YstStringUtils.jointString(totalPrefix,stateAll,episodeUnit));
                }else{
                    // If the current count contains the total, the series counts as complete: now
                    // "30" with total "30" shows only the total, while now "12" with total "30"
                    // shows the update text and then the piped total.
                    if(stateNow.contains(stateAll)){
                        tvTotal.setText(YstStringUtils.jointString(totalPrefix,stateAll,episodeUnit));
                    }else{//未更新完时，同时展示更新集数和总集数
                        tvUpdateTotal.setText(YstStringUtils.jointString(updatedToPrefix, stateNow));
                        tvTotal.setText(YstStringUtils.jointString(pipeSeparator, totalPrefix, stateAll, episodeUnit));
                    }
                }
                // The series count line ends with the total episodes; the movie and default lines
                // end with the running time in minutes.
                tvDetailNum.setText(YstStringUtils.jointString(mMediaData.getZone(),dashSeparator,mMediaData.getReleaseDate() ,dashSeparator,stateAll,episodeUnit ));
                break;

            case TYPE_MOVIE://电影13
                // Movies have no episode strip, so the whole series row is hidden.
                rlSeries.setVisibility(View.GONE);
                tvDetailNum.setText(YstStringUtils.jointString(mMediaData.getZone(),dashSeparator,mMediaData.getReleaseDate() ,dashSeparator,length1,minuteUnit ));
                break;

            default://媒资原始逻辑
                // Other types keep the strip under a different heading and drop the total count
                // and its arrow.
                tvDramaSeries.setText("往期节目");
                ivTotalOut.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvDetailNum.setText(YstStringUtils.jointString(mMediaData.getZone(),dashSeparator,mMediaData.getReleaseDate() ,dashSeparator,length1,minuteUnit ));
                break;
        }

        // Names are separated by "|" in the data; getSplit rejoins them with " / ", and an empty
        // field hides its row.
        if (!TextUtils.isEmpty(mMediaData.getDirector())) {
            String director = getSplit(mMediaData.getDirector(), " / ");
            tvDetailDirector.setText(YstStringUtils.jointString(directorLabel, director));
        } else {
            tvDetailDirector.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMediaData.getActor())) {
            String actor = getSplit(mMediaData.getActor(), " / ");
            tvDetailActor.setText(YstStringUtils.jointString(actorLabel, actor));
        } else {
            tvDetailActor.setVisibility(View.GONE);
        }

        // 没有内容介绍时显示“无”
        if (TextUtils.isEmpty(mMediaData.getInformation())) {
            tvVodSummary.setText(noneText);
        } else {
            tvVodSummary.setText(mMediaData.getInformation());
        }

        // 选集列表展示逻辑区分
        String typeCode = mMediaData.getTypeCode();
        String anthologyMode = mMediaData.getAnthologyMode();
        if (typeCode.equals(TYPE_VOD)) {
            programListAdapter.setmIsSeries(1);
        } else if (anthologyMode.equals("periods")) {
            programListAdapter.setmIsSeries(2);
        } else if (anthologyMode.equals("number")) {
            programListAdapter.setmIsSeries(3);
        }

        // 未登录时隐藏收藏按钮
        if (mMediaData.getSources().size() != 0) {
            long uid = YstUserService.getInstance().getUid();
            if (uid == 0 || uid == -1) {
                ivCollection.setVisibility(View.GONE);
            }
        }

        // The full source list feeds the strip, and addCollection later indexes the same list with
        // curPosition.
        programListAdapter.setDataList(mMediaData.getSources());
        YstLogUtils.longD(TAG, "getSources:" + YstGsonUtils.objectToJson(mMediaData.getSources()));
    }

    //返回广告，返回null则不需要广告
    public YstMediaData.RecommendsDTO addVipAd() {

        // Keeps only the first entry of each recommendType, then gives a VIP user (isVip 1) order
        // before all and any other user unordered before all. Example: [all A, unordered B, order
        // C, order D] returns C for a VIP and B otherwise; no user, no recommends or no usable
        // type returns null.
        List<YstMediaData.RecommendsDTO> recommends = mMediaData.getRecommends();
        if (recommends == null || recommends.size() <= 0) {
            return null;
        }
        YstMediaData.RecommendsDTO tempAll = null, tempOrder = null, tempUnorder = null;
        for (int i = 0; i < recommends.size(); i++) {
            YstMediaData.RecommendsDTO recommendsDTO = recommends.get(i);
            String recommendType = recommendsDTO.getRecommendType();
            switch (recommendType) {
                case VIP_AD_ALL:
                    if (tempAll == null) {
                        tempAll = recommendsDTO;
                    }
                    break;
                case VIP_AD_ORDER:
                    if (tempOrder == null) {
                        tempOrder = recommendsDTO;
                    }
                    break;
                case VIP_AD_UNORDER:
                    if (tempUnorder == null) {
                        tempUnorder = recommendsDTO;
                    }
                    break;
            }
        }
        //最终的判定是根据是否登录，是否是会员（1）。会员：order,普通用户 unordered
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        if (user == null) {
            return null;
        }
        if (user.getIsVip() == 1) {
            if (tempOrder != null) {
                return tempOrder;
            } else if (tempAll != null) {
                return tempAll;
            }
        } else {
            if (tempUnorder != null) {
                return tempUnorder;
            } else if (tempAll != null) {
                return tempAll;
            }
        }
        return null;
    }

    @Override
    protected void initListener() {
        // Wires the introduction text, the recommend grid callback onItemClick further down, and
        // the episode strip clicks.
        tvIntroduction.setOnClickListener(this);
        recommendProgramAdapter.setProClickListener(this);
        programListAdapter.setOnItemClickListener(new YstProgramListAdapter.YstOnItemClickListener() {
            @Override
            public void onItemClick(YstMediaData.YstSourcesBean data, int position) {
                //刷新数据
                YstLogUtils.d(TAG, "onItemClick" + position);
                // Selection is set before the host check, so the tapped episode is highlighted
                // even when no activity is attached.
                programListAdapter.setSelection(position);
                //内部统计点
                if ("TV".equals(playType)) {
                    YstTVPlayDetailActivity activity = (YstTVPlayDetailActivity) getActivity();
                    if (data != null && activity != null) {
                        activity.startPlayer(data,position);//进入到选集时播放的时位置和集数都是和这个item一样的
                        //集数
                        String widgetId = "12.1." + (position + 1);
                        YstClickPropsBean props = new YstClickPropsBean();
                        props.setWidgetId(widgetId);
                        props.setUuid(data.getUuid());
                        props.setCid(data.getcId());
                        ZalritixClickAgent.eventTrack("click", props.buildDetailMap());
                    }
                } else {
                    //vod播放界面更新节目
                    YstPlayDetailActivity activity = (YstPlayDetailActivity) getActivity();
                    if (data != null && activity != null) {
                        activity.startPlayer(data,position);//进入到选集时播放的时位置和集数都是和这个item一样的
                        //集数
                        String widgetId = "12.1." + (position + 1);
                        YstClickPropsBean props = new YstClickPropsBean();
                        props.setWidgetId(widgetId);
                        props.setUuid(data.getUuid());
                        props.setCid(data.getcId());
                        ZalritixClickAgent.eventTrack("click", props.buildDetailMap());
                    }
                }
            }
        });
    }

    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        return new YstPlayDetailPresenter(this, getContext());
    }

    /**
     * These contract callbacks have no work on this screen; only onSuccess and onError change it.
     */
    @Override
    public void videoPlay() {
    }




    @Override
    public void showTrySee(YstNetworkUtil.NetworkType networktype) {
    }

    @Override
    public <T> void onSuccess(T object, int status) {
        //相关节目的加载
        if (status == YstPlayDetailPresenter.RECOMMEND) {
            // A null result returns early and leaves the list container as it was; a non-null one
            // shows the container even when its list is empty.
            YstRecommendResult relatedResult = (YstRecommendResult) object;
            if (relatedResult == null) {
                return;
            }
            llMovieList.setVisibility(View.VISIBLE);
            List<YstRecommendResult.YstResultListEntity> resultList = relatedResult.getResultList();
            if (resultList != null && resultList.size() > 0) {
                // At most recMaxNum items reach the adapter: 45 results become subList(0, 30), a
                // view over the first 30.
                if (resultList.size() > recMaxNum) {
                    recommendProgramAdapter.setDataList(resultList.subList(0, recMaxNum));
                } else {
                    recommendProgramAdapter.setDataList(resultList);
                }
            }
        } else if (status == YstPlayDetailPresenter.CANCEL_COLLECT) {//取消收藏成功回调
            // Both collect results change the icon, show a toast and report the cid saved by the
            // last addCollection call, under widget id 12.14.2 for cancel and 12.14.1 for collect.
            updateCollectStatus(false);
            toast(getResources().getString(R.string.yst_cancel_collection));
            YstClickPropsBean props = new YstClickPropsBean();
            props.setWidgetId("12.14.2");
            props.setCid(cid);
            ZalritixClickAgent.eventTrack("click", props.buildDetailCancelCollectMap());
        } else if (status == YstPlayDetailPresenter.COLLECT) {//收藏成功回调
            updateCollectStatus(true);
            toast(getResources().getString(R.string.yst_collection));
            YstClickPropsBean props = new YstClickPropsBean();
            props.setWidgetId("12.14.1");
            props.setCid(cid);
            ZalritixClickAgent.eventTrack("click", props.buildDetailCollectMap());
        } else if (status == YstPlayDetailPresenter.CHECK_COLLECT) {//更新为已收藏状态
            // A positive check only marks the title as collected; a negative one arrives in
            // onError with "unCollect".
            updateCollectStatus(true);
        }
    }

    public void updateCollectStatus(boolean status) {
        // The flag and the icon change together, so the next collect click sends the request that
        // matches what the user sees.
        isCollect = status;
        if (status) {
            ivCollection.setImageResource(R.mipmap.yst_icon_collected_like);
        } else {
            ivCollection.setImageResource(R.mipmap.yst_icon_collect_like);
        }
    }

    @Override
    public void onError(String message, String status) {
        // "unCollect" clears the collect state; any other error is treated as a failed
        // related-list load and hides its container.
        if ("unCollect".equals(status)) {
            updateCollectStatus(false);
        } else {
            llMovieList.setVisibility(View.GONE);
        }
    }

    //底部控件实现
    @Override
    public void onClick(View v) {
        // Toggles the introduction: if the detail block is shown it is hidden, the short text
        // returns and the arrow points right; otherwise the short text turns INVISIBLE, keeping
        // its space, and the arrow points down.
        if (v.getId() == R.id.rl_introduction || v.getId() == R.id.tv_introduction) {//展开/收起简介
            if (llDetailIntroduce.getVisibility() == View.VISIBLE) {
                tvIntroduction.setVisibility(View.VISIBLE);
                llDetailIntroduce.setVisibility(View.GONE);
                ivIntroductionOut.setImageResource(R.mipmap.yst_icon_right);
            } else {
                tvIntroduction.setVisibility(View.INVISIBLE);
                ivIntroductionOut.setImageResource(R.mipmap.yst_icon_down);
                llDetailIntroduce.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.iv_collection) {
            //根据是否收藏，调用不同接口
            if (isCollect) {
                // Deleting reads the entry type and uuid from PlayData and the video type from
                // MediaData; adding sends the episode at curPosition.
                deleteCollection(mPlayData,mMediaData);
            } else {
                addCollection(mMediaData,curPosition);
            }
        } else if (v.getId() == R.id.iv_open_vip) {//开通会员入口
            // Opens the promotion target from its action type and URL; the remaining arguments are
            // blank or zero.
            if (recommendsDTO != null) {
                YstWaterFallClickUtils yts = YstWaterFallClickUtils.getInstance();
                yts.startDetailPager(getContext(), recommendsDTO.getActionType(), recommendsDTO.getActionUrl(), "", "", "", "", 0);
            }
        }
    }



    //推荐列表
    @Override
    public void onItemClick(View view, int position) {
        // Only the first content entry of the tapped item is used, and an item with no content or
        // no content info is ignored. Its programSeriesId fills three argument slots, with "vod"
        // as the type and the entry's cause.
        YstRecommendResult.YstResultListEntity item = recommendProgramAdapter.getItem(position);
        if (item == null || item.getContent() == null || item.getContent().size() == 0) {
            return;
        }
        YstRecommendResult.YstResultListEntity.YstContentEntity contentEntity = item.getContent().get(0);
        if (contentEntity == null || contentEntity.getContentInfo() == null) {
            return;
        }
        YstWaterFallClickUtils yts = YstWaterFallClickUtils.getInstance();
        yts.startDetailPager(getContext(), "vod",contentEntity.getContentInfo().getProgramSeriesId(),  "",contentEntity.getContentInfo().getProgramSeriesId(),contentEntity.getContentInfo().getProgramSeriesId(), contentEntity.getCause(), 0);
    }

    void changeProgramListSelection(int position) {
        // The index is stored before the adapter check, so addCollection sees it even if this runs
        // before initView creates the adapter; scrollToPositionWithOffset with offset 0 lines the
        // chosen episode up with the strip's start edge.
        curPosition = position;
        if (programListAdapter != null) {
            programListAdapter.setSelection(position);
            RecyclerView.LayoutManager layoutManager = rvSeries.getLayoutManager();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    //查询是否收藏 businessType：vod点播, live直播, replay回看
    public void queryCollection(YstPlayData bean) {
        // A null bean sends nothing; entry type "collection" checks by program set id, any other
        // entry by the media id.
        if (bean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>(hashMapSize);
        String typeAll = bean.getVideoType();//VOD的时候是vod
        String objectId = "";
        if ("collection".equals(bean.getEnterType())) {
            objectId = bean.getProgramSetId();
        } else {
            objectId = bean.getMediaData().getId();
        }
        // vod and watchtv keep their own business type. live and replay use "watchtv", or
        // "livereplay" with the uuid when objectId is empty. Any other type sends an empty objectId and
        // no businessType.
        switch (typeAll) {
            case "vod":
                params.put("businessType", "vod");
                break;
            case "watchtv":
                params.put("businessType", "watchtv");
                break;
            case "live":
            case "replay":
                params.put("businessType", objectId.isEmpty() ? "livereplay" : "watchtv");
                objectId = objectId.isEmpty() ? bean.getUuid() : objectId;
                break;
            default:
                objectId = "";
                break;
        }
        // The uid goes out as text even when it is 0 or -1.
        params.put("uid", "" + YstUserService.getInstance().getUid());
        params.put("objectId", objectId);
        mPresenter.checkIsCollection(params);
    }

    //最终调用收藏
    public void addCollection(YstMediaData bean, int position) {
        if (bean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>(hashMapSize);
         // 开始时间，结束时间，，等设置。
        boolean hasSource = !bean.getSources().isEmpty();
        String startTime = hasSource ? bean.getSources().get(position).getStartTime() : "";
        String endTime = hasSource ? bean.getSources().get(position).getEndTime() : "";
        String channelUuid = hasSource ? bean.getSources().get(position).getChannelUuid() : "";
        String programId = hasSource ? bean.getSources().get(position).getProgramId() : "";

        String objectId = "";
        String objectName = "";
        String businessType = "";
        String playType = "", templateId = "";


        // Saved for the click event that onSuccess reports once the presenter confirms the add.
        cid = bean.getId();         //上报点击事件
        // watchtv and vod send the media id and name with playType vod, each with its own template
        // key. Live or replay with no media id but with sources switch to livereplay and send the
        // first source's uuid, channel name and times in place of the episode at position; with an
        // id they send the watchtv values but keep the look-group template key.
        if ("watchtv".equals(bean.getVideoType())) {
            businessType = "watchtv";
            playType = "vod";
            objectId = bean.getId();
            objectName = bean.getName();
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
        } else if ("live".equals(bean.getVideoType()) || "replay".equals(bean.getVideoType())) {
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_LOOK_GROUPID");
            if (TextUtils.isEmpty(bean.getId()) && bean.getSources() != null && bean.getSources().size() > 0) {
                businessType = "livereplay";
                playType = "live".equals(bean.getVideoType()) ? "live" : "replay";
                objectId = bean.getSources().get(0).getUuid();
                objectName = bean.getSources().get(0).getChannelName();
                startTime = bean.getSources().get(0).getStartTime();
                endTime = bean.getSources().get(0).getEndTime();
            } else {
                businessType = "watchtv";
                playType = "vod";
                objectId = bean.getId();
                objectName = bean.getName();
            }
        } else { //vod
            businessType = "vod";
            playType = "vod";
            objectId = bean.getId();
            objectName = bean.getName();
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID");
        }

        // uid and oprUids carry the same user id.
        params.put("uid", String.valueOf(YstUserService.getInstance().getUid()));//用户id
        params.put("oprUids", String.valueOf(YstUserService.getInstance().getUid()));

        params.put("businessType", businessType);
        params.put("playType", playType);
        params.put("objectId", objectId);
        params.put("objectName", objectName);
        // The images come from the title, while channelUuid and programSeriesId below come from
        // the selected episode.
        params.put("bannerImg", bean.getHImg());
        params.put("verticalImg", bean.getVImg());

        params.put("channelUuid", channelUuid);
        params.put("programSeriesId", programId);

        params.put("templateId", templateId);
        params.put("deviceType", "MOBILE");
        params.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        mPresenter.addCollection(params);
    }

    //删除收藏
    public void deleteCollection(YstPlayData bean, YstMediaData mediaData) {
        if (bean == null || mediaData == null) { //mediaData 为了取 type
            return;
        }
        Map<String, String> params = new HashMap<>(hashMapSize);

        // Each branch adds exactly one id here; the join loop below would give "a" for [a] and
        // "a,b" for [a, b].
        List<String> productList = new ArrayList<>();

        String typeAll = mediaData.getVideoType();//VOD的时候是vod
        String businessType = "";
        // live and replay without a media id delete by the PlayData uuid. vod, watchtv, live and
        // replay with one and unknown types delete by media id, with unknown types sent as vod.
        if ("vod".equals(typeAll)) {
            businessType = "vod";
            productList.add(mediaData.getId());
        } else if ("watchtv".equals(typeAll)) {
            businessType = "watchtv";
            productList.add(mediaData.getId());
        } else if (("live".equals(typeAll) || "replay".equals(typeAll)) && TextUtils.isEmpty(mediaData.getId())) {
            businessType = "livereplay";
            productList.add(bean.getUuid());
        } else if ("live".equals(typeAll) || "replay".equals(typeAll)) {
            businessType = "watchtv";
            productList.add(mediaData.getId());
        } else {
            businessType = "vod";
            productList.add(mediaData.getId());
        }
        String[] arrProduct = productList.toArray(new String[productList.size()]);

        StringBuilder productIds = new StringBuilder();
        for (int i = 0; i < arrProduct.length; i++) {
            if (i != arrProduct.length - 1) {
                productIds.append(arrProduct[i]).append(",");
            } else {
                productIds.append(arrProduct[i]);
            }
        }
        String enterType = bean.getEnterType();

        params.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        // When the page was entered from the collection list and PlayData carries its own business
        // type, that value replaces the one derived from the video type.
        if ("collection".equals(enterType) && !TextUtils.isEmpty(bean.getBusinessType())) {
            params.put("businessType", bean.getBusinessType());
        } else {
            params.put("businessType", businessType);
        }
        params.put("objectId", productIds.toString());
        params.put("oprUids", String.valueOf(YstUserService.getInstance().getUid()));
        mPresenter.deleteCollection(params);
    }

    //一些信息的拆分
    private String getSplit(String str, String separator) {
        // split takes a regex, so the pipe is escaped. Parts after the first are appended after
        // the separator, so "A|B|C" with " / " gives "A / B / C", and text with no pipe comes back
        // unchanged.
        String[] parts = str.split("\\|");
        str = parts.length > 1 ? parts[0] : str;
        str += "";
        if (parts.length > 1) {
            for (int i = 1; i < parts.length; i++) {
                str += separator + parts[i];
            }
        }
        return str;
    }

    /**
     * These remaining contract callbacks also have nothing to do here.
     */
    @Override
    public void guideOrientFlux(String orientedTip, String networkupdate) {
    }

    @Override
    public void surplusFlux(String restFluxTip, String networkupdate) {
    }

    @Override
    public void getAutoHwSuccess(String hwUrl) {
    }

    @Override
    public void getAutoHwFail(String retValue) {
    }

}
