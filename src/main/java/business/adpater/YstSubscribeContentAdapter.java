/*
 * Binds a list of YstTvUserProgram entries into RecyclerView rows that show a vertical image, a
 * name, a "start-end" time slot and an optional delete button. Delete mode is fixed when the
 * adapter is built. Row taps, long presses and delete clicks go to one OnItemClickListener set
 * through setOnItemClickListener, and the host uses it to remove an entry or to enter or leave the
 * long-press state.
 */
package business.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.tvinteraction.util.YstClickUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.text.MessageFormat;

import video.bean.YstTvUserProgram;

public class YstSubscribeContentAdapter extends YstBaseRecyclerViewAdapter<YstTvUserProgram> {
    /**
     * Final, so switching between normal and delete mode needs a new adapter. It decides both
     * whether the delete button shows and whether a row tap cancels the long-press state.
     */
    private final boolean mIsDelete;
    /**
     * May stay null. Every callback checks it, so rows ignore clicks until a listener is set.
     */
    private OnItemClickListener mListener;

    public YstSubscribeContentAdapter(Context mContext, boolean isDelete) {
        // mContext is not declared here, so it comes from the superclass. It must be set before
        // the first bind, because inflation and image loading both use it.
        this.mContext = mContext;
        this.mIsDelete = isDelete;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_subscribe_content_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Skips binding when the position is past the end of mDataList, e.g. position 5 with 5
        // items; the row keeps whatever it showed before.
        if (mDataList.size() <= position) return;
        YstTvUserProgram tvUserProgram = mDataList.get(position);
        if (tvUserProgram == null) return;
        // Listeners are replaced on every bind and capture this position's item, so a recycled row
        // reports the entry it now shows. The time text joins start and end with a dash, e.g.
        // 19:00 and 20:30 give 19:00-20:30, and MessageFormat prints a null slot as null.
        if (holder instanceof ContentViewHolder) {
            //加载图片
            YstGlideUtils.load(mContext, tvUserProgram.getVerticalImg(), ((ContentViewHolder) holder).mIvProgram);
            //直播名
            ((ContentViewHolder) holder).mTvName.setText(tvUserProgram.getObjectName());
            //观看时间
            String programTime = MessageFormat.format("{0}-{1}",
                    tvUserProgram.getStartTimeSlot(), tvUserProgram.getEndTimeSlot());
            ((ContentViewHolder) holder).mTvTime.setText(programTime);
            //是否删除（根据状态）
            ((ContentViewHolder) holder).mIbDelete.setVisibility(mIsDelete ? View.VISIBLE : View.GONE);
            //删除直播回调
            ((ContentViewHolder) holder).mIbDelete.setOnClickListener(v -> {
                if (mListener != null) mListener.onDeleteClick(tvUserProgram);
            });
            //长按直播过程
            holder.itemView.setOnLongClickListener(v -> {
                if (mListener != null) mListener.onLongClick();
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver the plain click when the press is released.
                return false;
            });
            //取消长按直播状态
            holder.itemView.setOnClickListener(v -> {
                // Outside delete mode a tap does nothing. In delete mode a tap asks the host to
                // leave the long-press state.
                if (mIsDelete) {
                    if (mListener != null) mListener.onCancelLongClick();
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onDeleteClick(YstTvUserProgram tvUserProgram);

        void onLongClick();

        void onCancelLongClick();
    }

    /**
     * Looks up the row views once for each inflated item. It passes yst_dimen_10 for all four
     * sides when widening the delete button's touch area, so the button is easier to hit than its
     * drawn size.
     */
    static class ContentViewHolder extends YstBaseRecyclerViewHolder {
        YstRoundedAllImageView mIvProgram;
        TextView mTvName, mTvTime;
        ImageButton mIbDelete;

        public ContentViewHolder(View view) {
            super(view);
            mIvProgram = view.findViewById(R.id.iv_program);
            // Passes 8dp, converted to pixels, to the rounded image view.
            mIvProgram.setDip2px(YstPxUtils.dip2px(8f));
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mIbDelete = view.findViewById(R.id.ib_delete);
            float extendSpacing = view.getContext().getResources().getDimension(R.dimen.yst_dimen_10);
            YstClickUtils.expandViewTouchDelegate(mIbDelete, extendSpacing,
                    extendSpacing, extendSpacing, extendSpacing);
        }
    }
}
