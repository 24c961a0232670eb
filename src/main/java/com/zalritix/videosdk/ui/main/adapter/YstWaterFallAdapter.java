/*
 * Feeds a RecyclerView from a list of YstDataBean rows, where each row's getLayoutType code picks
 * its view holder, with an optional footer row at the end. The constructor picks a day or night
 * theme from the current configuration and keeps an inflater cloned onto that theme. Every holder
 * is then built through YstFlowItemFactory with that inflater. The isFoot flag is read by
 * getItemCount, getItemViewType and onBindViewHolder; when it is set, position list.size() is the
 * footer. setData replaces the rows, updateList appends to them, and getList exposes the backing
 * list itself.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFlowBarViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YstWaterFallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    public LayoutInflater mLayoutInflater;
    private List<YstTopicBean.YstDataBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Holds the UI mode bits from the last isNightMode call, which rewrites it each time.
     */
    private int currentMode;
    /**
     * When true, one extra row at index list.size() is reported as the footer with view type -1;
     * the field is public, so it can also be set without setIsFoot.
     */
    public boolean isFoot = false;

    public YstWaterFallAdapter(Context context) {
        this.mContext = context;
        int theme = R.style.YstAppTheme;
        // AppCompat's setDefaultNightMode applies to the whole process, so building this adapter
        // also switches the app's default night mode to match the current configuration.
        if (isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            theme = R.style.YstAppTheme2;
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            theme = R.style.YstAppTheme;
        }
        // The inflater is cloned onto a theme wrapper, so each holder's layout takes its
        // attributes from the chosen day or night theme rather than the caller's theme.
        Context wrapper = new ContextThemeWrapper(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLayoutInflater = inflater.cloneInContext(wrapper);
    }


    public boolean isNightMode() {
        // Masking uiMode keeps only the night bits; an undefined night setting counts as day here.
        currentMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Replaces all rows and redraws everything, but only when isNotEmpty accepts the list;
     * otherwise the current rows stay. The elements are added to the adapter's own list, so later
     * adds or removes on the argument do not reach it.
     */
    public void setData(List<YstTopicBean.YstDataBean> list) {
        if(YstCollectionUtils.isNotEmpty(list)){
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and notifies only the new range, starting at the old size. For example, 5
     * rows plus 3 gives notifyItemRangeInserted(5, 3), and a footer that sat at position 5 moves
     * to 8. A null list does nothing.
     */
    public void updateList(List<YstTopicBean.YstDataBean> lis, boolean isRefresh) {
        int size = list.size();
        if (lis != null) {
            list.addAll(lis);
            notifyItemRangeInserted(size, lis.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        YstLogUtils.e("waterFall",""+viewType);
        // Codes 10001 to 10020 each map to one factory method. Any other code, such as the 99999
        // that YstExpandItemsUtil writes onto rows, gets the default holder.
        switch (viewType) {
            // footer row
            case -1:
                viewHolder = YstFlowItemFactory.createFootViewHolder(mLayoutInflater, parent);
                break;
            case 10001:
                viewHolder = YstFlowItemFactory.createBannerViewHolder(mLayoutInflater, parent);
                break;
            case 10002:
                viewHolder = YstFlowItemFactory.createFeatureViewHolder(mLayoutInflater, parent);
                break;
            case 10003:
                viewHolder = YstFlowItemFactory.createLikeViewHolder(mLayoutInflater, parent);
                break;
            case 10004:
                viewHolder = YstFlowItemFactory.createRecommendViewHolder(mLayoutInflater, parent);
                break;
            case 10005:
                viewHolder = YstFlowItemFactory.createShortVideoViewHolder(mLayoutInflater, parent);
                break;
            case 10006:
                viewHolder = YstFlowItemFactory.createLiveRecommendViewHolder(mLayoutInflater, parent);
                break;
            case 10007:
                viewHolder = YstFlowItemFactory.createRankingViewHolder(mLayoutInflater, parent);
                break;
            case 10008:
                viewHolder = YstFlowItemFactory.createLiveViewHolder(mLayoutInflater, parent);
                break;
            case 10009:
                viewHolder = YstFlowItemFactory.createAdOneViewHolder(mLayoutInflater, parent);
                break;
            case 10010:
                viewHolder = YstFlowItemFactory.createAdTwoViewHolder(mLayoutInflater, parent);
                break;
            case 10011:
                viewHolder = YstFlowItemFactory.createGalleryViewHolder(mLayoutInflater, parent);
                break;
            case 10012:
                viewHolder = YstFlowItemFactory.createTopicRollViewHolder(mLayoutInflater, parent);
                break;
            case 10013:
                viewHolder = YstFlowItemFactory.createTopic2ViewHolder(mLayoutInflater, parent);
                break;
            case 10014:
                viewHolder = YstFlowItemFactory.createRecommendAdViewHolder(mLayoutInflater, parent);
                break;
            case 10015:
                viewHolder = YstFlowItemFactory.createNew3XNViewHolder(mLayoutInflater, parent);
                break;
            case 10016:
                viewHolder = YstFlowItemFactory.create1Add2XNViewHolder(mLayoutInflater, parent);
                break;
            case 10017:
                viewHolder = YstFlowItemFactory.create1ADD3XNViewHolder(mLayoutInflater, parent);
                break;
            case 10018:
                viewHolder = YstFlowItemFactory.createScrollTextViewHolder(mLayoutInflater, parent);
                break;
            case 10019:
                viewHolder = YstFlowItemFactory.createFeature1XNViewHolder(mLayoutInflater, parent);
                break;
            case 10020:
                viewHolder = YstFlowItemFactory.createFlowBarViewHolder(mLayoutInflater, parent);
                break;
            default:
                viewHolder = YstFlowItemFactory.createDefaultViewHolder(mLayoutInflater, parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The footer has no data bean, so binding stops here before list.get would go out of
        // range.
        if (isFoot && position >= list.size()) {
            return;
        }
        YstTopicBean.YstDataBean dataBean = list.get(position);
        YstLogUtils.d(position+"onBindViewHolder", dataBean.getFlowId());
        // Because of this cast, every holder the factory returns for a data row must extend
        // YstBaseWaterFallViewHolder, or binding throws ClassCastException.
        YstBaseWaterFallViewHolder yViewHolder = (YstBaseWaterFallViewHolder) holder;
        yViewHolder.setParentIndex(position);
        yViewHolder.setData(dataBean, position);
        if(holder instanceof YstFlowBarViewHolder){
            ((YstFlowBarViewHolder)holder).setOnDeleteItemListener(new YstFlowBarViewHolder.OnDeleteItemListener() {
                @Override
                public void onDelete() {
                }
            });
        }
    }

    /**
     * When isFoot is set this equals the footer's position, because the data rows occupy positions
     * 0 to size-1.
     */
    public int getRealLastPosition() {
        return list.size();
    }


    /**
     * Only changes the flag and sends no notify; getItemCount and getItemViewType pick up the new
     * value on their next call.
     */
    public void setIsFoot(boolean isFoot) {
        this.isFoot = isFoot;
    }

    @Override
    public int getItemCount() {
        return isFoot ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 rows and isFoot set there are 5 items, and position 4 returns -1, so
        // onCreateViewHolder builds the footer holder.
        if (isFoot && position == list.size()) {
            return -1;
        } else {
            return list.get(position).getLayoutType();
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the notify calls.
     */
    public List<YstTopicBean.YstDataBean> getList() {
        return list;
    }
}
