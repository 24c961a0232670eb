/*
 * Shows album cards in a RecyclerView, one per YstQueryBean.DataDTO from the inherited mDataList.
 * Each bind fills in the album name, a formatted upload time, the cover image or a placeholder,
 * the creator's avatar or a default, and a play badge for VIDEO albums. Clicks go to the single
 * listener set through setOnItemClickListener, along with the position.
 */
package family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import family.bean.YstQueryBean;
import family.util.YstAlbumGlideUtils;
import family.util.YstTimeDataUtils;

public class YstAlbumAdapter extends YstBaseRecyclerViewAdapter<YstQueryBean.DataDTO> {

    /**
     * Used to inflate item layouts and as the context for every image load in onBindViewHolder.
     */
    private final Context mContext;

    public YstAlbumAdapter(Context context) {
        mContext = context;
    }

    /**
     * Optional; while it is null, item taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params from the
        // RecyclerView without adding the view to it here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_query_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YstQueryBean.DataDTO data = mDataList.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps the content
        // of the item it showed before.
        if (data == null) return;
        AlbumHolder albumHolder = (AlbumHolder) holder;
        String collectionName = data.getCollectionName();
        // An empty name leaves the TextView as it was instead of clearing it.
        if (!TextUtils.isEmpty(collectionName)) {
            albumHolder.mText.setText(collectionName);
        }


        // The current time string is passed together with the album's createTime, so the text
        // shown depends on when the row is bound.
        String formatDate = YstTimeDataUtils.getFormatDateYMDHMS();
        String formatTimeData = YstTimeDataUtils.getFormatTimeData(formatDate, data.getCreateTime());
        albumHolder.tvUploadTime.setText(formatTimeData);

        String coverUrl = data.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            YstAlbumGlideUtils.LoadImage(mContext, coverUrl, albumHolder.mIcon);
        } else {
            albumHolder.mIcon.setImageResource(R.mipmap.yst_image_seize);
        }

        String collectionType = data.getCollectionType();
        // The comparison is case-sensitive and accepts null; a null or lowercase type hides the
        // badge.
        if ("VIDEO".equals(collectionType)) {
            albumHolder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            albumHolder.ivPlayer.setVisibility(View.GONE);
        }

        String createHeadImg = data.getCreateHeadImg();
        if (!TextUtils.isEmpty(createHeadImg)) {
            YstAlbumGlideUtils.LoadImageHeader(mContext, createHeadImg, albumHolder.ivHeader);
        } else {
            albumHolder.ivHeader.setImageResource(R.mipmap.yst_iv_header);
        }

        // The handler keeps the position from this bind, but it reads the listener field at click
        // time, so a listener set later still receives taps.
        albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(view, position);
            }
        });

    }


    static class AlbumHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView mIcon;
        TextView mText;
        TextView tvUploadTime;
        ImageView ivHeader;
        ImageView ivPlayer;

        public AlbumHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_image);
            // Converts 8 dp to pixels for the rounded image view once per holder, not once per
            // bind.
            mIcon.setDip2px(YstPxUtils.dip2px(8f));
            ivPlayer = itemView.findViewById(R.id.iv_player);
            mText = itemView.findViewById(R.id.tv_album);
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }

}
