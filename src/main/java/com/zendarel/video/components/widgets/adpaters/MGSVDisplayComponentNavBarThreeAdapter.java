/*
 * A RecyclerView adapter for a navigation-bar row that shows at most mDisplayCount items, each
 * with a cover image and a title. updateItems supplies the list and the style and sets the visible
 * count; until it is called, getItemCount is 0. Each bind recomputes the cell width from the
 * device width, the style and the visible count.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

public class MGSVDisplayComponentNavBarThreeAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Visible rows, the smaller of the list size and mDisplayCount; it is 0 before updateItems.
     */
    private int COUNT = 0;
    private int mDisplayCount;
    /**
     * Chosen in updateItems; setRadioButtonsCNT reads it to decide the cell width.
     */
    private String mCompStyle;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;

    public MGSVDisplayComponentNavBarThreeAdapter(Context context, int layoutResId, int displayCount, MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemClickListener) {
        super(context, layoutResId);
        mDisplayCount = displayCount;
        mOnItemCommonClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        if (holder != null && mgsvDisplayCompDataBean != null) {
            holder.setImageResource(mContext, R.id.nav_bar_03_cover_image, mgsvDisplayCompDataBean.getPics().getImage(false, false));
            holder.setText(R.id.nav_bar_03_title, mgsvDisplayCompDataBean.getName());
            holder.setRecycleViewItemClickListener(mOnItemCommonClickListener);

            // Recomputed on every bind, so cells follow the current device width.
            float cnt = setRadioButtonsCNT(DeviceUtil.getDeviceWidth(mContext));
            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.container);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
            // The float width is truncated, for example 196.36 becomes 196px.
            layoutParams.width = (int) cnt;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    /**
     * A null list is ignored and the previous items stay. Otherwise a different old list is cleared and
     * the caller's list is kept by reference. Example: 8 items with mDisplayCount 5 shows 5 rows.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> dataList, String compStyle) {
        if (dataList == null) {
            return;
        }
        mCompStyle = compStyle;
        if (this.dataList != null && this.dataList != dataList && this.dataList.size() > 0) {
            this.dataList.clear();
        }
        this.dataList = dataList;
        // The two branches together cap the count: 3 items with mDisplayCount 5 give 3 rows.
        if (this.dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (this.dataList.size() < mDisplayCount) {
            COUNT = this.dataList.size();
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount dataList.size()=" + this.dataList.size());
        notifyDataSetChanged();

    }

    /**
     * For STYLE_NAV_BAR_04 with more than 5 items, the width is divided by 5.5 so part of a sixth
     * cell shows: 1080px gives 196. With 5 or fewer it is divided by COUNT, so 3 items give 360.
     * Any other style divides by 5, giving 216.
     */
    private float setRadioButtonsCNT(float screen_width) {
        if (MGSVDisplayKey.STYLE_NAV_BAR_04.equals(mCompStyle)) {
            if (COUNT > 5) {
                return screen_width * 1.0f / 5.5f;
            } else {
                return screen_width * 1.0f / COUNT;
            }

        }
        return screen_width * 1.0f / 5.0f;
    }
}
