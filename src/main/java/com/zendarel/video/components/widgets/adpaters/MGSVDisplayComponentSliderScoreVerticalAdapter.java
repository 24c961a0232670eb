/*
 * Binds a vertical list of match rows. Each row shows two teams' logos, names and scores, the
 * round, the start time, and a status badge worked out by comparing the current time with the
 * match's start and end. The list, group ID and component ID are fixed at construction.
 * onBindViewHolder hands each position to the list form of bindData, which fills a holder whose
 * child views were looked up once when it was created. Tapping a row's badge routes the match
 * through MGSVRouterUtils with the group ID, the component ID and the 1-based row number.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MGSVDisplayComponentSliderScoreVerticalAdapter extends MGSVBaseRecyclerViewAdapter<MGSVGroupItemComponentExtraDataMatch> {

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private int COUNT = 0;
    private int mDisplayCount;
    private String currentGroupId;
    private String currentCompId;
    private String mCompStyle;
    /**
     * Held by reference exactly as passed to the constructor; getItemCount and every bind read it
     * directly, so changes made to that list show up after the adapter is notified.
     */
    List<MGSVGroupItemComponentExtraDataMatch> dataBean;

    public MGSVDisplayComponentSliderScoreVerticalAdapter(Context context, int layoutId, int display_layout_count, List<MGSVGroupItemComponentExtraDataMatch> sliderList, String groupId, String compId) {
        super(context, layoutId);
        this.mDisplayCount = display_layout_count;
        this.currentCompId = compId;
        this.currentGroupId = groupId;
        this.dataBean = sliderList;
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // A null list skips binding, which leaves a recycled row showing whatever it was last
        // bound to.
        if (dataBean != null) {
            bindData(holder, dataBean, position);
        }
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(layoutId, parent, false);
        return new SliderScoreVerticalHolder(v);
    }

    /**
     * Left empty because rows of this adapter are bound through the list overload below, which
     * needs the position for the divider, the top margin and the click data.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVGroupItemComponentExtraDataMatch data) {

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVGroupItemComponentExtraDataMatch> dataBean, final int position) {

        if (holder != null && dataBean != null) {
            final SliderScoreVerticalHolder sliderScoreVerticalHolder = (SliderScoreVerticalHolder) holder;
            final MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraData = dataBean.get(position);
            // The root view carries the bound match as its tag, so code that holds only the view
            // can recover which match the row shows.
            sliderScoreVerticalHolder.mView.setTag(mgsvGroupItemComponentExtraData);
            // Each match must carry at least two teams: index 0 fills the left side and index 1
            // the right. A team list shorter than two throws IndexOutOfBoundsException here,
            // before any other field is set.
            MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemComponentExtraData.getTeams().get(0).getTeamLogo(), sliderScoreVerticalHolder.mScoreHorizontalTeamImageLeft);
            MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemComponentExtraData.getTeams().get(1).getTeamLogo(), sliderScoreVerticalHolder.mScoreHorizontalTeamImageRight);
            sliderScoreVerticalHolder.mScoreHorizontalTeamNameLeft.setText(mgsvGroupItemComponentExtraData.getTeams().get(0).getTeamName());
            sliderScoreVerticalHolder.mScoreHorizontalTeamNameRight.setText(mgsvGroupItemComponentExtraData.getTeams().get(1).getTeamName());
            if (!TextUtils.isEmpty(mgsvGroupItemComponentExtraData.getRound())) {
                // A round made only of digits, such as "3", is shown as 第3轮, and any other text is
                // shown unchanged. A null or empty round skips this block and leaves the field as
                // the recycled row had it.
                boolean isMatchNum = mgsvGroupItemComponentExtraData.getRound().matches("^[0-9]*$");
                if (isMatchNum) {
                    sliderScoreVerticalHolder.mScoreHorizontalMatchRound.setText("第" + mgsvGroupItemComponentExtraData.getRound() + "轮");
                } else {
                    sliderScoreVerticalHolder.mScoreHorizontalMatchRound.setText(mgsvGroupItemComponentExtraData.getRound());
                }
            }
            sliderScoreVerticalHolder.mScoreHorizontalMatchTime.setText(mgsvGroupItemComponentExtraData.getStartTime());
            sliderScoreVerticalHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);

            sliderScoreVerticalHolder.mScoreHorizontalTeamCountTextLeft.setText(mgsvGroupItemComponentExtraData.getTeams().get(0).getScore());
            sliderScoreVerticalHolder.mScoreHorizontalTeamCountTextRight.setText(mgsvGroupItemComponentExtraData.getTeams().get(1).getScore());
            // Both branches set the visibility because holders are reused. With 4 matches, only
            // position 3 hides its divider, and positions 0 to 2 show theirs.
            if (position == dataBean.size() - 1) {
                sliderScoreVerticalHolder.mScoreHorizontalDivider.setVisibility(View.GONE);
            } else {
                sliderScoreVerticalHolder.mScoreHorizontalDivider.setVisibility(View.VISIBLE);
            }

            // Rows after the first get a top margin taken from the mgsv_20 dimension; position 0
            // is not changed here.
            if (position > 0) {
                RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) sliderScoreVerticalHolder.mScoreHorizontalMatchRecyclerviewLayout.getLayoutParams();
                mParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_20);
                sliderScoreVerticalHolder.mScoreHorizontalMatchRecyclerviewLayout.setLayoutParams(mParams);
            }

            // 按开始/结束时间显示预约、直播或回看
            if (!TextUtils.isEmpty(mgsvGroupItemComponentExtraData.getStartTime()) && !TextUtils.isEmpty(mgsvGroupItemComponentExtraData.getEndTime())) {
                // Both times must match yyyy-MM-dd HH:mm:ss and are read in the device's default
                // time zone. The badge is only touched when both times are non-empty.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = mgsvGroupItemComponentExtraData.getStartTime();
                String endTime = mgsvGroupItemComponentExtraData.getEndTime();
                try {
                    Date startTimeData = sdf.parse(startTime);
                    long startTimeMills = startTimeData.getTime();
                    Date endTimeData = sdf.parse(endTime);
                    long endTimeMills = endTimeData.getTime();
                    Date currentDay = new Date();
                    long currentDayMills = currentDay.getTime();

                    // Before the start the badge shows 预约 with the reservation background. From
                    // start to end, both ends included, it shows 直播 with the live background.
                    // After the end it shows 回看 and keeps whatever background it had, so a match
                    // whose end equals now still counts as live.
                    if (currentDayMills < startTimeMills) {
                        //预约
                        sliderScoreVerticalHolder.mScoreHorizontalReviewText.setText("预约");
                        sliderScoreVerticalHolder.mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_reservation);
                    } else if (currentDayMills >= startTimeMills && currentDayMills <= endTimeMills) {
                        //直播
                        sliderScoreVerticalHolder.mScoreHorizontalReviewText.setText("直播");
                        sliderScoreVerticalHolder.mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_live);
                    } else if (currentDayMills > endTimeMills) {
                        //回看
                        sliderScoreVerticalHolder.mScoreHorizontalReviewText.setText("回看");
                    }

                } catch (ParseException e) {
                    // A time that fails to parse is only logged, so the badge keeps the text and
                    // background from its previous bind.
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
            }

            sliderScoreVerticalHolder.mScoreHorizontalReviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mgsvGroupItemComponentExtraData != null) {
                        // The last argument is the 1-based row number, so position 0 is sent as
                        // "1". The match and position are captured at bind time, so a reused
                        // holder reports the match it was most recently bound to.
                        MGSVRouterUtils.doAction(mContext, mgsvGroupItemComponentExtraData, "", "1", currentGroupId, currentCompId, String.valueOf(position + 1));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given at construction.
        return dataBean.size();
    }

    /**
     * Looks up the row's child views by ID once per inflated row, so each bind only sets values.
     */
    private class SliderScoreVerticalHolder extends MGSVBaseRecyclerViewHolder {

        /**
         * Root of the row, which holds the bound match as its tag.
         */
        private View mView;
        private ImageView mSlideImageBgPic;
        private RelativeLayout mScoreHorizontalDivider;
        private RelativeLayout mScoreHorizontalReviewLayout;
        private RelativeLayout mScoreHorizontalMatchRecyclerviewLayout;
        private ImageView mScoreHorizontalTeamImageLeft;
        private ImageView mScoreHorizontalTeamImageRight;
        private TextView mScoreHorizontalTeamNameLeft;
        private TextView mScoreHorizontalTeamNameRight;
        private TextView mScoreHorizontalMatchRound;
        private TextView mScoreHorizontalMatchTime;
        private TextView mScoreHorizontalTeamCountTextLeft;
        private TextView mScoreHorizontalTeamCountTextRight;
        private TextView mScoreHorizontalReviewText;

        public SliderScoreVerticalHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mScoreHorizontalDivider = (RelativeLayout) itemView.findViewById(R.id.score_divider);
            mScoreHorizontalReviewLayout = (RelativeLayout) itemView.findViewById(R.id.score_horizontal_review_layout);
            mScoreHorizontalMatchRecyclerviewLayout = (RelativeLayout) itemView.findViewById(R.id.score_horizontal_match_recyclerview_layout);
            mScoreHorizontalTeamImageLeft = (ImageView) itemView.findViewById(R.id.score_horizontal_team_image_left);
            mScoreHorizontalTeamImageRight = (ImageView) itemView.findViewById(R.id.score_horizontal_team_image_right);
            mScoreHorizontalTeamNameLeft = (TextView) itemView.findViewById(R.id.score_horizontal_team_name_left);
            mScoreHorizontalTeamNameRight = (TextView) itemView.findViewById(R.id.score_horizontal_team_name_right);
            mScoreHorizontalMatchRound = (TextView) itemView.findViewById(R.id.score_horizontal_match_count);
            mScoreHorizontalMatchTime = (TextView) itemView.findViewById(R.id.score_horizontal_match_time_text);
            mScoreHorizontalTeamCountTextLeft = (TextView) itemView.findViewById(R.id.score_horizontal_team_score_left);
            mScoreHorizontalTeamCountTextRight = (TextView) itemView.findViewById(R.id.score_horizontal_team_score_right);
            mScoreHorizontalReviewText = (TextView) itemView.findViewById(R.id.score_horizontal_review_text);

        }
    }
}
