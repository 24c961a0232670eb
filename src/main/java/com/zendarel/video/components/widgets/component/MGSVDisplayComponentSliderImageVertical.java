/*
 * Builds a horizontal image slider whose surrounding decoration depends on the component style,
 * then routes taps on its items. The constructor binds every view and picks visibilities,
 * background image and margins from the style and the optional slider extra bean. It then creates
 * the adapter and a horizontal layout manager. setData later passes the data list and the same
 * style to the adapter. A null group item in the constructor leaves everything unset and turns
 * setData into a no-op. Taps read the data bean from the view tag and route it with the group and
 * component ids and a 1-based position.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageVerticalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * @Description: 图片滑动组件
 */

public class MGSVDisplayComponentSliderImageVertical extends MGSVBaseLinearLayoutWithDataSourceRequest implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    private RecyclerView mSeriesFourRecyclerView;
    private ImageView mSeriesFourBg;
    private RecyclerView mSeriesThreeRecyclerView;
    private ImageView mNewSeriesThreeBigImage;
    private TextView mNewSeriesThreeTitleText;
    private TextView mNewSeriesDescribeText;
    private TextView mNewSeriesStarName;
    private View mNewSeriesTextLayout;

    private RelativeLayout mNewSeriesRecyclerLayout;
    private MGSVDisplayComponentSliderImageVerticalAdapter mNewSeriesFourSectionAdapter;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private String currentGroupId;
    private String currentCompId;
    private String pageID;

    public MGSVDisplayComponentSliderImageVertical(Context context, MGSVGroupItemComponentBean compItemBean, MGSVGroupItemComponentExtraDataSliderBean extraBean, String pageID, String currentGroupId, String currentCompId) {
        super(context);
        this.pageID = pageID;
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        setNewSeriesData(compItemBean, extraBean);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_four_section;
    }

    private void setNewSeriesData(MGSVGroupItemComponentBean compItemBean, MGSVGroupItemComponentExtraDataSliderBean extraBean) {
        if (compItemBean == null) {
            return;
        }
        mGroupItemComponentBean = compItemBean;

        mSeriesFourRecyclerView = bindView(R.id.new_series_four_recycler_view);
        mSeriesFourBg = bindView(R.id.new_series_four_bg);
        mNewSeriesTextLayout = bindView(R.id.new_series_text_layout);
        mSeriesThreeRecyclerView = bindView(R.id.new_series_seven_recycler_view);
        mNewSeriesThreeBigImage = bindView(R.id.new_series_three_big_image);
        mNewSeriesThreeTitleText = bindView(R.id.new_series_three_title_text);
        mNewSeriesDescribeText = bindView(R.id.new_series_describe_text);
        mNewSeriesStarName = bindView(R.id.new_series_three_starname_text);
        mNewSeriesRecyclerLayout = bindView(R.id.new_series_recycler_layout);

        // Styles 04, 01 and 02 share this branch: the big image, title and text block are hidden
        // and the background view is shown. For 01 and 02 the nested check then hides the
        // background again and strips the list container's own background, so only style 04 keeps
        // the background image.
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(compItemBean.getCompStyle())
                        || MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(compItemBean.getCompStyle())
                || MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(compItemBean.getCompStyle())) {
            mNewSeriesThreeBigImage.setVisibility(View.GONE);
            mNewSeriesThreeTitleText.setVisibility(View.GONE);
            mNewSeriesTextLayout.setVisibility(View.GONE);
            mSeriesFourBg.setVisibility(View.VISIBLE);
            // The background image is loaded only when the extra bean carries one. It is sized to
            // the full screen width and to the mgsv_386 dimension in height. Without one, the
            // background view stays visible with whatever the layout gives it.
            if (extraBean != null
                    && extraBean.getBackgroundImg() != null) {
                MGSVGlideTools.setImageWithGlide(mAppContext, extraBean.getBackgroundImg(), MGSVViewDisplayUtil.getScreenWidth(mAppContext), (int) getResources().getDimension(R.dimen.mgsv_386), mSeriesFourBg);
            }
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(compItemBean.getCompStyle())
                    || MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(compItemBean.getCompStyle())) {
                mSeriesFourBg.setVisibility(View.GONE);
                mNewSeriesThreeBigImage.setVisibility(View.GONE);
                mNewSeriesTextLayout.setVisibility(View.GONE);

                //重置组件背景和边距
                mNewSeriesRecyclerLayout.setBackgroundResource(0);
                // The cast assumes the container's parent is a LinearLayout. Left and right
                // margins are set to mgsv_10, while top and bottom are set to zero.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNewSeriesRecyclerLayout.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.mgsv_10), 0, (int) getResources().getDimension(R.dimen.mgsv_10), 0);
                mNewSeriesRecyclerLayout.setLayoutParams(layoutParams);

            }
        } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_03.equals(compItemBean.getCompStyle())) {
            if (extraBean != null) {
                mNewSeriesThreeBigImage.setVisibility(View.VISIBLE);
                mNewSeriesThreeTitleText.setVisibility(View.GONE);
                mNewSeriesTextLayout.setVisibility(View.VISIBLE);
                mSeriesFourBg.setVisibility(View.GONE);
                MGSVGlideTools.setImageWithGlide(mAppContext, extraBean.getBackgroundImg(), mNewSeriesThreeBigImage);
                mNewSeriesStarName.setText(extraBean.getSubTitle());
                mNewSeriesDescribeText.setText(extraBean.getDisplayText());
            }
        }
        mNewSeriesSectionBean = compItemBean;
        // The adapter is built for every style, including ones no branch above handles. Along with
        // the display count it receives the extra bean, the group item id and the page id.
        mNewSeriesFourSectionAdapter = new MGSVDisplayComponentSliderImageVerticalAdapter(mAppContext, R.layout.mgsv_new_series_four_item, this, compItemBean.getDisplayCount(), true , false , extraBean,compItemBean.getId() , pageID);
        mSeriesFourRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false));
        mSeriesFourRecyclerView.setAdapter(mNewSeriesFourSectionAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClickListener(View v, int pos) {
        // A view without a data bean tag is ignored; pos is 0-based, so the router receives pos +
        // 1.
        MGSVDisplayCompDataBean dataBean = (MGSVDisplayCompDataBean) v.getTag();
        if (dataBean != null) {
            MGSVRouterUtils.doAction(mBaseContext, dataBean, "", "1",currentGroupId,currentCompId, String.valueOf(pos + 1));
        }
    }

    @Override
    public void onItemLongClickListener(View v, int pos) {

    }

    @Override
    public void setData(MGSVDisplayCompBean displayCompBean) {
        this.mMGSVDisplayCompBean = displayCompBean;
        // mGroupItemComponentBean is only non-null once setNewSeriesData has also created the
        // adapter, so this check guards the adapter call as well.
        if (mMGSVDisplayCompBean != null && mGroupItemComponentBean != null) {
            mNewSeriesFourSectionAdapter.updateItems(mMGSVDisplayCompBean.getData(), mGroupItemComponentBean.getCompStyle());
        }
    }
}
