/*
 * Supplies the rows for a ranking's nested list. Each row shows its 1-based rank, a cover image, a
 * title and a heat value, with colors applied through YstColorUtils. New row views are inflated
 * with a LayoutInflater cloned into a ContextThemeWrapper. Its theme depends on isNightMode, which
 * reads the night bits of the context's configuration and caches them in currentMode.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalritix.common.R;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;

import java.util.List;

public class YstRankingListAdapter extends BaseAdapter {

    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList;
    private Context mContext;

    /**
     * Last masked uiMode value computed by isNightMode.
     */
    private int currentMode;

    public YstRankingListAdapter(Context context, List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList) {
        this.itemList = itemList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a null list or an out-of-range position, unlike getCount, which tolerates a
        // null list.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Theme and night mode are decided only when a view is inflated; a recycled convertView
        // keeps the theme it was created with.
        if (view == null) {
            int currentTheme = R.style.YstAppTheme;
            if (isNightMode()) {
                // Besides picking the theme, this sets AppCompat's process-wide default night mode
                // to match the configuration.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                currentTheme = R.style.YstAppTheme2;
            } else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                currentTheme = R.style.YstAppTheme;
            }
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, currentTheme);
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext).cloneInContext(contextThemeWrapper);
            // The row is inflated with a null parent, so its root layout attributes are not
            // resolved against the list.
            view = mLayoutInflater.inflate(com.zalritix.videosdk.R.layout.yst_zt_ranking_child_item, null);
        }
        TextView tvNum = view.findViewById(com.zalritix.videosdk.R.id.tv_num);
        ImageView image = view.findViewById(com.zalritix.videosdk.R.id.image);
        TextView videoName = view.findViewById(com.zalritix.videosdk.R.id.video_name);
        TextView fireValue = view.findViewById(com.zalritix.videosdk.R.id.fire_value);
        // With no list or a null entry the row comes back with no new data bound, keeping any old
        // text.
        if (itemList == null || itemList.get(position) == null) {
            return view;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = itemList.get(position);
        // Rank is the position plus one, so position 0 shows "1".
        tvNum.setText((position + 1) + "");
        YstColorUtils.getInstance().setContentTitleColor(tvNum);
        if (contentBean != null) {
            String url = contentBean.getContentImage();
            if (!TextUtils.isEmpty(url)) {
                YstGlideUtils.load(mContext, url, image);
            }
            videoName.setText(contentBean.getTitle());
            fireValue.setText(contentBean.getHeatValue());
            YstColorUtils.getInstance().setContentTitleColor(videoName);
            YstColorUtils.getInstance().setContentSubTitleColor(fireValue);

        }
        return view;
    }

    public boolean isNightMode() {
        // Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES counts as night, so an
        // undefined mode is treated as day.
        currentMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
