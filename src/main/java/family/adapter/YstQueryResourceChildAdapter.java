/*
 * Renders one day's items as grid cells and opens the detail activity on tap. Each cell shows a
 * rounded thumbnail, an uploader avatar and a play mark for videos, and falls back to bundled
 * images when a URL is empty. setAllDataList must supply the flattened list of every group's
 * items. The click handler sends that whole list plus the tapped item's index in it, so the detail
 * page can move across groups instead of only this grid.
 */
package family.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import family.activity.YstClickDetailActivity;
import family.bean.YstQueryResourceBean;
import family.util.YstAlbumGlideUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 查询资源
 */
public class YstQueryResourceChildAdapter extends YstBaseRecyclerViewAdapter<YstQueryResourceBean.DataDTO> {
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared list owned by the outer adapter; it is read only at click time, so refills done there
     * show up without rebinding.
     */
    private List<YstQueryResourceBean.DataDTO> mAllList;

    public YstQueryResourceChildAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_query_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YstQueryResourceBean.DataDTO data = mDataList.get(position);
        if (data == null) {
            return;
        }
        PhotoHolder photoHolder = (PhotoHolder) holder;
        String thumbnailUrl = data.getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            YstGlideUtils.loadRound(mContext, thumbnailUrl, photoHolder.mIcon, 8);
        } else {
            photoHolder.mIcon.setImageResource(R.mipmap.yst_image_seize);
        }
        String faceImg = data.getFaceImg();
        if (!TextUtils.isEmpty(faceImg)) {
            YstAlbumGlideUtils.LoadImageHeader(mContext, faceImg, photoHolder.ivHeader);
        } else {
            photoHolder.ivHeader.setImageResource(R.mipmap.yst_iv_header);
        }
        // Exact, case-sensitive match; any other type, including null, hides the play mark.
        if ("VIDEO".equals(data.getResourceType())) {
            photoHolder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            photoHolder.ivPlayer.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this bind's item, so a recycled cell
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YstClickDetailActivity.class);
                // With no shared list the activity starts with no extras at all.
                if (null != mAllList && !mAllList.isEmpty()) {
                    intent.putExtra("faceImg", data.getFaceImg());
                    intent.putExtra("nickName", data.getUploadNickName());
                    // indexOf compares with equals and returns the first match, or -1 if the item
                    // is absent from the shared list.
                    intent.putExtra("position", mAllList.indexOf(data));
                    Bundle bundle = new Bundle();
                    // The cast requires the shared list to be Serializable;
                    // YstQueryResourceAdapter passes an ArrayList, which is.
                    bundle.putSerializable("mDataList", (Serializable) mAllList);
                    intent.putExtras(bundle);
                }
                mContext.startActivity(intent);
            }
        });
    }

    static class PhotoHolder extends YstBaseRecyclerViewHolder {
        YstRoundedAllImageView mIcon;
        ImageView ivPlayer;
        TextView tvUploadTime;
        ImageView ivHeader;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_image);
            mIcon.setDip2px(YstPxUtils.dip2px(8.0F));
            ivPlayer = itemView.findViewById(R.id.iv_player);
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }

    /**
     * Stores the reference without copying, so later changes to the caller's list are what a click
     * sends.
     */
    public void setAllDataList(List<YstQueryResourceBean.DataDTO> allList) {
        this.mAllList = allList;
    }
}
