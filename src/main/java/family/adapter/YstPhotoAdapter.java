/*
 * Shows photo and video resources as cards, one per YstQueryPhotoBean.ResourceListDTO from the
 * inherited mDataList. Each card shows the thumbnail, the uploader's face image or a default
 * avatar, and a play badge for VIDEO resources. Tapping a card opens YstClickDetailActivity. If a
 * full list was supplied through setAllDataList, the intent also carries that list, the tapped
 * item's index in it, and the uploader's face image and nickname. mDataList decides only what is
 * drawn; mAllList decides what the detail screen receives.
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
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import family.activity.YstClickDetailActivity;
import family.bean.YstQueryPhotoBean;
import family.util.YstAlbumGlideUtils;

import java.io.Serializable;
import java.util.List;

public class YstPhotoAdapter extends YstBaseRecyclerViewAdapter<YstQueryPhotoBean.ResourceListDTO> {

    private final Context mContext;
    /**
     * The list handed to the detail screen. It can differ from mDataList and stays null until
     * setAllDataList is called.
     */
    private List<YstQueryPhotoBean.ResourceListDTO> mAllList;

    public YstPhotoAdapter(Context context) {
        mContext = context;
    }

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
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_query_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        YstQueryPhotoBean.ResourceListDTO data = mDataList.get(position);

        if (data == null) return;
        PhotoHolder photoHolder = (PhotoHolder) holder;
        String thumbnailUrl = data.getThumbnailUrl();
        // With no thumbnail URL the image view is not reset, so it keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            YstAlbumGlideUtils.LoadImage(mContext, thumbnailUrl, photoHolder.mIcon);
        }

        String resourceType = data.getResourceType();
        if ("VIDEO".equals(resourceType)) {
            photoHolder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            photoHolder.ivPlayer.setVisibility(View.GONE);
        }


        String faceImg = data.getFaceImg();
        if (!TextUtils.isEmpty(faceImg)) {
            YstAlbumGlideUtils.LoadImageHeader(mContext, faceImg, photoHolder.ivHeader);
        } else {
            photoHolder.ivHeader.setImageResource(R.mipmap.yst_iv_header);
        }

        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YstClickDetailActivity.class);
                // Without a non-empty full list the activity still starts, but with no extras.
                if (mAllList != null && !mAllList.isEmpty()) {
                    intent.putExtra("faceImg", data.getFaceImg());
                    intent.putExtra("nickName", data.getUploadNickName());
                    // indexOf matches with equals against the full list, so the index can differ
                    // from the adapter position. For example, the item drawn at position 2 may sit
                    // at index 7 of the full list, and 7 is sent. If the item is not found, the
                    // value is -1.
                    intent.putExtra("position", mAllList.indexOf(data));
                    Bundle bundle = new Bundle();
                    // The list must implement Serializable, or this cast throws ClassCastException
                    // on tap.
                    bundle.putSerializable("mDataList", (Serializable) mAllList);
                    intent.putExtras(bundle);
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Stores the reference only; taps read it at the moment they happen.
     */
    public void setAllDataList(List<YstQueryPhotoBean.ResourceListDTO> arrayList) {
        this.mAllList = arrayList;
    }

    static class PhotoHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView mIcon;
        TextView tvUploadTime;
        ImageView ivHeader;
        ImageView ivPlayer;

        public PhotoHolder(View itemView) {
            super(itemView);

            mIcon = itemView.findViewById(R.id.iv_image);
            // Converts 8 dp to pixels for the rounded image view once per holder.
            mIcon.setDip2px(YstPxUtils.dip2px(8f));
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);

            ivHeader = itemView.findViewById(R.id.iv_header);
            ivPlayer = itemView.findViewById(R.id.iv_player);
        }
    }

}
