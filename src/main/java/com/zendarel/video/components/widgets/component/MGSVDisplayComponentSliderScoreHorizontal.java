/*
 * Shows a carousel of match cards plus a page indicator such as "2/5". Each card holds two teams'
 * logos, names and scores, a start time, a round label and a status button. The constructor
 * derives the card height from screen width and binds the banner; setData then gives the banner
 * one LocalImageHolderView per page and sets the indicator and looping. A page-change listener
 * keeps the indicator in step with the shown page, reading the list stored by setData. Tapping a
 * card's status button sends that match to the router, with the group and component ids and a
 * 1-based position.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.carousel.ConvenientBanner;
import com.zendarel.video.components.widgets.carousel.holder.CBViewHolderCreator;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: 比分组件：横向展示
 */
public class MGSVDisplayComponentSliderScoreHorizontal extends MGSVBaseLinearLayout implements View.OnClickListener {
    private Context mContext;
    private ConvenientBanner mConvenientBanner;
    private TextView indicator;
    private int screenWidth;
    private int screenHeight;
    private int widgetWidth;
    private int widgetHeight;
    private String currentCompId;
    private String currentGroupId;
    /**
     * Set by setData and read by the page-change listener; it stays null until setData runs, so
     * the indicator is not updated before then.
     */
    List<MGSVGroupItemComponentExtraDataMatch> dataList;


    public MGSVDisplayComponentSliderScoreHorizontal(Context context, String currentCompId, String currentGroupId) {
        super(context);
        mContext = context;
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        screenWidth = DeviceUtil.getDeviceWidth(context);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        // Width takes two 20dp margins and a further 230 pixels off the screen, and height keeps a
        // 706:330 ratio. For example, on a 1080px screen where 20dp is 60px, 1080 - 60*2 - 230 =
        // 730, and 730 * 330 / 706 = 341 after integer division.
        widgetWidth = screenWidth - MGSVViewDisplayUtil.dp2px(mContext, 20) * 2 - 230;
        widgetHeight = widgetWidth * 330 / 706;
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_score_horizontal_section;
    }

    private void init() {
        mConvenientBanner = bindView(R.id.mgsv_score_horizontal_convenientbanner);
        // Only the height is fixed, to the derived widgetHeight; the width fills the parent.
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widgetHeight));
        View contentView = mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        ViewPager mViewPager = mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        // Padding clipping is turned off on the banner's inner ViewPager so neighbouring pages can
        // draw into its padding; both lookups use the same id.
        if (contentView != null) {
            mViewPager.setClipToPadding(false);
        }
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int postion) {
                // Pages are reported 0-based, so the first page shows as "1/n".
                if (dataList!=null){
                    setSpanStr((postion+1)+"/"+dataList.size(),indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The indicator is bound after the listener is registered. It is first used only when
        // setData sets pages, which happens after init returns.
        indicator = bindView(R.id.mgsv_score_horizontal_indicator);
    }

    public void setData(List<MGSVGroupItemComponentExtraDataMatch> list) {
        dataList = list;
        // A null or empty list is still stored, but the banner's pages and the indicator stay as
        // they were.
        if (list != null && list.size()>0) {
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder(int postion) {
                    return new LocalImageHolderView();
                }
            }, dataList);
            String desc = (1) + "/" + dataList.size();
            setSpanStr(desc, indicator);
            // Looping is enabled only with two or more matches, so a single card is not looped.
            mConvenientBanner.setCanLoop(dataList.size() > 1);
        }

    }

    @Override
    public void onClick(View view) {

    }

    private void setSpanStr(String source, TextView textView) {
        // The span covers the characters before the first slash, which is the current page number.
        // For "12/15" first is 2, so "12" gets the colour and a 22dp size while "/15" keeps the
        // view's default style.
        int first = source.split("/")[0].length();

        SpannableString temp = new SpannableString(source);
        temp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_FABE00)),
                0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temp.setSpan(new AbsoluteSizeSpan(22, true),
                0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(temp);
    }


    /**
     * Each banner page gets its own holder. createView must run before UpdateUI, which writes into
     * the views createView found.
     */
    public class LocalImageHolderView implements com.zendarel.video.components.widgets.carousel.holder.Holder<MGSVGroupItemComponentExtraDataMatch> {
        private ImageView mScoreHorizontalTeamImageLeft;
        private TextView mScoreHorizontalTeamNameLeft;
        private TextView mScoreHorizontalTeamScoreLeft;
        private ImageView mScoreHorizontalTeamImageRight;
        private TextView mScoreHorizontalTeamNameRight;
        private TextView mScoreHorizontalTeamScoreRight;
        private RelativeLayout mScoreHorizontalReviewLayout;
        private TextView mScoreHorizontalReviewText;
        private RelativeLayout mScoreDivider;
        private TextView mScoreHorizontalMatchTimeText;
        private TextView mScoreHorizontalMatchRound;


        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.mgsv_display_component_score_horizontal_item, null);
            mScoreHorizontalTeamImageLeft = (ImageView) inflate.findViewById(R.id.score_horizontal_team_image_left);
            mScoreHorizontalTeamImageRight = (ImageView) inflate.findViewById(R.id.score_horizontal_team_image_right);
            mScoreHorizontalReviewLayout = (RelativeLayout) inflate.findViewById(R.id.score_horizontal_review_layout);
            mScoreDivider = (RelativeLayout) inflate.findViewById(R.id.score_divider);
            mScoreHorizontalTeamNameLeft = (TextView) inflate.findViewById(R.id.score_horizontal_team_name_left);
            mScoreHorizontalTeamNameRight = (TextView) inflate.findViewById(R.id.score_horizontal_team_name_right);
            mScoreHorizontalTeamScoreLeft = (TextView) inflate.findViewById(R.id.score_horizontal_team_score_left);
            mScoreHorizontalTeamScoreRight = (TextView) inflate.findViewById(R.id.score_horizontal_team_score_right);
            mScoreHorizontalMatchTimeText = (TextView) inflate.findViewById(R.id.score_horizontal_match_time_text);
            mScoreHorizontalMatchRound = (TextView) inflate.findViewById(R.id.score_horizontal_match_count);
            mScoreHorizontalReviewText = (TextView) inflate.findViewById(R.id.score_horizontal_review_text);
            return inflate;
        }

        @Override
        public void UpdateUI(Context context, final int position, final MGSVGroupItemComponentExtraDataMatch data) {
            // Assumes the match has at least two teams: index 0 fills the left side and index 1
            // the right.
            MGSVGlideTools.setImageWithGlide(mContext, data.getTeams().get(0).getTeamLogo(), mScoreHorizontalTeamImageLeft);
            MGSVGlideTools.setImageWithGlide(mContext, data.getTeams().get(1).getTeamLogo(), mScoreHorizontalTeamImageRight);
            // An empty name, score, start time or round leaves that text view with whatever it
            // already held.
            if (!TextUtils.isEmpty(data.getTeams().get(0).getTeamName())) {
                mScoreHorizontalTeamNameLeft.setText(data.getTeams().get(0).getTeamName());
            }
            if (!TextUtils.isEmpty(data.getTeams().get(1).getTeamName())) {
                mScoreHorizontalTeamNameRight.setText(data.getTeams().get(1).getTeamName());
            }
            if (!TextUtils.isEmpty(data.getTeams().get(0).getScore())) {
                mScoreHorizontalTeamScoreLeft.setText(data.getTeams().get(0).getScore());
            }
            if (!TextUtils.isEmpty(data.getTeams().get(1).getScore())) {
                mScoreHorizontalTeamScoreRight.setText(data.getTeams().get(1).getScore());
            }
            if (!TextUtils.isEmpty(data.getStartTime())) {
                mScoreHorizontalMatchTimeText.setText(data.getStartTime());
            }
            if (!TextUtils.isEmpty(data.getRound())) {
                // A purely numeric round is wrapped as 第N轮, so "5" becomes 第5轮; any other text is
                // shown as given.
                if (data.getRound().matches("^[0-9]*$")) {
                    mScoreHorizontalMatchRound.setText("第" + data.getRound() + "轮");
                } else {
                    mScoreHorizontalMatchRound.setText(data.getRound());
                }
            }
            // Status comes from comparing the current device time with the start and end, both
            // parsed as yyyy-MM-dd HH:mm:ss. Before start it shows 预约 with the reservation
            // background. From start to end inclusive it shows 直播 with the live background. After
            // end it sets only the text 回看 and leaves the background unchanged. A string that
            // fails to parse is logged and the status stays as it was.
            if (!TextUtils.isEmpty(data.getStartTime()) && !TextUtils.isEmpty(data.getEndTime())) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String start = data.getStartTime();
                String end = data.getEndTime();
                try {
                    long start_time = df.parse(start).getTime();
                    long end_time = df.parse(end).getTime();
                    long now_time = new Date().getTime();
                    if (now_time < start_time) {
                        mScoreHorizontalReviewText.setText("预约");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_reservation);
                    } else if (now_time >= start_time && now_time <= end_time) {
                        mScoreHorizontalReviewText.setText("直播");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_live);
                    } else if (now_time > end_time) {
                        mScoreHorizontalReviewText.setText("回看");
                    }
                } catch (ParseException e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
            }
            // The listener captures this page's data and position, so routing sends the 1-based
            // page number.
            mScoreHorizontalReviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null) {
                        MGSVRouterUtils.doAction(mContext, data, "", "1",currentGroupId,currentCompId, String.valueOf(position + 1));
                    }
                }
            });
            // The divider is hidden for every match.
            mScoreDivider.setVisibility(View.GONE);
        }

    }
}
