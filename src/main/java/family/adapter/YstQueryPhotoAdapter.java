/*
 * Shows at most five photo or video cards, followed by one footer card whose tap is passed to the
 * listener from setOnItemClickListener. getItemCount and getItemViewType apply the same cap, and
 * the footer is always the last row. Tapping a content card opens YstClickDetailActivity with the
 * whole mDataList, including items past the five shown, plus the tapped item's index and its
 * uploader's face image and nickname. setHiddenPlayIcon suppresses the play badge on video cards;
 * like list changes, it appears only after rows are bound again.
 */
package family.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import family.activity.YstClickDetailActivity;
import family.bean.YstQueryPhotoBean;
import family.util.YstAlbumGlideUtils;
import family.util.YstTimeDataUtils;

import java.io.Serializable;
import java.util.List;

public class YstQueryPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy. It may be null, and then only the footer is shown.
     */
    protected List<YstQueryPhotoBean.ResourceListDTO> mDataList;
    private final LayoutInflater mLayoutInflater;
    private final Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_CONTENT = 1;
    /**
     * Number of footer rows, fixed at one; both getItemCount and getItemViewType place it after
     * the content rows.
     */
    private static final int ITEM_FOOT = 2;
    private final int mFoot = 1;

    /**
     * When true, video cards hide their play badge as well. It is read during bind, so a change
     * needs a rebind before it shows.
     */
    private boolean isHiddenIcon = false;

    public YstQueryPhotoAdapter(Context context, List<YstQueryPhotoBean.ResourceListDTO> dataList) {
        this.context = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Used only by the footer tap; while it is null, footer taps do nothing.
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
        if (viewType == ITEM_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.yst_item_query_photo, parent, false);
            return new YstQueryPhotoAdapter.YstHotViewHolder(view);
        } else if (viewType == ITEM_FOOT) {
            View footView = mLayoutInflater.inflate(R.layout.yst_item_query_photo_footer, parent, false);
            return new YstQueryPhotoAdapter.FooterViewHolder(footView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof YstQueryPhotoAdapter.YstHotViewHolder) {

            // Only positions below the data size get content holders, so this index stays in range
            // and never goes past 4.
            YstQueryPhotoBean.ResourceListDTO data = mDataList.get(position);

            if (data == null) return;
            YstQueryPhotoAdapter.YstHotViewHolder ystHotViewHolder = (YstQueryPhotoAdapter.YstHotViewHolder) holder;
            String resourceUrl = data.getResourceUrl();
            // With no resource URL the image view is not reset and keeps its previous picture.
            if (!TextUtils.isEmpty(resourceUrl)) {
                YstAlbumGlideUtils.LoadImage(context, resourceUrl, ystHotViewHolder.ivImg);
            }

            String resourceType = data.getResourceType();
            if ("VIDEO".equals(resourceType)) {
                // The badge shows only for a VIDEO resource while isHiddenIcon is false; a null or
                // lowercase type hides it.
                if (isHiddenIcon) {
                    ystHotViewHolder.ivPlayer.setVisibility(View.GONE);
                } else {
                    ystHotViewHolder.ivPlayer.setVisibility(View.VISIBLE);
                }
            } else {
                ystHotViewHolder.ivPlayer.setVisibility(View.GONE);
            }

            String faceImg = data.getFaceImg();
            if (!TextUtils.isEmpty(faceImg)) {
                YstAlbumGlideUtils.LoadImageHeader(context, faceImg, ystHotViewHolder.ivHeader);
            } else {
                ystHotViewHolder.ivHeader.setImageResource(R.mipmap.yst_iv_header);
            }


            // The current time string is paired with the resource's createTime, so the text
            // depends on when the row is bound.
            String formatDate = YstTimeDataUtils.getFormatDateYMDHMS();
            String formatTimeData = YstTimeDataUtils.getFormatTimeData(formatDate, data.getCreateTime());
            ystHotViewHolder.tvUploadTime.setText(formatTimeData);
            ystHotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YstClickDetailActivity.class);
                    if (mDataList != null && !mDataList.isEmpty()) {
                        intent.putExtra("faceImg", data.getFaceImg());
                        intent.putExtra("nickName", data.getUploadNickName());
                        // indexOf matches the first element equal to data, so if entries are
                        // equal, the earlier index is sent.
                        intent.putExtra("position", mDataList.indexOf(data));
                        Bundle bundle = new Bundle();
                        // The list sent is the whole mDataList, not just the visible rows. It must
                        // implement Serializable, or this cast throws ClassCastException on tap.
                        bundle.putSerializable("mDataList", (Serializable) mDataList);
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }
            });


        } else if (holder instanceof YstQueryPhotoAdapter.FooterViewHolder) {
            YstQueryPhotoAdapter.FooterViewHolder footHolder = (FooterViewHolder) holder;
            footHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position from this bind, which for the footer is the last row.
                    // That is 5 when the cap applies, or the data size otherwise (for example, 3
                    // for three items).
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(view, position);
                }
            });
            //设置Item组件，下方文字添加描边
            TextPaint tp = footHolder.tv_new_album.getPaint();
            // Stroke width 1 with FILL_AND_STROKE draws the label thicker. The paint belongs to
            // this TextView, so it stays set on the recycled footer.
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.FILL_AND_STROKE);


        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the single footer row.
        if (mDataList == null) {
            if (mFoot == 1) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // More than five resources are capped at six rows: five cards plus the footer. For
            // example, 9 items give 6 rows, while 2 items give 2 + 1 = 3.
            if (mDataList.size() > 5) {
                return 6;
            }
            return mDataList.size() + mFoot;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList == null) {
            return ITEM_FOOT;
        }
        // Read once so both branches compare against the same size.
        final int dataItemCount = mDataList.size();
        if (dataItemCount > 5) {
            // With the cap in effect the footer is the last row. For 9 items getItemCount is 6, so
            // position 5 is the footer (5 + 1 == 6).
            return position + mFoot == getItemCount() ? ITEM_FOOT : ITEM_CONTENT;
        } else {
            // Otherwise every position from the data size onward is the footer. With 2 items,
            // position 2 is the footer.
            return (position >= dataItemCount) ? ITEM_FOOT : ITEM_CONTENT;
        }
    }


    static class YstHotViewHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView ivImg;
        ImageView ivPlayer;

        TextView tvUploadTime;//     -》上传时间
        ImageView ivHeader; //    -》头像图片
        public YstHotViewHolder(View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.iv_image);
            // Converts 8 dp to pixels for the rounded image view once per holder.
            ivImg.setDip2px(YstPxUtils.dip2px(8f));
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
            ivPlayer = itemView.findViewById(R.id.iv_player);

        }
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_new_album; //-> 新建相册

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_new_album = itemView.findViewById(R.id.tv_new_album);
        }
    }


    /**
     * Only stores the flag. Rows already on screen keep their badge until they are bound again, so
     * set it before the adapter is attached or notify afterwards.
     */
    public void setHiddenPlayIcon(boolean isHidden) {
        this.isHiddenIcon = isHidden;
    }


}
