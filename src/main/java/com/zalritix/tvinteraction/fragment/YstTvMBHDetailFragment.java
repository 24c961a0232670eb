/*
 * Builds the detail page for one media item shown inside a play-detail activity. The page reads
 * the play data from the fragment arguments and fills the title, score, episode and introduction
 * views. It then loads an episode strip and a three-column grid of related programmes, and tracks
 * collection and subscription state. initData sends presenter requests for the related list and
 * the collection check. Their answers come back through onSuccess and onError, keyed by request
 * code. Subscription status is fetched directly in checkUserProgram. The isCollect flag decides
 * whether doCollect adds or deletes. Views must be bound in initView before initData writes to
 * them. Public methods let the host activity or other holders of this fragment change the
 * selection, collection and subscription state from outside.
 */
package com.zalritix.tvinteraction.fragment;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstRecommendResult;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.receiver.YstNetStateChangeReceiver;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStringUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.tvinteraction.broadcast.YstTvDetailReceiver;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvShareDialog;
import com.zalritix.tvinteraction.dialog.YstTvSubscribeDialogFragment;
import com.zalritix.tvinteraction.util.YstTvJarvisSendMsgUtil;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.widget.TextMbhFlexView;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.detail.adapter.YstRecommendProgramAdapter;
import com.zalritix.videosdk.ui.detail.util.YstAnimationUtil;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.tv.YstTVProgramListAdapter;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstTvUserProgram;
import video.bean.YstTvUserProgramJudge;

/**
 * Serves as the presenter's view, so presenter results arrive in onSuccess and onError by request
 * code. It is also the click listener checked for the open-VIP view id, and the click listener for
 * items in the recommendation grid.
 */
public class YstTvMBHDetailFragment extends BaseYstMvpFragment<YstPlayDetailContract.YstPresenter>
        implements YstPlayDetailContract.YstView, View.OnClickListener, YstRecommendProgramAdapter.YstOnProClickListener {

    /**
     * These are the typeCode values that initData tells apart. A media item with any other code
     * gets the same layout as TYPE_VARIETY, because that case shares the default branch.
     */
    private static final String TYPE_VOD = "11";
    private static final String TYPE_MOVIE = "13";
    private static final String TYPE_VARIETY = "17";
    private LinearLayout llMovieList;
    private ImageView ivTotalOut;
    private ImageView ivIntroductionOut;
    private RelativeLayout rlSeries;
    private RelativeLayout rlSimpleIntroductory;
    private TextView tvDramaSeries;
    private TextView tvTotal;
    private TextView tvDetailName;
    private TextView tvDetailPlot;
    private TextView tvDetailScore;
    private TextView tvDetailNum;
    /**
     * Read only by onClick. The open-VIP click does nothing while this is null.
     */
    private YstMediaData.RecommendsDTO recommendsDTO;
    private TextView tvDetailIntroductory;
    private TextView tvDetailDirector;
    private TextView tvDetailActor;
    private TextMbhFlexView tvVodSummary;
    private YstMediaData mMediaData;
    private YstPlayData mPlayData;
    private RecyclerView rvSeries;
    private RecyclerView rvRecommendList;
    private LinearLayout llDetailIntroduce;
    private YstTVProgramListAdapter programListAdapter;
    private YstRecommendProgramAdapter recommendProgramAdapter;
    /**
     * The largest number of related programmes handed to the recommendation grid. Longer result
     * lists are cut to their first entries in onSuccess.
     */
    private final int recMaxNum = 30;
    private final String typeCode = TYPE_VOD;
    private String playType;
    private TextView tvIntroduction;
    private String cid;
    /**
     * The last index passed to changeProgramListSelection.
     */
    private int curPosition = 0;
    private TextView tvDetailShare;
    private TextView tvSubscribe;
    private YstTvShareDialog ystTvShareDialog;

    private TextView tvUpdateTotal;
    private TextView tvCollection;

    // the limit size of hashmap
    private final int hashMapSize = 100;

    /**
     * 用户订购信息
     */
    private YstTvUserProgram mUserProgramBean;

    /**
     * The column count of the GridLayoutManager for the recommendation list.
     */
    private int spanCount = 3;

    /**
     * Holds the subscription from checkUserProgram so that onError, onComplete and onDestroy can
     * dispose it. A second call to checkUserProgram replaces the stored handle.
     */
    private Disposable mDisposable;
    private String extInfo;

    //=======string
    private String playCountSuffix = "次播放";
    /**
     * These text pieces are passed to YstStringUtils.jointString and getSplit to build the plot,
     * total, introduction, director and actor labels in initData.
     */
    private String scoreSeparator=" | 评分：";
    private String totalPrefix="共";
    private String durationSuffix="分钟";
    private String dashSeparator="-";
    private String episodeSuffix="集";
    private String directorLabel="导演：";
    private String actorLabel="主演：";
    private String emptyText="无";
    private String updateToPrefix="更新至";
    private String pipeSeparator=" | ";
    private String dotSeparator=" · ";
    private String slashSeparator=" / ";



    /**
     * Set only through updateCollectStatus. doCollect reads it to choose between deleteCollection
     * and addCollection.
     */
    private boolean isCollect = false;
    private YstTvDetailReceiver mDetailReceiver;
    /**
     * These recommendType values are matched in addVipAd. Recommendations of any other type are
     * ignored there.
     */
    private static final String VIP_AD_ORDER = "order";
    private static final String VIP_AD_ALL = "all";
    private static final String VIP_AD_UNORDER = "unordered";
    /**
     * These anthologyMode values pick the series style of the episode adapter when the type code
     * is not TYPE_VOD.
     */
    private static final String NUMBER = "number";
    private static final String PERIODS = "periods";

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through a cloned inflater wrapped in YstAppTheme2, so the
        // layout's theme attributes resolve against that style and not the host activity's theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), com.zalritix.common.R.style.YstAppTheme2);
        mRootView = LayoutInflater.from(getContext()).cloneInContext(contextThemeWrapper)
                .inflate(getLayoutId(), container, false);
        // The detail receiver is registered only while a Context is attached. onDestroy
        // unregisters it under the same check.
        mDetailReceiver = new YstTvDetailReceiver(this);
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zalritix.tvinteraction.detail.select.show");
            intentFilter.addAction("com.zalritix.tvinteraction.collection.action");
            intentFilter.addAction("com.zalritix.tvinteraction.detail.miracast.action");
            intentFilter.addAction("com.zalritix.tvinteraction.subscribe.action");
            getContext().registerReceiver(mDetailReceiver, intentFilter);
        }
        // 注册网络改变监听
        if (changeReceiver == null) {
            // The network receiver is created once and reused if it already exists. It is
            // registered on the base activity, not on the fragment's context.
            changeReceiver = new YstNetStateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getBaseActivity().registerReceiver(changeReceiver, filter);
        mIsPrepare = true;
        // Order matters here. initView creates the adapters and binds the views that initData
        // fills, and initListener attaches listeners to those same adapters and views, so neither
        // can run first.
        initView(mRootView);
        initData(getArguments());
        initListener();
        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_tv_fragment_mbh_media_detail;
    }

    @Override
    protected void initView(View rootView) {
        llMovieList = rootView.findViewById(R.id.ll_movie_list);
        rvRecommendList =  rootView.findViewById(R.id.recommend_list);
        rvSeries = rootView.findViewById(R.id.rv_series);
        tvUpdateTotal = rootView.findViewById(R.id.tv_update_total);
        tvTotal = rootView.findViewById(R.id.tv_total);
        ivTotalOut = rootView.findViewById(R.id.iv_total_out);
        rlSeries = rootView.findViewById(R.id.rl_series);
        tvDramaSeries = rootView.findViewById(R.id.tv_drama_series);
        rlSimpleIntroductory = rootView.findViewById(R.id.rl_simple_introductory);
        tvDetailShare = rootView.findViewById(R.id.tv_detail_share);
        tvCollection = rootView.findViewById(R.id.tv_collection);
        // The collection button's left drawable is resized once here. updateCollectStatus resizes
        // it again after each icon swap.
        initTextView(tvCollection);
        tvSubscribe = rootView.findViewById(R.id.tv_subscribe);
        tvVodSummary = rootView.findViewById(R.id.tv_vod_summary);
        tvDetailName = rootView.findViewById(R.id.tv_detail_name);
        tvDetailPlot = rootView.findViewById(R.id.tv_detail_plot);
        tvDetailScore = rootView.findViewById(R.id.tv_detail_score);
        tvDetailNum = rootView.findViewById(R.id.tv_detail_num);
        tvDetailIntroductory = rootView.findViewById(R.id.tv_detail_introductory);
        tvDetailDirector = rootView.findViewById(R.id.tv_detail_director);
        tvDetailActor = rootView.findViewById(R.id.tv_detail_actor);
        llDetailIntroduce = rootView.findViewById(R.id.ll_detail_introduce);

        programListAdapter = new YstTVProgramListAdapter(getActivity());
        // The episode strip scrolls horizontally. changeProgramListSelection casts this layout
        // manager back to LinearLayoutManager, so it must stay linear.
        rvSeries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvSeries.setAdapter(programListAdapter);
        rvSeries.setHasFixedSize(true);

        recommendProgramAdapter = new YstRecommendProgramAdapter(getActivity());
        rvRecommendList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        rvRecommendList.setAdapter(recommendProgramAdapter);
        rvRecommendList.setHasFixedSize(true);
        // The introduction starts at one line. The summary view's click listener switches it
        // between one and two lines.
        tvDetailIntroductory.setMaxLines(1);

    }

    @Override
    protected void initData( Bundle bundle) {
        // Without arguments nothing is filled and no request is sent, so the page keeps its layout
        // defaults.
        if (bundle == null) {
            return;
        }
        mPlayData = (YstPlayData) bundle.getSerializable("PlayData");
        playType = bundle.getString("type", "");
        extInfo = bundle.getString("extInfo", "");

        // The media data comes from the play data. Without media data, no collection check,
        // related-list request or subscription check is made.
        mMediaData = this.mPlayData.getMediaData();
        if (mMediaData == null) {
            return;
        }
        queryCollection(mPlayData);
        String mediaId = mMediaData.getId();
        // The related-programme list arrives later in onSuccess under the RECOMMEND request code.
        mPresenter.getRelevantList(mediaId);

        tvDetailName.setText(mMediaData.getName());

        YstLogUtils.d("mMediaData.getTag()--->" + mMediaData.getTag()+mMediaData.getName());
        // Converts pipe-separated class names to dot-separated ones. For example, "A|B" becomes "A
        // · B".
        String programClass = getSplit(mMediaData.getProgramClass(), dotSeparator);
        String plotText = YstStringUtils.jointString(mMediaData.getPlayCounts(), playCountSuffix);
        tvDetailPlot.setText( plotText);
        // The score view is shown only when a grade is present. The view shows the grade followed
        // by the 分 suffix.
        if (!TextUtils.isEmpty(mMediaData.getGrade())) {
            tvDetailScore.setText(mMediaData.getGrade() + "分");
            tvDetailScore.setVisibility(View.VISIBLE);
        } else {
            tvDetailScore.setVisibility(View.GONE);
        }

        String length = mMediaData.getLength();

        // Each type code builds its introduction and number lines from the same parts. For
        // TYPE_VOD the last part is the episode total and episode suffix. For TYPE_MOVIE and all
        // other codes it is the length and minute suffix. Only TYPE_VOD keeps the total views
        // visible.
        switch (mMediaData.getTypeCode()){
            case TYPE_VOD:
                String jointedName = mMediaData.getNowCount();
                String mediaProgramTotalCount = mMediaData.getProgramTotalCount();
                // If nowCount is empty, or contains the total as a substring, the total view shows
                // only the prefix, total and episode suffix. Otherwise, for example with nowCount
                // "12" and total "40", the update view gets the update-to prefix with "12" and the
                // total view gets the pipe separator in front of the total.
                if (TextUtils.isEmpty(jointedName)) {
                    tvTotal.setText(YstStringUtils.jointString( totalPrefix, mediaProgramTotalCount, episodeSuffix));
                } else {
                    if (jointedName.contains(mediaProgramTotalCount)) {
                        tvTotal.setText(YstStringUtils.jointString( totalPrefix, mediaProgramTotalCount, episodeSuffix));
                    } else {
                        tvUpdateTotal.setText(YstStringUtils.jointString(updateToPrefix,jointedName));
                        tvTotal.setText(YstStringUtils.jointString( pipeSeparator, totalPrefix, mediaProgramTotalCount, episodeSuffix));
                    }
                }
                tvDetailIntroductory.setText(YstStringUtils.jointString(mMediaData.getReleaseDate(), slashSeparator, programClass, slashSeparator, mMediaData.getZone(), slashSeparator, mediaProgramTotalCount, episodeSuffix));
                tvDetailNum.setText(YstStringUtils.jointString(  mMediaData.getZone() , dashSeparator, mMediaData.getReleaseDate() , dashSeparator, mediaProgramTotalCount, episodeSuffix));

                break;
            case TYPE_MOVIE:
                ivTotalOut.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvDetailIntroductory.setText(YstStringUtils.jointString(mMediaData.getReleaseDate(), slashSeparator, programClass, slashSeparator, mMediaData.getZone(), slashSeparator, length, durationSuffix));
                tvDetailNum.setText( YstStringUtils.jointString(  mMediaData.getZone(), dashSeparator, mMediaData.getReleaseDate(),  dashSeparator, length, durationSuffix));
                break;
            // The variety case and every unknown type code share this branch. It relabels the
            // series header and hides the total views.
            case TYPE_VARIETY:
            default:
                tvDramaSeries.setText("往期节目");
                ivTotalOut.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                tvDetailIntroductory.setText(YstStringUtils.jointString(mMediaData.getReleaseDate(), slashSeparator, programClass, slashSeparator, mMediaData.getZone(), slashSeparator, length, durationSuffix));
                tvDetailNum.setText(YstStringUtils.jointString(  mMediaData.getZone(), dashSeparator, mMediaData.getReleaseDate(), dashSeparator, length, durationSuffix));
                break;
        }

        // Director and actor names are pipe-separated in the data and are shown with " / " between
        // them. An empty field hides its view.
        if (!TextUtils.isEmpty( mMediaData.getDirector())) {
            String director = getSplit(mMediaData.getDirector(), " / ");
            tvDetailDirector.setText( YstStringUtils.jointString(directorLabel,director));
        } else {
            tvDetailDirector.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty( mMediaData.getActor())) {
            String actor = getSplit(mMediaData.getActor(), " / ");
            tvDetailActor.setText( YstStringUtils.jointString(actorLabel, actor));
        } else {
            tvDetailActor.setVisibility(View.GONE);
        }
        // An empty summary is replaced by the placeholder text, so the summary view always
        // receives a value.
        if (TextUtils.isEmpty(mMediaData.getInformation())) {
            tvVodSummary.setData(emptyText);
        } else {
            tvVodSummary.setData(mMediaData.getInformation());
        }

        String typeCode = mMediaData.getTypeCode();
        String anthologyMode = mMediaData.getAnthologyMode();
        // The TYPE_VOD check comes first, so its series style of 1 wins whatever the anthologyMode
        // is. A non-VOD item gets 2 for PERIODS, 3 for NUMBER, and otherwise keeps the adapter's
        // current style.
        if (typeCode.equals(TYPE_VOD)) {
            programListAdapter.setmIsSeries(1);
        } else if (anthologyMode.equals(PERIODS)) {
            programListAdapter.setmIsSeries(2);
        } else if (anthologyMode.equals(NUMBER)) {
            programListAdapter.setmIsSeries(3);
        }
        programListAdapter.setDataList(mMediaData.getSources());
        YstLogUtils.longD(TAG, "getSources:" + YstGsonUtils.objectToJson(mMediaData.getSources()));
        // Started last, after every view is filled. Its asynchronous answer can only switch the
        // subscribe button to its subscribed look.
        checkUserProgram();
    }

    /**
     * Passes the focus flag straight to the episode adapter. The call does nothing before initView
     * has created the adapter.
     */
    public void setState(boolean hasFocus) {
        if (programListAdapter != null) {
            programListAdapter.setState(hasFocus);
        }
    }

    /**
     * Builds the collection-check request. When the page was entered from a collection, the object
     * id is the programme set id, otherwise it is the media id. The answer arrives as
     * CHECK_COLLECT in onSuccess.
     */
    public void queryCollection(YstPlayData mPlayData) {
        if (mPlayData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(hashMapSize);
        String type = mPlayData.getVideoType();
        String objId = "";

        if ("collection".equals(mPlayData.getEnterType())) {
            objId = mPlayData.getProgramSetId();
        } else {
            objId = mPlayData.getMediaData().getId();
        }

        // For live or replay, an empty object id switches to the play uuid with business type
        // livereplay, and a non-empty one uses watchtv. vod and watchtv map to themselves. Any
        // other video type clears the object id and sends no business type.
        switch (type) {
            case "live":
            case "replay":
                if (objId.isEmpty()) {
                    params.put("businessType", "livereplay");
                    objId = mPlayData.getUuid();
                } else {
                    params.put("businessType", "watchtv");
                }
                break;
            case "vod":
                params.put("businessType", "vod");
                break;
            case "watchtv":
                params.put("businessType", "watchtv");
                break;
            default:
                objId = "";
                break;
        }
        params.put("uid", YstUserService.getInstance().getTvUserId());
        params.put("objectId", objId);
        mPresenter.checkIsCollection(params);
    }


    /**
     * Picks one VIP advert from the media recommendations. Only the first entry of each advert
     * type counts. A VIP user (getIsVip() equal to 1) gets the "order" entry, or else the "all"
     * entry. Any other user gets the "unordered" entry, or else "all". The method returns null for
     * an empty list, when no user is signed in, or when neither preferred entry exists.
     */
    public YstMediaData.RecommendsDTO addVipAd() {
        List<YstMediaData.RecommendsDTO> recommends = mMediaData.getRecommends();
        YstMediaData.RecommendsDTO recommendsDTOAll = null;
        YstMediaData.RecommendsDTO recommendsDTOOrder = null;
        YstMediaData.RecommendsDTO recommendsDTAunOrder = null;
        if (recommends != null && recommends.size() > 0) {
            for (int i =0; i< recommends.size();i++) {
                YstMediaData.RecommendsDTO recommendsDto = recommends.get(i);
                switch (recommendsDto.getRecommendType()) {
                    case VIP_AD_ALL:
                        if (recommendsDTOAll == null) {
                            recommendsDTOAll = recommendsDto;
                        }
                        break;
                    case VIP_AD_ORDER:
                        if (recommendsDTOOrder == null) {
                            recommendsDTOOrder = recommendsDto;
                        }
                        break;
                    case VIP_AD_UNORDER:
                        if (recommendsDTAunOrder == null) {
                            recommendsDTAunOrder = recommendsDto;
                        }
                        break;
                }
            }

            YstUserInfoBean user = YstUserService.getInstance().getUser();
            if(user==null){
                return null;
            }
            if(user.getIsVip() ==1){
                if(recommendsDTOOrder!=null){
                    return recommendsDTOOrder;
                }
                if(recommendsDTOAll!=null){
                    return recommendsDTOAll;
                }
                return null;
            } else{
                if(recommendsDTAunOrder!=null){
                    return recommendsDTAunOrder;
                }
                if(recommendsDTOAll!=null){
                    return recommendsDTOAll;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Moves the highlight in the episode adapter without scrolling the strip.
     * changeProgramListSelection also scrolls.
     */
    public void changeDetail( int index) {
        if (programListAdapter != null) {
            programListAdapter.setSelection(index);
        }
    }

    @Override
    protected void initListener() {
        recommendProgramAdapter.setProClickListener(this);
        programListAdapter.setOnItemClickListener(new YstTVProgramListAdapter.YstOnItemClickListener() {
            @Override
            public void onItemClick(YstMediaData.YstSourcesBean info, int position) {
                YstLogUtils.d(TAG, "onItemClick" + position);
                programListAdapter.setSelection(position);
                // The host activity is cast by playType. "TV" means YstTVMBHPlayDetailActivity,
                // and anything else means YstPlayDetailActivity. Playback starts and a click is
                // tracked only when both the item and the activity are present.
                if("TV".equals(playType)) {
                    YstTVMBHPlayDetailActivity activity = (YstTVMBHPlayDetailActivity) getActivity();
                    if (info != null && activity != null) {
                        activity.startPlayer(info, position);
                        // The widget id is the 1-based episode number, so position 0 gives
                        // "12.1.1".
                        String widgetId = "12.1." + (position + 1);
                        YstClickPropsBean mClickPropsBean = new YstClickPropsBean();
                        mClickPropsBean.setWidgetId(widgetId);
                        mClickPropsBean.setUuid(info.getUuid());
                        mClickPropsBean.setCid(info.getcId());
                        ZalritixClickAgent.eventTrack("click", mClickPropsBean.buildDetailMap());
                    }
                }else {
                    YstPlayDetailActivity activity = (YstPlayDetailActivity) getActivity();
                    if (info != null && activity != null) {
                        activity.startPlayer(info, position);
                        String widgetId = "12.1." + (position + 1);
                        YstClickPropsBean mClickPropsBean = new YstClickPropsBean();
                        mClickPropsBean.setWidgetId(widgetId);
                        mClickPropsBean.setUuid(info.getUuid());
                        mClickPropsBean.setCid(info.getcId());
                        ZalritixClickAgent.eventTrack("click", mClickPropsBean.buildDetailMap());
                    }

                }

            }
        });
        tvVodSummary.setOnTextClickListener(new TextMbhFlexView.OnTextClickListener() {
            @Override
            public void onClick(boolean isHasMore) {
                // When there is no more text, the introduction gets two lines and its block
                // collapses. Otherwise it returns to one line and the block expands.
                if (!isHasMore) {
                    tvDetailIntroductory.setMaxLines(2);
                    YstAnimationUtil.collapse(rlSimpleIntroductory);
                } else {
                    tvDetailIntroductory.setMaxLines(1);
                    YstAnimationUtil.expand(rlSimpleIntroductory);
                }
            }
        });

        tvCollection.setOnClickListener(v -> {
            doCollect();
        });
        tvDetailShare.setOnClickListener(v -> {
            // The share dialog is created once and shown again on later clicks.
            if (ystTvShareDialog == null) {
                ystTvShareDialog = new YstTvShareDialog();
            }
            ystTvShareDialog.show(getChildFragmentManager());
        });

        tvSubscribe.setOnClickListener(v -> {
            // Without a linked screen, a device is asked for only on YstTVMBHPlayDetailActivity,
            // and the subscribe dialog opens once a device is chosen. A cancelled choice, or any
            // other host activity, leaves the click with no effect.
            if(!YstScreenManager.getInstance(getContext()).isLinkState()){
                if(getActivity() instanceof YstTVMBHPlayDetailActivity){
                    ((YstTVMBHPlayDetailActivity) getActivity()).showDevicePopWindow(linkedDevice -> {
                        if(linkedDevice == null){
                            return;
                        }else {
                            showSubscribeDialog();
                        }

                    });
                }
                return;
            }

            showSubscribeDialog();

        });

    }

    private void showSubscribeDialog() {
        // The dialog needs media data. It also receives the current subscription, which is null
        // until checkUserProgram or a callback has supplied one.
        if(mPlayData ==null || mPlayData.getMediaData() ==null){
            return;
        }
        YstTvSubscribeDialogFragment dialogFragment = YstTvSubscribeDialogFragment.newInstance(mPlayData.getMediaData(), mUserProgramBean);
        // A non-null result switches the button to its subscribed look. The result is stored even
        // when null, so a null result clears the stored subscription without resetting the button.
        dialogFragment.setOnSubscribeResultCallBack(userProgram -> {
            //订购成功
            if(userProgram!=null){
                if(tvSubscribe!=null){
                    tvSubscribe.setText(R.string.yst_live_subscribe);
                    tvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.yst_tv_subscribe_select_icon, 0, 0, 0);
                }
            }
            this.mUserProgramBean = userProgram;
        });
        dialogFragment.show(getChildFragmentManager(), "subscribe_dialog");
    }

    public void doCollect() {
        // The flag from the last update decides the action. Adding uses the episode the adapter
        // currently has selected.
        if (isCollect) {
            deleteCollection(mPlayData, mMediaData);
        } else {
            if(programListAdapter!=null){
                addCollection(mMediaData, programListAdapter.getCurrentPos());
            }
        }
    }

    /**
     * Builds a delete request for one object. The id list only ever holds one entry, so the
     * comma-joining loop yields that id alone. The answer arrives as CANCEL_COLLECT in onSuccess.
     */
    public void deleteCollection(YstPlayData mPlayData, YstMediaData mMediaData) {
        if (mPlayData == null || mMediaData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(hashMapSize);
        List<String> id = new ArrayList<>();
        String videoType = mMediaData.getVideoType();
        String typeCode = "";
        // watchtv, or live or replay with a media id, deletes by media id under watchtv. live or
        // replay without a media id deletes the play uuid under livereplay. Every other type
        // deletes the media id under vod.
        if ("watchtv".equals(videoType) || (("live".equals(videoType) || "replay".equals(videoType)) && !TextUtils.isEmpty(mMediaData.getId()))) {
            id.add(mMediaData.getId());
            typeCode = "watchtv";
        } else if ("live".equals(videoType)) {
            typeCode = "livereplay";
            id.add(mPlayData.getUuid());
        } else if ("replay".equals(videoType)) {
            id.add(mPlayData.getUuid());
            typeCode = "livereplay";
        } else {
            typeCode = "vod";
            id.add(mMediaData.getId());
        }

        String[] objId = id.toArray(new String[id.size()]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objId.length; i++) {
            if (i != objId.length - 1) {
                sb.append(objId[i]);
                sb.append(",");
            } else {
                sb.append(objId[i]);
            }
        }

        String enterType = mPlayData.getEnterType();
        String uid = YstUserService.getInstance().getTvUserId();
        params.put("uid", uid);
        // A page entered from a collection reuses the play data's own business type when it has
        // one, ahead of the type derived above.
        if ("collection".equals(enterType) && !TextUtils.isEmpty(mPlayData.getBusinessType())) {
            params.put("businessType", mPlayData.getBusinessType());
        } else {
            params.put("businessType", typeCode);
        }
        params.put("objectId", sb.toString());
        params.put("oprUids", uid);
        mPresenter.deleteCollection(params);
    }

    /**
     * Builds the add-collection request for the episode at pos. The answer arrives as COLLECT in
     * onSuccess.
     */
    public void addCollection(YstMediaData mMediaData, int pos) {

        if (mMediaData == null) {
            return;
        }

        // Without a linked screen, a device is asked for only on YstTVMBHPlayDetailActivity, and
        // doCollect runs again once a device is chosen. That rerun checks isCollect afresh. In
        // every unlinked case this call returns without sending a request.
        if(!YstScreenManager.getInstance(getContext()).isLinkState()){
            if(getActivity() instanceof YstTVMBHPlayDetailActivity){
                ((YstTVMBHPlayDetailActivity) getActivity()).showDevicePopWindow(linkedDevice -> {
                    if(linkedDevice == null){
                        return;
                    }else {
                        doCollect();
                    }

                });
            }
            return;
        }

        String uid = YstUserService.getInstance().getTvUserId();

        Map<String, String> params = new HashMap<>(hashMapSize);
        String type = "vod";
        String templateId;

        // An empty source list leaves the channel and programme ids empty.
        boolean hasSource = !mMediaData.getSources().isEmpty();
        String uuid = hasSource ? mMediaData.getSources().get(pos).getChannelUuid() : "";
        String programSetId = hasSource ? mMediaData.getSources().get(pos).getProgramId() : "";
        // Kept in the field so that onSuccess can tag the collect and cancel tracking events with
        // the same id.
        cid = mMediaData.getId();


        String objId;
        String bizType = "watchtv";
        String objName;
        // Each video type picks a template id from a different BIMS key. watchtv keeps the default
        // watchtv business type. Live and replay keep watchtv when a media id exists. Every other
        // type is sent as vod.
        if ("watchtv".equals(mMediaData.getVideoType())) {
            objId=mMediaData.getId();
            objName=mMediaData.getName();
            templateId= YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
        } else if ("live".equals(mMediaData.getVideoType()) ||
                "replay".equals(mMediaData.getVideoType())) {
            templateId= YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_LOOK_GROUPID");
            // Live or replay without a media id collects the first source's channel by uuid and
            // channel name. The play type becomes live or replay to match, and the business type
            // becomes livereplay.
            if (TextUtils.isEmpty(mMediaData.getId()) && mMediaData.getSources() != null && mMediaData.getSources().size() > 0) {
                objId=mMediaData.getSources().get(0).getUuid();
                objName=mMediaData.getSources().get(0).getChannelName();
                mMediaData.getSources().get(0).getStartTime();
                mMediaData.getSources().get(0).getEndTime();
                bizType = "livereplay";
                type = "live".equals(mMediaData.getVideoType()) ?
                        "live" : "replay";
            }else{
                objId=mMediaData.getId();
                objName=mMediaData.getName();
            }
        } else {
            objId=mMediaData.getId();
            objName=mMediaData.getName();
            templateId= YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID");
            bizType = "vod";
        }

        params.put("uid", uid);
        params.put("oprUids", uid);
        params.put("businessType",bizType);
        params.put("playType", type);
        params.put("objectId", objId);
        params.put("objectName",objName);
        params.put("bannerImg", mMediaData.getHImg());
        params.put("verticalImg", mMediaData.getVImg());
        params.put("channelUuid", uuid);
        params.put("programSeriesId", programSetId);
        params.put("templateId", templateId);
        // Channel uuid and programme series id come from the selected source at pos, not from the
        // first source used for the object id above.
        params.put("deviceType", "MOBILE");
        params.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        mPresenter.addCollection(params);

    }

    /**
     * Stores the flag that doCollect reads, then swaps the label and icon. The icon is resized
     * afterwards because the intrinsic-bounds setter resets its size.
     */
    public void updateCollectStatus(boolean isCollect) {
        this.isCollect = isCollect;
        if (tvCollection != null) {
            if (isCollect) {
                tvCollection.setText(R.string.yst_tv_collectioned);
                tvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.yst_icon_tv_collected_like, 0, 0, 0);
                initTextView(tvCollection);

            } else {
                tvCollection.setText(R.string.yst_tv_collection);
                tvCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.yst_icon_tv_collect_like, 0, 0, 0);
                initTextView(tvCollection);
            }
        }
    }

    /**
     * Expects the TextView to have a left drawable, since index 0 is the left slot of
     * getCompoundDrawables.
     */
    public void initTextView(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Sets the drawable to a square of the yst_dimen_28 size. setCompoundDrawables keeps these
        // bounds, while the WithIntrinsicBounds setters would replace them.
        drawables[0].setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.yst_dimen_28), getResources().getDimensionPixelSize(R.dimen.yst_dimen_28));
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        return new YstPlayDetailPresenter(this, getContext());
    }

    @Override
    public <T> void onSuccess(T type, int requestCode) {
        switch (requestCode) {
            // relevant program list
            case YstPlayDetailPresenter.RECOMMEND:
                // A null result returns before the list container is shown. Any non-null result
                // shows the container, even when its list is empty.
                YstRecommendResult ystRecommendResult = (YstRecommendResult) type;
                if (ystRecommendResult == null) {
                    return;
                }
                llMovieList.setVisibility(View.VISIBLE);
                List<YstRecommendResult.YstResultListEntity> resultList = ystRecommendResult.getResultList();
                if (resultList == null || resultList.size() <= 0) {
                    return;
                }
                // Lists longer than recMaxNum are cut to their first 30 entries.
                if (resultList.size() > recMaxNum) {
                    recommendProgramAdapter.setDataList(resultList.subList(0, 30));
                } else {
                    recommendProgramAdapter.setDataList(resultList);
                }
                break;

            // collection added, then marked as collected below
            case YstPlayDetailPresenter.COLLECT:
                // Marks the item collected, shows a toast, sends a collection message naming the
                // media, and tracks widget "12.14.1" with the cid stored by addCollection.
                updateCollectStatus(true);
                toast(getResources().getString(R.string.yst_collection));
                YstClickPropsBean mClickPropsBean = new YstClickPropsBean();
                mClickPropsBean.setWidgetId("12.14.1");
                mClickPropsBean.setCid(cid);
                YstTvJarvisSendMsgUtil.sendCollectionMsg(getContext(), mMediaData.getName());
                ZalritixClickAgent.eventTrack("click", mClickPropsBean.buildDetailCollectMap());
            // already collected
            case YstPlayDetailPresenter.CHECK_COLLECT:
                updateCollectStatus(true);
                break;

            // collection removed
            case YstPlayDetailPresenter.CANCEL_COLLECT:
                // Clears the collected state and mirrors the add path with an uncollect message
                // and tracking widget "12.14.2".
                updateCollectStatus(false);
                toast(getResources().getString(R.string.yst_cancel_collection));
                mClickPropsBean = new YstClickPropsBean();
                mClickPropsBean.setWidgetId("12.14.2");
                mClickPropsBean.setCid(cid);
                YstTvJarvisSendMsgUtil.sendUnCollectionMsg(getContext(), mMediaData.getName());
                ZalritixClickAgent.eventTrack("click", mClickPropsBean.buildDetailCancelCollectMap());
                break;
        }
    }

    @Override
    public void onError(String error, String requestCode) {
        // Only an error with the request code "unCollect" changes the page. It resets the button
        // to not collected. Every other error is ignored.
        if ("unCollect".equals(requestCode)) {
            updateCollectStatus(false);
        }
    }


    @Override
    public void surplusFlux(String data, String type) {

    }

    @Override
    public void getAutoHwFail(String networkType) {

    }

    @Override
    public void getAutoHwSuccess(String netAddr) {

    }

    @Override
    public void showTrySee(YstNetworkUtil.NetworkType networkType) {

    }

    @Override
    public void guideOrientFlux(String data, String collectionType) {

    }

    @Override
    public void videoPlay() {

    }

    @Override
    public void onClick( View v) {
        // Opens the pager for the stored recommendation's action. Clicks on any other view, or
        // with no recommendation stored, do nothing.
        if(v.getId() ==R.id.iv_open_vip && recommendsDTO != null){
            YstWaterFallClickUtils.getInstance().startDetailPager(getContext(), recommendsDTO.getActionType(), recommendsDTO.getActionUrl(),"","","","",0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the first content entry of the clicked item is used. Its programme series id is
        // passed to the detail pager in three argument slots, together with its cause.
        YstRecommendResult.YstResultListEntity data = recommendProgramAdapter.getItem(position);
        if (data != null && data.getContent() != null && data.getContent().size() != 0) {
            YstRecommendResult.YstResultListEntity.YstContentEntity
                    contentEntity = data.getContent().get(0);
            if (contentEntity != null && contentEntity.getContentInfo() != null) {
                YstWaterFallClickUtils.getInstance().startDetailPager(getContext(), "vod", contentEntity.getContentInfo().getProgramSeriesId(), "",contentEntity.getContentInfo().getProgramSeriesId(), contentEntity.getContentInfo().getProgramSeriesId(), contentEntity.getCause(), 0);
            }
        }
    }

    public void changeProgramListSelection(int selectIndex) {
        // Records the index, highlights it, and scrolls it to the start of the strip with offset
        // 0. The cast relies on the linear layout manager set in initView.
        this.curPosition = selectIndex;
        if (programListAdapter != null) {
            programListAdapter.setSelection(selectIndex);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvSeries.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(selectIndex, 0);
        }
    }

    private String getSplit(String s, String splitStr) {
        // The regex escapes "|" because split takes a regex, and a bare "|" would split between
        // every character. For example, getSplit("A|B|C", " · ") gives "A · B · C". Text without a
        // pipe comes back unchanged.
        String[] strings = s.split("\\|");
        if (strings.length > 1) {
            String string = strings[0];
            for (int i = 1; i < strings.length; i++) {
                string = string + splitStr + strings[i];
            }
            return string;
        } else {
            s = "" + s;
            return s;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDetailReceiver !=null){
            if (getContext() != null) {
                // Unregisters the receiver only if a Context is still attached. The field is
                // cleared either way.
                getContext().unregisterReceiver(mDetailReceiver);
            }
        }
        mDetailReceiver = null;

        // Disposes the subscription-check call if it is still running, so its onNext cannot touch
        // the views after destroy.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }



    public void doUserCollection(int type) {
        // A code of 1000 sets the collected state and 1001 clears it. Any other value is ignored.
        // No request is sent; only the button and isCollect change.
        if (type == 1000) {
            updateCollectStatus(true);
        } else if (type == 1001) {
            updateCollectStatus(false);
        }
    }

    /**
     * Acts only when mediaId matches the media this page shows and there is at least one source.
     */
    public void autoShowMiracastDetail(String mediaId, String programId) {
        if (mMediaData == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        if (!TextUtils.equals(mediaId, mMediaData.getId())) {
            return;
        }
        List<YstMediaData.YstSourcesBean> sources = mMediaData.getSources();
        if (sources == null || sources.isEmpty()) {
            return;
        }
        //查找激活工作的position
        int activePos = 0;
        // Finds the first source whose programme id equals programId. If none matches, activePos
        // stays at 0, so the first source plays.
        for (int i = 0; i < sources.size(); i++) {
            if (TextUtils.equals(sources.get(i).getProgramId(), programId)) {
                activePos = i;
                break;
            }
        }

        // Playback starts only on YstTVMBHPlayDetailActivity, using the three-argument startPlayer
        // with 0 as the last argument. The selection below is updated on any host activity.
        if(getActivity()!=null){
            if(getActivity() instanceof YstTVMBHPlayDetailActivity){
                ((YstTVMBHPlayDetailActivity) getActivity()).startPlayer(sources.get(activePos), activePos, 0);
            }
        }

        if(programListAdapter!=null){
            programListAdapter.setSelection(activePos);
        }
    }

    /**
     * 判断用户是否订购
     */
    private void checkUserProgram() {
        // The request always sends the user id. The mac is added only when a current device
        // exists. Business type and object id are added only when media data is present.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", YstUserService.getInstance().getTvUserId());
        if (YstScreenManager.getInstance(getContext()).getCurrentDevice() != null) {
            params.put("mac", YstScreenManager.getInstance(getContext()).getCurrentDevice().mac);
        }
        if (mMediaData != null) {
            params.put("businessType", mMediaData.getContentType());
            params.put("objectId", mMediaData.getId());
            if(TextUtils.equals(mMediaData.getContentType(), "vod")){
                // singleFlag is 0 when the parsed programme total is above zero and 1 otherwise.
                // For example, a total of "40" gives 0. The flag is sent only for the vod content
                // type.
                params.put("singleFlag", YstTvParseUtil.parseInt(mMediaData.getProgramTotalCount()) > 0?0: 1);
            }
        }

        YstTvApisManager.getInstance().apiJarvis().judgeUserProgram(params)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvUserProgramJudge>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                        // Stores the handle so that onDestroy can cancel a request that is still
                        // running.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext( YstTvUserProgramJudge result) {
                        YstTvLogUtils.dTag(TAG, "checkUserProgram result:" + result);
                        // The button changes only when the code is "0", the data is present, and
                        // its result is "1". Any other answer leaves the button and the stored
                        // subscription as they were.
                        if (result != null && TextUtils.equals("0", result.getCode())) {
                            YstTvUserProgramJudge.DataBean data = result.getData();
                            if(data ==null){
                                return;
                            }
                           if(TextUtils.equals(data.getResult(), "1")){

                               mUserProgramBean = data.getUserProgram();
                               if (tvSubscribe != null) {
                                   tvSubscribe.setText(R.string.yst_live_subscribe);
                                   tvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.yst_tv_subscribe_select_icon, 0, 0, 0);
                               }

                            }
                        }

                    }

                    @Override
                    public void onError( Throwable error) {
                        YstTvLogUtils.eTag(TAG, "checkUserProgram error:" + error);
                        // Both the error and completion paths dispose the stored handle once the
                        // request ends.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 回传订购信息
     *
     * @param userProgram
     */
    public void callBackSubscribeInfo(YstTvUserProgram userProgram) {
        // Applies an outside subscription only when its business type equals this media's content
        // type and its object id equals this media's id. Subscriptions for other items are
        // ignored.
        if (userProgram == null) {
            return;
        }
        if (mPlayData == null || mPlayData.getMediaData() == null) {
            return;
        }
        if (!TextUtils.equals(userProgram.getBusinessType(), mPlayData.getMediaData().getContentType())) {
            return;
        }

        if (!TextUtils.equals(userProgram.getObjectId(), mPlayData.getMediaData().getId())) {
            return;
        }

        // Also stored for the subscribe dialog, so the next showSubscribeDialog passes it in as
        // the current subscription.
        this.mUserProgramBean = userProgram;
        if (tvSubscribe != null) {
            tvSubscribe.setText(R.string.yst_live_subscribe);
            tvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.yst_tv_subscribe_select_icon, 0, 0, 0);
        }


    }

    /**
     * Replaces the value that initData read from the arguments.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;

    }
}
