/*
 * ViewHolder that looks up each child view by id once and keeps it in a SparseArray. Its helpers
 * set text or load an image URL only when the view has the expected type.
 * setRecycleViewItemClickListener stores one listener and wires whole-row click and long click to
 * it. The same listener also receives clicks from any child given this holder as its
 * OnClickListener. Positions are read from getAdapterPosition at event time.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;

/**
 * MGSV 列表项 ViewHolder：按 id 缓存子视图，可设置文字与图片；
 * 整项的点击与长按交给 onItemCommonClickListener，带上当前位置。
 */
public class MGSVBaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface onItemCommonClickListener {
        void onItemClickListener(View itemView, int position);

        void onItemLongClickListener(View itemView, int position);
    }

    /**
     * Cache of views by id, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private onItemCommonClickListener mCommonClickListener;

    public MGSVBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, so findViewById runs again on the next call for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        View view = getView(viewId);
        // A wrong id, or a view of another type, is ignored silently.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setImageResource(Context context, int viewId, String url) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            // Loading is left to MGSVGlideTools, using the given context.
            MGSVGlideTools.setImageWithGlide(context, url, (ImageView) view);
        }
    }

    public void setRecycleViewItemClickListener(final onItemCommonClickListener listener) {
        mCommonClickListener = listener;
        // Passing null clears both row listeners as well as the stored one, so onClick also stops
        // forwarding.
        if (listener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows moves. It can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed or updated.
                listener.onItemClickListener(v, getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClickListener(v, getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * 把本项当作点击监听传给子视图时，点击同样交给 onItemCommonClickListener。
     */
    @Override
    public void onClick(View v) {
        // v is the child that was clicked, not itemView.
        if (mCommonClickListener != null) {
            mCommonClickListener.onItemClickListener(v, getAdapterPosition());
        }
    }
}
