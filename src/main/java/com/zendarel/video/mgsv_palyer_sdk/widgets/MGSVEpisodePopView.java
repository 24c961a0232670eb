/*
 * Splits an episode list into pages of 25, each shown as a five-column grid inside a ViewPager,
 * with a horizontal strip of range tabs above it. initPopView builds all the pages and tabs, opens
 * the page that holds the selected episode and highlights that tab. Swiping a page or tapping a
 * tab keeps the pager, the tab highlight and the strip's scroll position in step. Episode taps and
 * tab taps both go to the one registered callback, and page scrolling also sends it
 * onItemClick(null, null).
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodeAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodePageAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVEpisodePopView extends MGSVBaseLinearLayout implements View.OnClickListener {
    private Context mContext;
    private ViewPager mViewPager;
    private MGSVEpisodeAdapter viewAdapter;
    private List<RecyclerView> mViews;
    /**
     * Page count from the latest non-empty list; an empty list leaves it unchanged, but then no
     * tabs are built.
     */
    private int TOTAL_COUNT;
    private static final int SPAN_COUNT = 25;// 每页条目数
    /**
     * Shared id on every tab, so onClick can tell tabs apart from episode items, which come in
     * through the adapters.
     */
    public static final int ITEM_TEXT_ID = 0x10000001;
    private List<MGSVVideoEpisodeBean> mDataList;
    private String mCurrentPid;//正在播放的剧集id
    private LinearLayout mTabLayout;
    /**
     * One tab per page, with array index equal to page index; updateTabText and getWidth depend on
     * this.
     */
    private TextView[] mTextViews;

    private IMGSVViewClickCallbackInterface mEpisodePopViewInterface;
    private HorizontalScrollView scrollView;


    public MGSVEpisodePopView(Context context) {
        super(context);
        mContext = context;
    }

    public MGSVEpisodePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MGSVEpisodePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_episode_popup;
    }


    /**
     * A null list returns before anything is built. An empty list gives zero pages and no tabs.
     * Example: 53 episodes give 3 pages with tabs "1-25", "26-50" and "51-53". Exactly 50 episodes
     * give 2 pages.
     */
    public void initPopView(List<MGSVVideoEpisodeBean> list, List<MGSVImgBaseBean> imgList) {

        if (list == null) {
            return;
        }

        mViewPager = (ViewPager) bindView(R.id.episode_page, this);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView = (HorizontalScrollView) bindView(R.id.scroll_view);
        mTabLayout = (LinearLayout) bindView(R.id.tab_layout, this);
        mDataList = list;

        int dataSize=0;
        int pageCount = 0;

        //分成多少页
        if (list != null && list.size() > 0) {
            dataSize=list.size();
            // Ceiling division by SPAN_COUNT: 53 gives 2 full pages plus remainder 3, so 3 pages;
            // 50 gives remainder 0, so 2 pages.
            int modSize = list.size() % SPAN_COUNT;
            if (modSize > 0) {
                TOTAL_COUNT = (list.size() / SPAN_COUNT) + 1;
            } else {
                TOTAL_COUNT = (list.size() / SPAN_COUNT);
            }
            pageCount = TOTAL_COUNT;
        }
        mTextViews = new TextView[pageCount];
        if (mTabLayout != null) {
            mTabLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT),
                (ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every tab shares these margins, 10dp on the sides and 5dp above and below.
        params.setMargins(MGSVViewDisplayUtil.dp2px(mAppContext, 10),
                MGSVViewDisplayUtil.dp2px(mContext, 5),
                MGSVViewDisplayUtil.dp2px(mContext, 10),
                MGSVViewDisplayUtil.dp2px(mContext, 5));

        String[] nums = new String[pageCount];
        int itemTabTag = 1;
        for (int j = 0; j < nums.length; j++) {
            if (j < TOTAL_COUNT - 1) {
                // The 24 and 25 here match SPAN_COUNT written out by hand, so a change to
                // SPAN_COUNT must also change them.
                nums[j] = itemTabTag + "-" + (itemTabTag + 24);
                itemTabTag += 25;
            } else {
                nums[j] = itemTabTag + "-" + mDataList.size();
            }
        }

        //滑动到指定页
        mViews = new ArrayList<>();
        // Page to open: the last page that holds a selected episode, or page 0 if none is
        // selected.
        int curPageIndex = 0;
        //生成5列剧集列表，每页最多25个item
        for (int i = 0; i < pageCount; i++) {
            boolean selectedItemStatus = false;
            //限制list个数
            List<MGSVVideoEpisodeBean> listItem = new ArrayList<>();

            // Page i covers indices i*25 to i*25+24, and the dataSize check trims the last page;
            // for 53 items page 2 only takes 50, 51 and 52.
            for (int j = i * SPAN_COUNT; j < (i + 1) * SPAN_COUNT; j++) {
                if (j < dataSize) {
                    MGSVVideoEpisodeBean itemData = mDataList.get(j);
                    if (itemData.isSelected()) {
                        curPageIndex = i;
                        itemData.setSelected(true);
                        // Marks this page's tab to be highlighted when it is built.
                        selectedItemStatus=true;
                    } else {
                        itemData.setSelected(false);
                    }

                    listItem.add(itemData);
                }
            }

            // Each page gets its own adapter and is told its 1-based page number; the field ends
            // up holding the last page's adapter.
            viewAdapter = new MGSVEpisodeAdapter(mContext, this);
            // Five columns with at most 25 items give a page of up to five rows.
            GridLayoutManager manager = new GridLayoutManager(mContext, 5);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(viewAdapter);
            viewAdapter.updateItems(listItem, i + 1, imgList);
            mViews.add(recyclerView);

            TextView item = new TextView(mContext);
            if (!TextUtils.isEmpty(nums[i])) {
                item.setLayoutParams(params);
                item.setText(nums[i]);
                item.setTag(i);
                item.setTextSize(12);
                item.setPadding(10, 10, 0, 10);
                item.setSelected(selectedItemStatus);
                item.setMaxLines(1);
                item.setId(ITEM_TEXT_ID);
                item.setOnClickListener(this);
                item.setTextColor(selectedItemStatus ? mContext.getResources().getColor(R.color.mgsv_DBC18C) : mContext.getResources().getColor(R.color.mgsv_FFFFFF));
            }

            if (mTextViews != null) {
                mTextViews[i] = item;
            }
            if (mTabLayout != null) {
                // Tabs are added in page order, so the strip's child order matches page indices.
                mTabLayout.addView(mTextViews[i]);
            }
        }

        MGSVEpisodePageAdapter mPageAdapter = new MGSVEpisodePageAdapter(mViews);

        if (mViewPager != null) {
            // Cleared first so that calling initPopView again does not stack a second listener.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Sent on every scroll frame, with no item and no view.
                    if (mEpisodePopViewInterface != null) {
                        mEpisodePopViewInterface.onItemClick(null, null);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    updateTabText(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mViewPager.setAdapter(mPageAdapter);
            // Jumps without animation to the page holding the selected episode.
            mViewPager.setCurrentItem(curPageIndex, false);
        }
    }


    @Override
    public void onClick(View v) {
        //点击分页标签
        if (v.getId() == ITEM_TEXT_ID) {
            try {
                // The tag holds the page index set when the tab was built; any exception in this
                // block is ignored.
                int pos = NumberUtils.str2Int(v.getTag().toString());
                mViewPager.setCurrentItem(pos);

                if (mEpisodePopViewInterface != null) {
                    mEpisodePopViewInterface.onItemClick(null, v);
                }
                // Scrolls the strip so the tapped tab's left edge, the sum of the widths before
                // it, sits at the start.
                scrollView.scrollTo(getWidth(pos), 0);

            } catch (Exception e) {
            }
        } else {
            if (mEpisodePopViewInterface != null) {
                mEpisodePopViewInterface.onItemClick(v.getTag(), v);
            }
        }
    }

    /**
     * Highlights only the tab at pos, resets all the others, and scrolls the strip to the selected
     * one.
     */
    private void updateTabText(int pos) {

        for (int i = 0; i < mTextViews.length; i++) {
            boolean itemSelected = (i == pos);
            int itemColor;
            if (itemSelected) {
                itemColor = mContext.getResources().getColor(R.color.mgsv_DBC18C);
                scrollView.scrollTo(getWidth(i), 0);
            } else {
                itemColor = mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            }
            mTextViews[i].setSelected(itemSelected);
            mTextViews[i].setTextColor(itemColor);
        }
    }

    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface episodeDataCallBackInterface) {
        mEpisodePopViewInterface = episodeDataCallBackInterface;
    }

    /**
     * Private overload of View.getWidth: it adds up the measured widths of the tabs before pos,
     * without their margins. For tabs 60, 60 and 50 px wide, pos 2 gives 120. Before layout every
     * width is 0.
     */
    private int getWidth(int pos) {
        int curPos=pos;
        int width = 0;
        try {
            for (int i = 0; i < curPos; i++) {
                width += mTextViews[i].getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return width;
    }

}
