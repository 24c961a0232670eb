/*
 * Builds and submits a dialog form that schedules a program on the TV side, for either an
 * on-demand media item or a live program, optionally prefilled from an existing user program
 * record. Each factory method stores its inputs in the arguments bundle; parseArguments restores
 * them, bindView caches the views, and initOther fills the form through initVodProgram or
 * initLiveProgram and then sets up the play-time wheels and switches. The wheel, week-grid and tag
 * listeners keep the summary TextViews in step with the pickers, and doSubscribe later reads those
 * TextViews, not the wheels, to build the request. Submission goes to addUserProgram or
 * updateUserProgram depending on whether a user program was passed. Every Rx subscription is
 * tracked in one CompositeDisposable that onDestroy disposes.
 */
package com.zalritix.tvinteraction.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonArray;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.multiscreen.dialog.YstBaseBottomDialog;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstTvSubscribeLabelAdapter;
import com.zalritix.tvinteraction.adapter.YstTvSubscribeRecommendAdapter;
import com.zalritix.tvinteraction.adapter.YstTvSubscribeWeekAdapter;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.bean.YstTvEpgLabel;
import com.zalritix.tvinteraction.bean.YstTvEpgRecommend;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.tvinteraction.util.YstTvWeekDateUtil;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstDateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvUserProgram;
import video.bean.YstTvUserProgramAdd;
import video.util.YstMbhBimsUtils;
import video.util.YstWeekDayUtils;

/**
 * Form state lives in two places: the data fields below, and the text of summary views such as
 * mTvStartSeries, mTvContinuePlay and mTvPlayTime, which doSubscribe parses back when building the
 * request.
 */
public class YstTvSubscribeDialogFragment extends YstBaseBottomDialog implements View.OnClickListener {

    private TextView mTvTitle;
    private ScrollView mScrollView;
    private ImageView mIvVideoType;
    private TextView mTvProgramName;
    private TextView mTvUpdate;
    private TextView mTvProgramCount;
    private TextView mTvProgramDes;
    private TextView mTvPlaySeries;
    private LinearLayout mLyPlaySeries;
    private LinearLayout mLyStartSeries;
    private TextView mTvStartSeries;
    private WheelPicker mStartSeriesWheel;
    private LinearLayout mLyContinuePlay;
    private TextView mTvContinuePlay;
    private WheelPicker mContinuePlayWheel;
    private LinearLayout mLyTag;
    private RecyclerView mTagRv;
    private RecyclerView mRecommendRv;
    private LinearLayout mLyPlayCycleTitle;
    private LinearLayout mLyPlayCycleContent;
    private TextView mTvWeekDay;
    private TextView mTvWeekEnd;
    private GridView mWeekGrdView;
    private LinearLayout mLyPlayTime;
    private TextView mTvPlayTime;
    private WheelPicker mHourWheel;
    private WheelPicker mMinuteWheel;
    private Switch mSwitchAutoPlay;
    private Switch mSwitchMutePlay;
    private Switch mSwitchTopPlay;

    /**
     * Argument keys: each factory method writes one of the two source keys, and both write the
     * user-program key.
     */
    private static final String KEY_VOD_MEDIA_DATA = "mediaData";
    private static final String KEY_USER_PROGRAM = "userProgram";
    private static final String KEY_LIVE_PROGRAM_DATA = "liveProgramData";

    /**
     * Set only through the on-demand factory; when null, initVodProgram, loadLabelList and the
     * media part of doSubscribe do nothing.
     */
    private YstMediaData mMediaData;
    /**
     * When non-null, the form is prefilled from it and doSubscribe calls the update endpoint with
     * its id as originalId instead of the add endpoint.
     */
    private YstTvUserProgram mUserProgramBean;
    private YstTvSubscribeLabelAdapter mTagAdapter;
    private YstTvSubscribeRecommendAdapter mRecommendAdapter;
    /**
     * Created only by initVodProgram, so it stays null for live programs; onClick then skips the
     * empty-week check and doSubscribe sends no playDays.
     */
    private YstTvSubscribeWeekAdapter mWeekAdapter;
    private YstLiveDetailProgramListBean.ContentBean.ProgramsBean liveProgram;

    /**
     * Shown by doSubscribe and dismissed by whichever request callback fires first, or by
     * onDestroy.
     */
    private YstTvLoadingDialog mLoadingDialog;
    private OnSubscribeResultCallBack mResultCallBack;
    private static final String TAG = "YstTvSubscribeDialogFragment";
    /**
     * Created lazily by addDisposable and disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Sent as both businessType and playType for live programs.
     */
    public static final String TYPE_WATCH_TV = "watchtv";

    /**
     * The user program may be null for a fresh entry; both objects go into the arguments as
     * Serializable, so they are read back through parseArguments rather than held as fields here.
     */
    public static YstTvSubscribeDialogFragment newInstance(YstMediaData mediaData, YstTvUserProgram userProgram) {
        YstTvSubscribeDialogFragment fragment = new YstTvSubscribeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VOD_MEDIA_DATA, mediaData);
        bundle.putSerializable(KEY_USER_PROGRAM, userProgram);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Live variant; with this source the form hides the episode, step and week-cycle sections.
     */
    public static YstTvSubscribeDialogFragment newInstance(YstLiveDetailProgramListBean.ContentBean.ProgramsBean liveProgram, YstTvUserProgram userProgram) {
        YstTvSubscribeDialogFragment fragment = new YstTvSubscribeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIVE_PROGRAM_DATA, liveProgram);
        bundle.putSerializable(KEY_USER_PROGRAM, userProgram);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.yst_tv_subscribe_dialog_fragment;
    }

    @Override
    public void bindView(View view) {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mIvVideoType = (ImageView) findViewById(R.id.iv_videoType);
        mTvProgramName = (TextView) findViewById(R.id.tv_programName);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTvProgramCount = (TextView) findViewById(R.id.tv_programCount);
        mTvProgramDes = (TextView) findViewById(R.id.tv_programDes);

        mTvPlaySeries = (TextView) findViewById(R.id.tv_playSeries);
        mLyPlaySeries = (LinearLayout) findViewById(R.id.ly_playSeries);
        mLyStartSeries = (LinearLayout) findViewById(R.id.ly_startSeries);
        mTvStartSeries = (TextView) findViewById(R.id.tv_startSeries);
        mStartSeriesWheel = (WheelPicker) findViewById(R.id.startSeries_wheel);
        mLyContinuePlay = (LinearLayout) findViewById(R.id.ly_continuePlay);
        mTvContinuePlay = (TextView) findViewById(R.id.tv_continuePlay);
        mContinuePlayWheel = (WheelPicker) findViewById(R.id.continuePlay_wheel);
        mLyTag = (LinearLayout) findViewById(R.id.ly_tag);
        mTagRv = (RecyclerView) findViewById(R.id.tag_rv);
        mRecommendRv = (RecyclerView) findViewById(R.id.recommend_rv);

        mLyPlayCycleTitle = (LinearLayout) findViewById(R.id.ly_playCycleTitle);
        mLyPlayCycleContent = (LinearLayout) findViewById(R.id.ly_playCycleContent);
        mTvWeekDay = (TextView) findViewById(R.id.tv_weekDay);
        mTvWeekEnd = (TextView) findViewById(R.id.tv_weekEnd);
        mWeekGrdView = (GridView) findViewById(R.id.week_gridView);
        mLyPlayTime = (LinearLayout) findViewById(R.id.ly_playTime);
        mTvPlayTime = (TextView) findViewById(R.id.tv_playTime);
        mHourWheel = (WheelPicker) findViewById(R.id.hour_wheel);
        mMinuteWheel = (WheelPicker) findViewById(R.id.minute_wheel);

        mSwitchAutoPlay = (Switch) findViewById(R.id.switch_autoPlay);
        mSwitchMutePlay = (Switch) findViewById(R.id.switch_mutePlay);
        mSwitchTopPlay = (Switch) findViewById(R.id.switch_topPlay);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        mLyStartSeries.setOnClickListener(this);
        mLyContinuePlay.setOnClickListener(this);
        mTvWeekDay.setOnClickListener(this);
        mTvWeekEnd.setOnClickListener(this);
        mLyPlayTime.setOnClickListener(this);

        // The label takes the selected entry's text verbatim, such as 第3集, which doSubscribe later
        // strips back to a number.
        mStartSeriesWheel.setOnItemSelectedListener((picker, data, position) -> {
            if (mTvStartSeries != null) {
                mTvStartSeries.setText(picker.getData().get(position).toString());
            }

            // Only the on-demand path has an episode count to rebuild the step list from.
            if (mMediaData == null) return;
            if (mContinuePlayWheel != null) {
                int currentPos = mContinuePlayWheel.getCurrentItemPosition();
                int programCount = YstTvParseUtil.parseInt(mMediaData.getProgramCount());
                int sum = 1;
                List<String> ar = new ArrayList<>();
                // Starting at episode count = position + 1 leaves programCount - position
                // episodes, so the new list runs from 1集 up to that number; with 10 episodes and
                // position 7 it holds 1集, 2集 and 3集.
                int count = position + 1;
                for (int j = count; j <= programCount; j++) {
                    ar.add(MessageFormat.format("{0}集", sum++));
                }
                mContinuePlayWheel.setData(ar);

                // currentPos is the step chosen before the list was replaced; if start plus that
                // step runs past the last episode, the step is clamped to the last entry. Example:
                // 10 episodes, start 8 (count 8) and previous step index 4 give 8 + 4 + 1 = 13 >
                // 10, so the step becomes 3集; previous index 1 gives 10, and no clamp happens.
                if (count + currentPos + 1 > programCount) {
                    if (mTvContinuePlay != null) {
                        mTvContinuePlay.setText(MessageFormat.format("{0}集", ar.size()));
                    }
                    mContinuePlayWheel.setSelectedItemPosition(ar.size() - 1);
                }
            }
        });
        // The step wheel only updates its label; doSubscribe reads that label, not the wheel.
        mContinuePlayWheel.setOnItemSelectedListener((picker, data, position) -> {
            if (mTvContinuePlay != null) {
                mTvContinuePlay.setText(picker.getData().get(position).toString());
            }
        });

        // Wheel entries carry one trailing unit character, which substring drops, and the minute
        // part is copied from the current text from index 3 on, so mTvPlayTime must already hold a
        // time in HH:mm form before either wheel fires.
        mHourWheel.setOnItemSelectedListener((picker, data, position) -> {
            if (mTvPlayTime != null) {
                String selectHour = picker.getData().get(position).toString();
                String minute = mTvPlayTime.getText().toString().substring(3);
                mTvPlayTime.setText(MessageFormat.format("{0}:{1}", selectHour.substring(0, selectHour.length() - 1), minute));
            }
        });
        // Mirror of the hour listener: keeps the first two characters as the hour and replaces the
        // minute, so 08:30 plus an entry whose text minus its last character is 45 becomes 08:45.
        mMinuteWheel.setOnItemSelectedListener((picker, data, position) -> {
            if (mTvPlayTime != null) {
                String hour = mTvPlayTime.getText().toString().substring(0, 2);
                String selectMinute = picker.getData().get(position).toString();
                mTvPlayTime.setText(MessageFormat.format("{0}:{1}", hour, selectMinute.substring(0, selectMinute.length() - 1)));
            }
        });
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        if (bundle != null) {
            if (bundle.containsKey(KEY_VOD_MEDIA_DATA)) {
                mMediaData = (YstMediaData) bundle.getSerializable(KEY_VOD_MEDIA_DATA);
            }
            if (bundle.containsKey(KEY_USER_PROGRAM)) {
                mUserProgramBean = (YstTvUserProgram) bundle.getSerializable(KEY_USER_PROGRAM);
            }
            if (bundle.containsKey(KEY_LIVE_PROGRAM_DATA)) {
                liveProgram = (YstLiveDetailProgramListBean.ContentBean.ProgramsBean) bundle.getSerializable(KEY_LIVE_PROGRAM_DATA);
            }
        }
    }

    @Override
    protected void initOther() {
        super.initOther();

        // Both are called; each returns at once when its own source is null, so with either
        // factory only one of them fills the form.
        initVodProgram();
        initLiveProgram();

        // The wheels get their entries before any selection below, since selection looks entries
        // up by their text.
        mHourWheel.setData(Arrays.asList(getResources().getStringArray(R.array.yst_tv_hourArray)));
        mMinuteWheel.setData(Arrays.asList(getResources().getStringArray(R.array.yst_tv_minuteArray)));
        if (mUserProgramBean != null) {
            // A stored start slot wins; otherwise the current hour and the minute from
            // YstWeekDayUtils are shown.
            if (!TextUtils.isEmpty(mUserProgramBean.getStartTimeSlot())) {
                mTvPlayTime.setText(mUserProgramBean.getStartTimeSlot());
            } else {
                mTvPlayTime.setText(MessageFormat.format("{0}:{1}", YstWeekDayUtils.getCurrentHour(), YstWeekDayUtils.getSmallerCurrentMinute()));
            }

            String showTime = mTvPlayTime.getText().toString();
            String selectHour = "00", selectMinute = "00";
            // Only a five-character HH:mm text is split for the wheels; any other text looks up 00
            // on both wheels while the displayed text stays as it was.
            if (!TextUtils.isEmpty(showTime) && showTime.length() == 5) {
                selectHour = showTime.substring(0, 2);
                selectMinute = showTime.substring(3);
            }
            if (mHourWheel != null) {
                // The unit suffix is appended because wheel entries are the raw array strings;
                // indexOf gives -1 when no entry matches.
                int hourIndex = mHourWheel.getData().indexOf(selectHour + "时");
                mHourWheel.setSelectedItemPosition(hourIndex, false);
            }
            if (mMinuteWheel != null) {
                int minuteIndex = mMinuteWheel.getData().indexOf(selectMinute + "分");
                mMinuteWheel.setSelectedItemPosition(minuteIndex, false);
            }

            // Each switch is on only when its stored flag is exactly the string 1; doSubscribe
            // sends them back as the integers 1 or 0.
            mSwitchAutoPlay.setChecked(TextUtils.equals(mUserProgramBean.getAutoSwitchFlag(), "1"));
            mSwitchMutePlay.setChecked(TextUtils.equals(mUserProgramBean.getMutePlayFlag(), "1"));
            mSwitchTopPlay.setChecked(TextUtils.equals(mUserProgramBean.getTopFlag(), "1"));
        } else {
            // With no stored program, the time and the wheel selection come from the current clock
            // and every switch starts off.
            mTvPlayTime.setText(MessageFormat.format("{0}:{1}", YstWeekDayUtils.getCurrentHour(), YstWeekDayUtils.getSmallerCurrentMinute()));
            if (mHourWheel != null) {
                int hourIndex = mHourWheel.getData().indexOf(YstWeekDayUtils.getCurrentHour() + "时");
                mHourWheel.setSelectedItemPosition(hourIndex, false);
            }
            if (mMinuteWheel != null) {
                int minuteIndex = mMinuteWheel.getData().indexOf(YstWeekDayUtils.getSmallerCurrentMinute() + "分");
                mMinuteWheel.setSelectedItemPosition(minuteIndex, false);
            }

            mSwitchAutoPlay.setChecked(false);
            mSwitchMutePlay.setChecked(false);
            mSwitchTopPlay.setChecked(false);
        }
        // Returns the scroll view to the top after all sections have been shown or hidden.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fills the header from the live entry and hides the episode, step and week-cycle sections,
     * leaving the play time and switches. getStartTime is multiplied by 1000 before formatting, so
     * it is treated as seconds and shown as HH:mm.
     */
    private void initLiveProgram() {
        if (liveProgram == null) return;
        mTvTitle.setText(MessageFormat.format("订阅《{0}》",
                TextUtils.isEmpty(liveProgram.getProgramName()) ? "" : liveProgram.getProgramName()));
        mIvVideoType.setImageResource(R.mipmap.yst_tv_live_icon);
        mTvProgramName.setText(!TextUtils.isEmpty(liveProgram.getProgramName()) ? liveProgram.getProgramName() : "");
        mTvProgramCount.setText(MessageFormat.format("{0}首播", YstDateUtils.timeStamp2Date(liveProgram.getStartTime() * 1000L, "HH:mm")));
        if (liveProgram.getPlayBill() != null) {
            if (TextUtils.isEmpty(liveProgram.getPlayBill().getDesc())) {
                mTvProgramDes.setVisibility(View.GONE);
            } else {
                mTvProgramDes.setVisibility(View.VISIBLE);
                mTvProgramDes.setText(liveProgram.getPlayBill().getDesc());
            }
            if (!TextUtils.isEmpty(liveProgram.getPlayBill().getPlayCycle())) {
                // The update line joins uuid and play cycle with a middle dot when a cycle exists;
                // otherwise it shows the uuid alone.
                mTvUpdate.setText(MessageFormat.format("{0}·{1}", liveProgram.getUuid(), liveProgram.getPlayBill().getPlayCycle()));
            } else {
                mTvUpdate.setText(liveProgram.getUuid());
            }
        } else {
            mTvProgramDes.setVisibility(View.GONE);
            mTvUpdate.setText(liveProgram.getUuid());
        }

        // Hiding mTvStartSeries and mTvContinuePlay also keeps doSubscribe from sending
        // seriesNumber and seriesStep, because it checks their visibility.
        mTvStartSeries.setVisibility(View.GONE);
        mTvPlaySeries.setVisibility(View.GONE);
        mLyPlaySeries.setVisibility(View.GONE);
        mLyPlayCycleTitle.setVisibility(View.GONE);
        mLyPlayCycleContent.setVisibility(View.GONE);
        mTvContinuePlay.setVisibility(View.GONE);
    }

    /**
     * Builds the type-specific section first, then the shared title, description and week grid.
     * Type code 11 fills the two episode wheels from the episode count; type code 13 sets up the
     * tag and recommendation lists and starts loadLabelList; any other type code gets only the
     * shared part.
     */
    private void initVodProgram() {
        if (mMediaData == null) return;
        if (TextUtils.equals(mMediaData.getTypeCode(), "11")) {//电视剧

            mIvVideoType.setImageResource(R.mipmap.yst_tv_drama_icon);
            // The wheels are sized from getProgramCount, the number shown here, not from
            // getProgramTotalCount, so the pickers stop at this count even when the total shown
            // below is larger.
            mTvUpdate.setText(MessageFormat.format("更新至第{0}集", mMediaData.getProgramCount()));
            mTvUpdate.setVisibility(View.VISIBLE);
            mTvProgramCount.setText(MessageFormat.format("共{0}集", mMediaData.getProgramTotalCount()));
            mTvProgramCount.setVisibility(View.VISIBLE);
            mTvPlaySeries.setText(R.string.yst_tv_play_sets);
            mLyPlaySeries.setVisibility(View.VISIBLE);
            if (mUserProgramBean == null) {
                mTvStartSeries.setText(R.string.yst_tv_episode_one);
            } else {
                mTvStartSeries.setText(MessageFormat.format("第{0}集", TextUtils.isEmpty(mUserProgramBean.getSeriesNumber()) ? "1" : mUserProgramBean.getSeriesNumber()));
            }
            // If the count parses to 0, both episode wheels get empty lists.
            int programCount = YstTvParseUtil.parseInt(mMediaData.getProgramCount());
            List<String> startSeries = new ArrayList<>();
            for (int i = 1; i <= programCount; i++) {
                startSeries.add(MessageFormat.format("第{0}集", i));
            }
            mStartSeriesWheel.setData(startSeries);
            // A stored seriesNumber of n selects index n - 1; values of 0 or below fall back to
            // the first entry.
            if (mUserProgramBean == null) {
                mStartSeriesWheel.setSelectedItemPosition(0, false);
            } else {
                int seriesNumber = YstTvParseUtil.parseInt(mUserProgramBean.getSeriesNumber());
                mStartSeriesWheel.setSelectedItemPosition(seriesNumber > 0 ? seriesNumber - 1 : 0, false);
            }

            // The step label shows the stored seriesStep, or 1 when none is stored, and the wheel
            // below selects the matching index the same way.
            if (mUserProgramBean == null) {
                mTvContinuePlay.setText(R.string.yst_tv_continue_play_one);
            } else {
                mTvContinuePlay.setText(MessageFormat.format("{0}集", TextUtils.isEmpty(mUserProgramBean.getSeriesStep())
                        ? "1" : mUserProgramBean.getSeriesStep()));
            }
            List<String> continuePlay = new ArrayList<>();
            for (int i = 1; i <= programCount; i++) {
                continuePlay.add(MessageFormat.format("{0}集", i));
            }
            mContinuePlayWheel.setData(continuePlay);
            if (mUserProgramBean == null) {
                mContinuePlayWheel.setSelectedItemPosition(0, false);
            } else {
                int seriesStep = YstTvParseUtil.parseInt(mUserProgramBean.getSeriesStep());
                mContinuePlayWheel.setSelectedItemPosition(seriesStep > 0 ? seriesStep - 1 : 0, false);
            }

            // The tag list is used only for type code 13.
            mTagRv.setVisibility(View.GONE);
        } else if (TextUtils.equals(mMediaData.getTypeCode(), "13")) {//电影
            mIvVideoType.setImageResource(R.mipmap.yst_tv_movie_icon);
            mTvUpdate.setVisibility(View.GONE);
            mTvProgramCount.setVisibility(View.GONE);
            mLyPlaySeries.setVisibility(View.GONE);

            // The first span pair styles offsets 0 to 3 in white at yst_dimen_16; the second
            // styles offsets 4 to 8, the bracketed part, in grey at yst_dimen_12.
            SpannableString spangText_movie = new SpannableString("选择标签（单选）");
            spangText_movie.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spangText_movie.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.yst_dimen_16)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spangText_movie.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yst_color_8A8F95)), 4, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spangText_movie.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.yst_dimen_12)), 4, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvPlaySeries.setText(spangText_movie);

            // The label heading and row start hidden; loadLabelList shows them only when the
            // server returns at least one label.
            mLyTag.setVisibility(View.GONE);
            mTvPlaySeries.setVisibility(View.GONE);
            mTagRv.setVisibility(View.VISIBLE);
            LinearLayoutManager mTagLayoutManager = new LinearLayoutManager(getContext());
            mTagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTagRv.setLayoutManager(mTagLayoutManager);
            // The adapter is seeded with the stored tags when editing; picking a tag reloads
            // recommendations for it through loadLabelAndPsList, which is reached only from this
            // listener.
            mTagAdapter = new YstTvSubscribeLabelAdapter(mUserProgramBean == null ? null : mUserProgramBean.getProgramSeriesTags());
            mTagAdapter.setOnSelectedListener(tag -> loadLabelAndPsList(tag));
            mTagRv.setAdapter(mTagAdapter);
            // Horizontal spacing: the first item gets yst_dimen_20 on its left and yst_dimen_10 on
            // its right, the last gets yst_dimen_20 on its right only, and all others get
            // yst_dimen_10 on the right. A single item matches the first case.
            mTagRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int dimensionPixelSize = (int) getResources().getDimension(R.dimen.yst_dimen_10);
                    int dimension = (int) getResources().getDimension(R.dimen.yst_dimen_20);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.set(dimension, 0, dimensionPixelSize, 0);
                    } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                        outRect.set(0, 0, dimension, 0);
                    } else {
                        outRect.set(0, 0, dimensionPixelSize, 0);
                    }
                }
            });

            LinearLayoutManager mRecommendLayoutManager = new LinearLayoutManager(getContext());
            mRecommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecommendRv.setLayoutManager(mRecommendLayoutManager);
            mRecommendAdapter = new YstTvSubscribeRecommendAdapter(getContext());
            mRecommendRv.setAdapter(mRecommendAdapter);
            // Same spacing rule as the tag row.
            mRecommendRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int dimensionPixelSize = (int) getResources().getDimension(R.dimen.yst_dimen_10);
                    int dimension = (int) getResources().getDimension(R.dimen.yst_dimen_20);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.set(dimension, 0, dimensionPixelSize, 0);
                    } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                        outRect.set(0, 0, dimension, 0);
                    } else {
                        outRect.set(0, 0, dimensionPixelSize, 0);
                    }
                }
            });

            // Labels are requested once during setup; recommendations wait for a tag selection.
            loadLabelList();
        }

        // Shared by every type code; a null or empty name gives an empty title between the
        // brackets.
        mTvTitle.setText(MessageFormat.format("订阅《{0}》",
                TextUtils.isEmpty(mMediaData.getName()) ? "" : mMediaData.getName()));
        mTvProgramName.setText(TextUtils.isEmpty(mMediaData.getName()) ? "" : mMediaData.getName());
        mTvProgramDes.setText(!TextUtils.isEmpty(mMediaData.getInformation()) ? mMediaData.getInformation() : "");

        // The week cycle is shown for every on-demand item, and the adapter is seeded with the
        // stored weekday numbers when editing.
        mLyPlayCycleTitle.setVisibility(View.VISIBLE);
        mLyPlayCycleContent.setVisibility(View.VISIBLE);
        mWeekAdapter = new YstTvSubscribeWeekAdapter(getContext(),
                getResources().getStringArray(R.array.yst_tv_weekDayArray),
                mUserProgramBean == null ? null : mUserProgramBean.getPlayDaysWeekDayNum());
        // Mirrors the grid selection onto the two shortcut labels: exactly indices 5 and 6 marks
        // the weekend label, exactly 0 to 4 marks the weekday label, and any other count clears
        // both. A two- or five-day set that does not match leaves both labels as they were.
        mWeekAdapter.setOnSelectedListener(weekDayNums -> {
            if (weekDayNums.size() == 2) {
                if (weekDayNums.contains(5) && weekDayNums.contains(6)) {
                    if (mTvWeekDay != null) {
                        mTvWeekDay.setSelected(false);
                    }
                    if (mTvWeekEnd != null) {
                        mTvWeekEnd.setSelected(true);
                    }
                }
            } else if (weekDayNums.size() == 5) {
                if (weekDayNums.contains(0) && weekDayNums.contains(1) && weekDayNums.contains(2) &&
                        weekDayNums.contains(3) && weekDayNums.contains(4)) {
                    if (mTvWeekDay != null) {
                        mTvWeekDay.setSelected(true);
                    }
                    if (mTvWeekEnd != null) {
                        mTvWeekEnd.setSelected(false);
                    }
                }
            } else {
                if (mTvWeekDay != null) {
                    mTvWeekDay.setSelected(false);
                }
                if (mTvWeekEnd != null) {
                    mTvWeekEnd.setSelected(false);
                }
            }
        });
        mWeekGrdView.setAdapter(mWeekAdapter);
    }

    /**
     * Requests recommendations for one label and shows at most six, hiding the row on an empty
     * list, an unsuccessful result or an error. If URL-encoding the ability string throws, the key
     * is left out and the request still goes ahead.
     */
    private void loadLabelAndPsList(String labelName) {
        Map<String, String> param = new HashMap<>();
        try {
            param.put("abilityString", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        param.put("labelName", labelName);
        YstTvApiManager.getInstance().apiEpg().getLabelAndPsList(param)
                .compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstTvEpgRecommend>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that disposing in onDestroy stops later callbacks from touching
                // views.
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull YstTvEpgRecommend result) {
                if (result != null && result.isSuccess()) {
                    YstTvEpgRecommend.ContentBean content = result.getContent();
                    if (content == null || content.getProgramSeries() == null || content.getProgramSeries().isEmpty()) {
                        if (mRecommendRv != null) {
                            mRecommendRv.setVisibility(View.GONE);
                        }
                    } else {
                        if (mRecommendRv != null) {
                            mRecommendRv.setVisibility(View.VISIBLE);
                        }
                        if (mRecommendAdapter != null) {
                            // subList(0, 6) is a view of the first six entries; for example, 9
                            // results display 6.
                            if (content.getProgramSeries().size() > 6) {
                                mRecommendAdapter.setDataList(content.getProgramSeries().subList(0, 6));
                            } else {
                                mRecommendAdapter.setDataList(content.getProgramSeries());
                            }
                        }
                    }
                } else {
                    if (mRecommendRv != null) {
                        mRecommendRv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (mRecommendRv != null) {
                    mRecommendRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches labels for the current item's id as psId and shows or hides the tag heading and row
     * to match; an empty list, an unsuccessful result or an error hides both.
     */
    private void loadLabelList() {
        if (mMediaData == null) return;

        Map<String, String> param = new HashMap<>();
        try {
            param.put("abilityString", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("psId", mMediaData.getId());
        YstTvApiManager.getInstance().apiEpg().getLabelList(param)
                .compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstTvEpgLabel>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull YstTvEpgLabel result) {
                if (result != null && result.isSuccess()) {
                    List<YstTvEpgLabel.ContentBean> content = result.getContent();
                    if (content == null || content.isEmpty()) {
                        if (mTvPlaySeries != null) {
                            mTvPlaySeries.setVisibility(View.GONE);
                        }
                        if (mLyTag != null) {
                            mLyTag.setVisibility(View.GONE);
                        }
                    } else {
                        if (mTvPlaySeries != null) {
                            mTvPlaySeries.setVisibility(View.VISIBLE);
                        }
                        if (mLyTag != null) {
                            mLyTag.setVisibility(View.VISIBLE);
                        }

                        if (mTagAdapter != null) {
                            mTagAdapter.setDataList(content);
                        }
                    }
                } else {
                    if (mTvPlaySeries != null) {
                        mTvPlaySeries.setVisibility(View.GONE);
                    }
                    if (mLyTag != null) {
                        mLyTag.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (mTvPlaySeries != null) {
                    mTvPlaySeries.setVisibility(View.GONE);
                }
                if (mLyTag != null) {
                    mLyTag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Closes without sending anything.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_complete) {
            // When a week grid exists, at least one day must be chosen before doSubscribe runs;
            // live programs have no grid and go straight through.
            if (mWeekAdapter != null && mWeekAdapter.getSelectArray().isEmpty()) {
                YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_subscribe_no_week);
            } else {
                doSubscribe();
            }
        } else if (id == R.id.ly_startSeries) {
            // Each row tap toggles its wheels; the play-time row opens or closes the hour and
            // minute wheels together.
            switchWheelAndTextView(mTvStartSeries, mStartSeriesWheel);
        } else if (id == R.id.ly_continuePlay) {
            switchWheelAndTextView(mTvContinuePlay, mContinuePlayWheel);
        } else if (id == R.id.tv_weekDay) {
            if (mWeekAdapter != null) {
                // These act on the grid; the labels' selected state is set elsewhere, in the
                // adapter's selection listener.
                mWeekAdapter.setWeekDay();
            }
        } else if (id == R.id.tv_weekEnd) {
            if (mWeekAdapter != null) {
                mWeekAdapter.setWeekEnd();
            }
        } else if (id == R.id.ly_playTime) {
            switchWheelAndTextView(mTvPlayTime, mHourWheel, mMinuteWheel);
        }
    }

    /**
     * The TextView's selected state records whether its wheels are open: when selected, the wheels
     * are hidden, otherwise they are shown, and then the state flips. State and wheel visibility
     * stay paired only if they start paired.
     */
    private void switchWheelAndTextView(TextView text, WheelPicker... wheel) {
        if (text == null || wheel == null) return;
        if (text.isSelected()) {//收起
            for (WheelPicker wheelPicker : wheel) {
                wheelPicker.setVisibility(View.GONE);
            }
        } else {//展开
            for (WheelPicker wheelPicker : wheel) {
                wheelPicker.setVisibility(View.VISIBLE);
            }
        }
        text.setSelected(!text.isSelected());
    }

    @Override
    public int getHeight() {
        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = (int) (dm.heightPixels * 0.8f);
            // A positive measured root height below the cap is used instead, so short content is
            // not stretched; 0 means not yet measured and keeps the cap. For example, a 2000px
            // screen caps at 1600, and a 1200px measured root returns 1200.
            if (mRootView.getMeasuredHeight() > 0 && mRootView.getMeasuredHeight() < height) {
                height = mRootView.getMeasuredHeight();
            }
            return height;
        }
        return super.getHeight();
    }

    /**
     * Collects the request map from the user, the device, the source item and the form views,
     * shows the loading dialog and then calls add or update. Values are read from the summary
     * TextViews and adapters, so anything not reflected there is not sent.
     */
    private void doSubscribe() {
        Map<String, Object> params = new HashMap<>();
        try {
            // Sent as abilityStr here but as abilityString in the label requests, with the same
            // encoded value; if encoding throws, the key is left out.
            params.put("abilityStr", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("uid", YstUserService.getInstance().getTvUserId());
        // mac is left out when no device is current.
        if (YstScreenManager.getInstance(getContext()).getCurrentDevice() != null) {
            params.put("mac", YstScreenManager.getInstance(getContext()).getCurrentDevice().mac);
        }
        if (YstUserService.getInstance().getUser() != null) {
            params.put("headPic", TextUtils.isEmpty(YstUserService.getInstance().getUser().getUserPortrait()) ? "" : YstUserService.getInstance().getUser().getUserPortrait());
            params.put("nickname", YstUserService.getInstance().getUser().getNickName());
        }

        // On-demand fields are written first; businessType and playType both take the content
        // type.
        if (mMediaData != null) {
            params.put("businessType", mMediaData.getContentType());
            params.put("programType", mMediaData.getType());
            params.put("playType", mMediaData.getContentType());
            params.put("objectId", mMediaData.getId());
            params.put("objectName", mMediaData.getName());
            params.put("verticalImg", mMediaData.getvImg());
            params.put("bannerImg", mMediaData.gethImg());
            if (TextUtils.equals(mMediaData.getTypeCode(), "11")) {
                // split takes a regex, hence the escaped pipe; a tag string a|b|c is resent as
                // a,b,c.
                params.put("programSeriesTags", TextUtils.join(",", TextUtils.split(mMediaData.getTag(), "\\|")));
            } else if (TextUtils.equals(mMediaData.getTypeCode(), "13")) {
                params.put("programSeriesTags", mTagAdapter == null ? "" : mTagAdapter.getSelectedTag());
            }
        }
        // Live fields are written after the on-demand ones, so if both sources were set, the live
        // values would replace the shared keys.
        if (liveProgram != null) {
            params.put("businessType", TYPE_WATCH_TV);
            params.put("playType", TYPE_WATCH_TV);
            if (liveProgram.getPlayBill() != null) {
                params.put("programSeriesId", liveProgram.getPlayBill().getProgramSetId());
                params.put("verticalImg", liveProgram.getPlayBill().getVposter());
                params.put("bannerImg", liveProgram.getPlayBill().getHposter());
            }
            params.put("objectId", liveProgram.getUuid());
            params.put("objectName", liveProgram.getProgramName());
            // The live uuid and name fill both the object keys and the channel keys.
            params.put("channelUuid", liveProgram.getUuid());
            params.put("channelName", liveProgram.getProgramName());
            params.put("programSeriesName", liveProgram.getProgramName());
            params.put("tvStartTime", liveProgram.getStartTime());
            params.put("tvEndTime", liveProgram.getEndTime());
        }

        // Parsed back from the displayed text: 第12集 loses 第 and 集 and becomes 12.
        if (mTvStartSeries != null && mTvStartSeries.getVisibility() == View.VISIBLE) {
            String startSeries = mTvStartSeries.getText().toString();
            if (!TextUtils.isEmpty(startSeries)) {
                params.put("seriesNumber", YstTvParseUtil.parseInt(startSeries.replace("第", "").replace("集", "")));
            }
        }
        // Likewise 5集 becomes 5.
        if (mTvContinuePlay != null && mTvContinuePlay.getVisibility() == View.VISIBLE) {
            String continueSeries = mTvContinuePlay.getText().toString();
            if (!TextUtils.isEmpty(continueSeries)) {
                params.put("seriesStep", YstTvParseUtil.parseInt(continueSeries.replace("集", "")));
            }
        }

        // Each selected grid index picks the matching entry of the current week's date list from
        // YstTvWeekDateUtil, and the entries are collected into a Gson JsonArray; an empty
        // selection sends an empty string.
        if (mWeekAdapter != null) {
            List<Integer> selectArray = mWeekAdapter.getSelectArray();
            if (selectArray.isEmpty()) {
                params.put("playDays", "");
            } else {
                List<String> currentWeekAllDate = YstTvWeekDateUtil.GetCurrentWeekAllDate();
                JsonArray array = new JsonArray();
                for (Integer index : selectArray) {
                    array.add(currentWeekAllDate.get(index));
                }
                params.put("playDays", array);
            }
        }
        // The slot lasts at most half an hour: a start on the hour ends at :30 of that hour, any
        // other start ends at the next full hour, and a start in hour 23 after :00 ends at 23:59.
        // For example, 09:00 gives 09:30, 09:15 gives 10:00 and 23:30 gives 23:59.
        if (mTvPlayTime != null) {
            String time = mTvPlayTime.getText().toString();
            params.put("startTimeSlot", time);

            // substring(3, 5) requires the text to be at least five characters long, in HH:mm
            // form.
            String startHour = time.substring(0, 2);
            String startMinute = time.substring(3, 5);
            String endTime;
            if (YstTvParseUtil.parseInt(startMinute) == 0) {
                endTime = String.format(Locale.getDefault(), "%02d:30", YstTvParseUtil.parseInt(startHour));

            } else {
                int loseHour = YstTvParseUtil.parseInt(startHour) + 1;
                if (loseHour == 24) endTime = "23:59";
                else endTime = String.format(Locale.getDefault(), "%02d:00", loseHour);
            }
            params.put("endTimeSlot", endTime);
        }
        // Fixed values, followed by the switch states as 1 or 0.
        params.put("hintFlag", 0);
        params.put("deviceType", "MOBILE");
        params.put("autoSwitchFlag", mSwitchAutoPlay.isChecked() ? 1 : 0);
        params.put("mutePlayFlag", mSwitchMutePlay.isChecked() ? 1 : 0);
        params.put("topFlag", mSwitchTopPlay.isChecked() ? 1 : 0);

        // originalId is what the update request carries in addition to the shared fields.
        if (mUserProgramBean != null) {
            params.put("originalId", mUserProgramBean.getId());
        }
        // singleFlag is added only when the content type is vod.
        if(mMediaData != null && TextUtils.equals(mMediaData.getContentType(),"vod")) {
            params.put("singleFlag", 0);
        }
        if (NetWorkApp.getUserInfoBean() != null) {
            params.put("phoneUid", NetWorkApp.getUserInfoBean().getUid());
        }
        // A new loading dialog is created for each submission and dismissed by the request
        // callbacks.
        mLoadingDialog = new YstTvLoadingDialog();
        mLoadingDialog.show(getChildFragmentManager(), "loadingDialog");

        // No stored program means a new entry is added; otherwise the stored one is updated.
        if (mUserProgramBean == null) {
            addUserProgram(params);
        } else {
            updateUserProgram(params);
        }
    }

    /**
     * Sends the map to the update endpoint. Code 0 closes this dialog; for any non-null result the
     * callback receives result.getData() and the server message is toasted, so callers also get
     * data for non-zero codes. On error the callback receives null.
     */
    private void updateUserProgram(Map<String, Object> params) {
        YstTvApisManager.getInstance().apiJarvis().updateUserProgram(params)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvUserProgramAdd>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YstTvUserProgramAdd result) {
                        YstTvLogUtils.dTag(TAG, "doSubscribe result:" + result);
                        // The loading dialog is dismissed only while it is actually showing.
                        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                                && mLoadingDialog.getDialog().isShowing()) {
                            mLoadingDialog.dismissAllowingStateLoss();
                        }
                        if (result != null) {
                            if (TextUtils.equals("0", result.getCode())) {
                                dismissAllowingStateLoss();//sucess去掉
                            }
                            if (mResultCallBack != null) {
                                mResultCallBack.onResultCallBack(result.getData());
                            }
                            YstTvToastUtil.showShortToast(getContext(), result.getMessage());
                        } else {
                            YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_operate_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG,"doSubscribe error:" + e);
                        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                                && mLoadingDialog.getDialog().isShowing()) {
                            mLoadingDialog.dismissAllowingStateLoss();
                        }
                        if (mResultCallBack != null) {
                            mResultCallBack.onResultCallBack(null);
                        }
                        YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_operate_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same result handling as updateUserProgram, against the add endpoint.
     */
    private void addUserProgram(Map<String, Object> params) {
        YstTvApisManager.getInstance().apiJarvis().addUserProgram(params)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvUserProgramAdd>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YstTvUserProgramAdd result) {
                        YstTvLogUtils.dTag(TAG, "doSubscribe result:" + result);
                        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                                && mLoadingDialog.getDialog().isShowing()) {
                            mLoadingDialog.dismissAllowingStateLoss();
                        }
                        if (result != null) {
                            if (TextUtils.equals("0", result.getCode())) {
                                dismissAllowingStateLoss();//sucess去掉
                            }
                            if (mResultCallBack != null) {
                                mResultCallBack.onResultCallBack(result.getData());
                            }
                            YstTvToastUtil.showShortToast(getContext(), result.getMessage());
                        } else {
                            YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_operate_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG,"doSubscribe error:" + e);
                        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                                && mLoadingDialog.getDialog().isShowing()) {
                            mLoadingDialog.dismissAllowingStateLoss();
                        }
                        if (mResultCallBack != null) {
                            mResultCallBack.onResultCallBack(null);
                        }
                        YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_operate_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        unDisposable();
    }

    /**
     * Receives the program returned by add or update, or null after a request error.
     */
    public interface OnSubscribeResultCallBack {
        void onResultCallBack(YstTvUserProgram result);
    }

    /**
     * Without a callback set, results are only shown as toasts.
     */
    public void setOnSubscribeResultCallBack(OnSubscribeResultCallBack callBack) {
        this.mResultCallBack = callBack;
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it, so a fresh one is made when
     * the old one is missing or already disposed.
     */
    private void addDisposable(Disposable d) {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(d);
    }

    /**
     * Does nothing when no request was ever registered.
     */
    private void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
