/*
 * Shows a two-column grid of programs recommended for the current program and play type, fetched
 * through the presenter. The presenter reports back through onSuccess or onError, and the fragment
 * then switches between four states: a loading animation, a network-error panel with a refresh
 * button, an empty panel and the list itself. The state views looked up in initView are shared by
 * the three visibility helpers at the bottom, and each helper does nothing while its view is still
 * null. Tapping a recommendation casts its first content entry through the screen manager, takes a
 * screenshot, and opens the music console activity with that content as JSON.
 */
package com.zalritix.tvinteraction.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.global.YstGlobal;
import com.zalritix.common.util.YstNetUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.adapter.YstTvConsoleRecommendAdapter;
import com.zalritix.tvinteraction.bean.YstRecommendResult;
import com.zalritix.tvinteraction.contract.YstTvConsoleRecommendContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.presenter.YstTvConsoleRecommendPresenter;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvScreenShotUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏控制台推荐
 */
public class YstTvConsoleRecommendFragment extends BaseYstMvpFragment<YstTvConsoleRecommendContract.YstPresenter> implements YstTvConsoleRecommendContract.YstView {

    /**
     * Log tag for the cast start and result messages.
     */
    private static final String TAG = "YstTvConsoleRecommendFragment";
    //当前节目id
    private static final String PROGRAM_ID = "programId";
    //播放类型（直播 点播）
    private static final String PLAY_TYPE = "playType";
    //推荐数【取前30】
    private static final int recMaxNum = 30;

    /**
     * Filled only when the bundle given to initData holds the key; otherwise it stays null and is
     * passed to the presenter as null.
     */
    private String mProgramId;

    private String mPlayType;
    //推荐列表适配器
    private YstTvConsoleRecommendAdapter mRecommendAdapter;

    //用来初始化显示推荐内容
    public static YstTvConsoleRecommendFragment getInstance(String programId, String playType) {
        // Stores both values in the arguments bundle under the same keys that initData reads.
        YstTvConsoleRecommendFragment fragment = new YstTvConsoleRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_ID, programId);
        bundle.putString(PLAY_TYPE, playType);
        fragment.setArguments(bundle);
        return fragment;
    }

    //绑定布局layout
    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_console_recommend;
    }

    @Override
    protected void initView(View view) {
        /************************加载中状态 begin*****************************/
        rlNetError = view.findViewById(R.id.rlNetError);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        rlEmptyError = view.findViewById(R.id.rlEmptyError);
        mAnimationView = view.findViewById(R.id.animation_view);
        // Loops the loading animation until setLoadingViewVisible(false) cancels it.
        mAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        /************************加载中状态 end*****************************/
        mRvRecommend = view.findViewById(R.id.rv_recommend);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Items whose adapter view type is 10 fill both columns as a full-width row, and all other
        // types fill one cell, so two of them sit side by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is only read when the grid lays out, which happens after it is
                // assigned below.
                int itemViewType = mRecommendAdapter.getItemViewType(position);
                if (itemViewType == 10) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRvRecommend.setLayoutManager(gridLayoutManager);
        mRecommendAdapter = new YstTvConsoleRecommendAdapter(getContext());
        mRecommendAdapter.setOnItemClickListener((itemView, position, entity) -> {
            // Entries that are null or have no content are ignored, and only the first content
            // entry is cast.
            if (entity == null) return;
            List<YstRecommendResult.YstResultListEntity.YstContentEntity> content = entity.getContent();
            if (content == null || content.isEmpty()) return;
            YstRecommendResult.YstResultListEntity.YstContentEntity ystContentEntity = content.get(0);
            YstRecommendResult.YstResultListEntity.YstContentEntity.YstContentInfoEntity resource = ystContentEntity.getContentInfo();
            YstApiUtils.MContent mContent = new YstApiUtils.MContent();
            mContent.playType = ystContentEntity.getContentType();
            // Both the set id and the program id take the series id, so the cast item points at
            // the whole series.
            mContent.programSetId = resource.getProgramSeriesId();
            mContent.programId = resource.getProgramSeriesId();
            mContent.programName = resource.getProgramSeriesName();
            // Casting starts before the screenshot and before the console activity is opened.
            miracast(mContent);
            //截屏
            YstTvScreenShotUtils.screenshot(getActivity());
            Bundle bundle = new Bundle();
            // The console activity receives the cast item as a JSON string under the "content"
            // key.
            bundle.putString("content", new Gson().toJson(mContent));
            YstTvMusicConsoleActivity.startActivity(getActivity(), bundle);
        });
        mRvRecommend.setAdapter(mRecommendAdapter);
    }

    /**
     * Wraps the single item in a one-element list for the screen manager; the success flag is only
     * logged.
     */
    private void miracast(YstApiUtils.MContent item) {
        YstTvLogUtils.dTag(TAG, "miracast start");
        if (item == null) return;
        List<YstApiUtils.MContent> programList = new ArrayList<>();
        programList.add(item);
        YstScreenManager.getInstance(getContext()).miracast(programList, (isSuccess, msg) -> YstTvLogUtils.dTag(TAG, "miracast result:" + isSuccess));
    }
    //获取初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //无网络连接，显示网络异常状态
        if (!YstNetUtils.isConnect()) {
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
        }

        // Program id and play type come only from this bundle, and each is read only if its key is
        // present.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PROGRAM_ID)) {
                mProgramId = savedInstanceState.getString(PROGRAM_ID);
            }
            if (savedInstanceState.containsKey(PLAY_TYPE)) {
                mPlayType = savedInstanceState.getString(PLAY_TYPE);
            }
        }

        // Shows the loading state and starts the request; the outcome arrives in onSuccess or
        // onError.
        setLoadingViewVisible(true);
        setNetErrorViewVisible(false);
        setEmptyErrorViewVisible(false);
        mPresenter.getRelevantList(mProgramId, mPlayType);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Refresh repeats the same request with the stored ids and goes back to the loading state.
        tvRefresh.setOnClickListener(v -> {
            setLoadingViewVisible(true);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(false);
            mPresenter.getRelevantList(mProgramId, mPlayType);
        });
    }

    @Override
    public YstTvConsoleRecommendContract.YstPresenter initPresenter() {
        return new YstTvConsoleRecommendPresenter(this);
    }

    @Override
    public void onSuccess(YstRecommendResult mRecommendResult) {
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        if (mRecommendResult == null) {
            if (mRvRecommend != null) {
                mRvRecommend.setVisibility(View.GONE);
            }
            setEmptyErrorViewVisible(true);
            return;
        }

        //设置数据
        setEmptyErrorViewVisible(false);
        if (mRvRecommend != null) {
            mRvRecommend.setVisibility(View.VISIBLE);
        }
        List<YstRecommendResult.YstResultListEntity> resultList = mRecommendResult.getResultList();
        // A null or empty list leaves the list visible and keeps the adapter's current data.
        if (null != resultList && resultList.size() > 0 && mRecommendAdapter != null) {
            if (resultList.size() > recMaxNum) {
                mRecommendAdapter.setDataList(resultList.subList(0, recMaxNum));
            } else {
                mRecommendAdapter.setDataList(resultList);
            }
        }
    }

    /**
     * A data-parse error shows the empty panel; any other code shows the network-error panel,
     * whose refresh button can retry.
     */
    @Override
    public void onError(int errorCode, String msg) {
        //判断错误码
        if (errorCode == YstGlobal.HTTP_DATA_PARSE_ERROR) {
            if (mRvRecommend != null) {
                mRvRecommend.setVisibility(View.GONE);
            }
            setLoadingViewVisible(false);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(true);
        } else {
            if (mRvRecommend != null) {
                mRvRecommend.setVisibility(View.GONE);
            }
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
        }
    }

    // ****** 加载中视图 start ********
    /**
     * 加载动画
     */
    private LottieAnimationView mAnimationView;
    //空错误
    private LinearLayout rlEmptyError;
    //网络异常状态
    private LinearLayout rlNetError;
    //推荐列表
    private RecyclerView mRvRecommend;
    //刷新
    private TextView tvRefresh;
    //加载视图是否可见
    private void setLoadingViewVisible(boolean isShow) {
        // Visibility only changes when it differs from the target, but the animation is played or
        // cancelled on every call.
        if (mAnimationView == null) return;
        if (isShow) {
            if (mAnimationView.getVisibility() == View.GONE) {
                mAnimationView.setVisibility(View.VISIBLE);
            }
            mAnimationView.playAnimation();
        } else {
            if (mAnimationView.getVisibility() == View.VISIBLE) {
                mAnimationView.setVisibility(View.GONE);
            }
            mAnimationView.cancelAnimation();
        }
    }
    //错误状态视图是否可见
    private void setNetErrorViewVisible(boolean isShow) {
        // Shows or hides the network-error panel; it does nothing before initView has found the
        // panel.
        if (rlNetError == null) return;
        if (isShow) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }
    }
    //空数据状态视图是否可见
    private void setEmptyErrorViewVisible(boolean isShow) {
        // Same pattern for the empty-data panel.
        if (rlEmptyError == null) return;
        if (isShow) {
            if (rlEmptyError.getVisibility() == View.GONE) {
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlEmptyError.getVisibility() == View.VISIBLE) {
                rlEmptyError.setVisibility(View.GONE);
            }
        }
    }
    // ****** 加载中视图 end ********
}
