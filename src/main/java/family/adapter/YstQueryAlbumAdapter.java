/*
 * Shows at most five album cards, followed by one footer card that opens YstNewAlbumActivity.
 * getItemCount and getItemViewType together fix the layout: content rows map one-to-one to
 * mDataList indices, and the last row is the footer in every case. onCreateViewHolder and
 * onBindViewHolder then branch on the view type or holder class. Tapping an album card opens
 * YstAlbumDetailActivity with the album's name, type, description, cover URL and id as extras. The
 * list is held by reference, so changes to it appear only after the adapter is notified.
 */
package family.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import family.activity.YstAlbumDetailActivity;
import family.activity.YstNewAlbumActivity;
import family.bean.YstQueryBean;
import family.util.YstAlbumGlideUtils;
import family.util.YstTimeDataUtils;

import java.util.List;

public class YstQueryAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy. It may be null, and then only the footer is shown.
     */
    protected List<YstQueryBean.DataDTO> mDataList;
    private final LayoutInflater mLayoutInflater;
    private final Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_FOOT = 2;
    /**
     * Number of footer rows, fixed at one; both getItemCount and getItemViewType place it after
     * the content rows.
     */
    private final int mFoot = 1;

    public YstQueryAlbumAdapter(Context context, List<YstQueryBean.DataDTO> dataList) {
        this.context = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    private YstQueryAlbumAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(YstQueryAlbumAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_CONTENT) {
            // Inflates with parent and attachToRoot false so the card gets RecyclerView layout
            // params.
            View view = mLayoutInflater.inflate(R.layout.yst_item_query_album, parent, false);
            return new YstQueryAlbumAdapter.YstHotViewHolder(view);
        } else if (viewType == ITEM_FOOT) {
            View footView = mLayoutInflater.inflate(R.layout.yst_item_query_album_footer, parent, false);
            return new YstQueryAlbumAdapter.FooterViewHolder(footView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof YstQueryAlbumAdapter.YstHotViewHolder) {
            // A content holder reaches this line only for positions below the data size, so
            // get(position) stays in range. At most index 4 is read, even when the list is longer.
            YstQueryBean.DataDTO data = mDataList.get(position);
            // A null entry returns early, leaving a recycled card with its previous content.
            if (data == null) return;
            YstQueryAlbumAdapter.YstHotViewHolder ystHotViewHolder = (YstQueryAlbumAdapter.YstHotViewHolder) holder;
            String coverUrl = data.getCoverUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                YstAlbumGlideUtils.LoadImage(context, coverUrl, ystHotViewHolder.ivImg);
            } else {
                ystHotViewHolder.ivImg.setImageResource(R.mipmap.yst_image_seize);
            }

            String createHeadImg = data.getCreateHeadImg();
            if (!TextUtils.isEmpty(createHeadImg)) {
                YstAlbumGlideUtils.LoadImageHeader(context, createHeadImg, ystHotViewHolder.ivHeader);
            } else {
                ystHotViewHolder.ivHeader.setImageResource(R.mipmap.yst_iv_header);
            }
            // The current time string is paired with the album's createTime, so the text depends
            // on when the row is bound.
            String formatDate = YstTimeDataUtils.getFormatDateYMDHMS();
            String formatTimeData = YstTimeDataUtils.getFormatTimeData(formatDate, data.getCreateTime());
            ystHotViewHolder.tvUploadTime.setText(formatTimeData);
            // Set on every bind, so each card's name replaces the previous one.
            ystHotViewHolder.tvName.setText(data.getCollectionName());

            String collectionType = data.getCollectionType();
            // The check is case-sensitive and accepts null; any other type hides the badge.
            if ("VIDEO".equals(collectionType)) {
                ystHotViewHolder.ivPlayer.setVisibility(View.VISIBLE);
            } else {
                ystHotViewHolder.ivPlayer.setVisibility(View.GONE);
            }

            // The handler keeps the DataDTO from this bind, so the extras describe the album shown
            // on this card.
            ystHotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YstAlbumDetailActivity.class);

                    intent.putExtra("collectionName", data.getCollectionName());
                    intent.putExtra("collectionType", data.getCollectionType());
                    intent.putExtra("description", data.getDescription());
                    // Concatenation turns the id into a string, for example 42 into "42"; the same
                    // string is sent again as code.
                    intent.putExtra("collectionId", "" + data.getId());
                    intent.putExtra("coverUrl", data.getCoverUrl());
                    intent.putExtra("code", "" + data.getId());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof YstQueryAlbumAdapter.FooterViewHolder) {
            YstQueryAlbumAdapter.FooterViewHolder footHolder = (FooterViewHolder) holder;
            footHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A footer tap always opens the new-album screen, whatever the list holds. The
                    // context must be able to start activities.
                    Intent inAlbum = new Intent(context, YstNewAlbumActivity.class);
                    context.startActivity(inAlbum);

                }
            });
            //设置Item组件，下方文字添加描边
            TextPaint tp = footHolder.tv_new_album.getPaint();
            // Stroke width 1 with FILL_AND_STROKE draws the label thicker than its font alone. The
            // paint belongs to this TextView, so it stays set on the recycled footer.
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.FILL_AND_STROKE);


        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the single footer row, so a new album can be created before any
        // data arrives.
        if (mDataList == null) {
            if (mFoot == 1) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // More than five albums are capped at six rows: five cards plus the footer. For
            // example, 8 albums give 6 rows, while 3 albums give 3 + 1 = 4.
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
        } else {
            if (mDataList.size() > 5) {
                // With the cap in effect the footer is the last row. For 8 albums getItemCount is
                // 6, so position 5 is the footer (5 + 1 == 6) and positions 0–4 are content.
                return position + mFoot == getItemCount() ? ITEM_FOOT : ITEM_CONTENT;
            } else {
                // Otherwise every position from the data size onward is the footer. With 3 albums,
                // position 3 is the footer.
                return position >= mDataList.size() ? ITEM_FOOT : ITEM_CONTENT;
            }
        }
    }


    static class YstHotViewHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView ivImg;
        ImageView ivPlayer;
        TextView tvName;
        TextView tvUploadTime;
        ImageView ivHeader;

        public YstHotViewHolder(View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.iv_image);
            // Converts 8 dp to pixels for the rounded image view once per holder.
            ivImg.setDip2px(YstPxUtils.dip2px(8f));
            ivPlayer = itemView.findViewById(R.id.iv_player);
            tvName = itemView.findViewById(R.id.tv_album);
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_send_album; // ->新建相册图标
        TextView tv_new_album; //-> 新建相册

        public FooterViewHolder(View itemView) {
            super(itemView);
            iv_send_album = itemView.findViewById(R.id.iv_send_album);
            tv_new_album = itemView.findViewById(R.id.tv_new_album);
        }
    }


}
