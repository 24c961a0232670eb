/*
 * Shows a list of small-video cards, each a cover image with text taken from the item's detail.
 * Rows are filled by the single-item bindData; the overload that takes a list and a position is
 * left empty. The data is replaced through setItemData, which redraws every row, and the click
 * listener given at construction is handed to each holder on bind.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

public class MGSVSmallVideoListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mItemCommonClickListener;

    public MGSVSmallVideoListAdapter(Context context, int layoutId, MGSVBaseRecyclerViewHolder.onItemCommonClickListener itemCommonClickListener) {
        super(context, layoutId);
        this.mItemCommonClickListener = itemCommonClickListener;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean data) {
        if (holder != null && data != null) {
            // The cover size is read from two dimension resources on each bind and set as fresh
            // RelativeLayout params, so every cover gets the same fixed width and height whatever
            // the image's own size.
            int mWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);
            int mHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);
            final MGSVSmallVideoListHolder smallVideoListHolder = (MGSVSmallVideoListHolder) holder;
            // The root view carries the bound item as its tag, so code that holds only the view
            // can recover the item.
            smallVideoListHolder.mVideoListView.setTag(data);

            String imageUrl = data.getPics().getImage(false, false);
            smallVideoListHolder.mVideoListCoverImg.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
            MGSVGlideTools.setImageWithGlide(mContext, imageUrl, smallVideoListHolder.mVideoListCoverImg, 5);
            smallVideoListHolder.mVideoTxt.setText(data.getDetail());
            // Set on every bind, so a reused holder always carries this adapter's listener.
            smallVideoListHolder.setRecycleViewItemClickListener(mItemCommonClickListener);
        }
    }

    /**
     * Left empty because rows are bound through the single-item overload above.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> listData, int position) {

    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(layoutId, parent, false);
        return new MGSVSmallVideoListHolder(v);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the old list, unless it is the
     * given list, is emptied in place, the given list is kept by reference, and every row is redrawn.
     */
    public void setItemData(List<MGSVDisplayCompDataBean> datas) {
        if (datas == null) {
            return;
        }
        // The old list is not cleared when it is the same object as the new one, because that
        // would empty the data about to be shown. Clearing also empties the list for any other
        // code that still holds that reference.
        if (dataList != null && dataList != datas && dataList.size() > 0) {
            dataList.clear();
        }
        dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Finds the cover image and the title once per inflated row.
     */
    private class MGSVSmallVideoListHolder extends MGSVBaseRecyclerViewHolder {
        private View mVideoListView;
        private ImageView mVideoListCoverImg;
        private TextView mVideoTxt;

        public MGSVSmallVideoListHolder(View mVideoListView) {
            super(mVideoListView);
            this.mVideoListView = mVideoListView;
            mVideoListCoverImg = mVideoListView.findViewById(R.id.small_video_cover_image);
            mVideoTxt = this.mVideoListView.findViewById(R.id.small_video_title);
        }
    }
}
