/*
 * Shows subscribed programs as a timeline of hour titles, each followed by a nested three-column
 * grid of programs. getItemViewType takes the row type from the bean; TYPE_TITLE gives a title and
 * any other value gives a program grid. All rows share the isDelete flag. A long press in any grid
 * turns delete mode on, and a tap on a title or on empty space in the outer list or in a grid
 * turns it off; each change rebuilds every row. Delete taps are passed up to the
 * OnDeleteClickListener.
 */
package business.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.bean.YstUserProgram;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;

import java.text.MessageFormat;

import video.bean.YstTvUserProgram;
import video.util.YstWeekDayUtils;

/**
 * 订阅节目列表适配器
 */

public class YstSubscribeAdapter extends YstBaseRecyclerViewAdapter<YstUserProgram> {

    public static final int TYPE_TITLE = 10;
    public static final int TYPE_PROGRAM_CONTENT = 20;

    /**
     * True while programs show their delete state. Each grid's adapter reads it only when created
     * in onBindViewHolder, so a change shows only after a rebind.
     */
    private boolean isDelete = false;

    private OnDeleteClickListener mDeleteClickListener;

    public YstSubscribeAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        if (recyclerView != null) {
            // A tap on empty space in the outer list leaves delete mode; the check avoids a full
            // rebind when the mode is already off.
            setOnMarginClickListener(recyclerView, v -> {
                if (isDelete) {
                    isDelete = false;
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_subscribe_title_item, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.yst_item_subscribe_program_item, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The current hour followed by ":00", compared with each title's time to highlight the
        // present hour.
        String currentData = MessageFormat.format("{0}:00", YstWeekDayUtils.getCurrentHour());
        if (mDataList.size() <= position) {
            return;
        }
        YstUserProgram bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        if (holder instanceof TitleViewHolder) {
            // Both branches set the colour and the dot image, so a recycled title holder never
            // keeps another hour's highlight.
            if (TextUtils.equals(currentData, bean.getTime())) {
                ((TitleViewHolder) holder).tvTime.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                ((TitleViewHolder) holder).ivPoint.setImageResource(R.mipmap.yst_time_line_light);
            } else {
                ((TitleViewHolder) holder).tvTime.setTextColor(mContext.getResources().getColor(R.color.yst_color_8A8F95));
                ((TitleViewHolder) holder).ivPoint.setImageResource(R.mipmap.yst_time_line_grey);

            }
            ((TitleViewHolder) holder).tvTime.setText(bean.getTime());
            holder.itemView.setOnClickListener(v -> {
                if (isDelete) {
                    isDelete = false;
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // A new layout manager and a new nested adapter are made on every bind; this is how a
            // changed isDelete reaches the grids after notifyDataSetChanged.
            contentViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            YstSubscribeContentAdapter adapter = new YstSubscribeContentAdapter(mContext, isDelete);
            adapter.setOnItemClickListener(new YstSubscribeContentAdapter.OnItemClickListener() {
                @Override
                public void onLongClick() {
                    // Delete mode starts for every grid at once, not only for the one that was
                    // long-pressed.
                    isDelete = true;
                    notifyDataSetChanged();
                }

                @Override
                public void onCancelLongClick() {
                    isDelete = false;
                    notifyDataSetChanged();
                }

                @Override
                public void onDeleteClick(YstTvUserProgram program) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDelete(program);
                    }
                }
            });
            contentViewHolder.mRecyclerView.setAdapter(adapter);
            adapter.addAll(bean.getPrograms());
            // A tap on blank space in a grid leaves delete mode; unlike the outer list, it rebinds
            // even when the mode is already off.
            setOnMarginClickListener(contentViewHolder.mRecyclerView, v -> {
                isDelete = false;
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is whatever the bean reports; any value other than TYPE_TITLE becomes a
        // program grid in onCreateViewHolder.
        return mDataList.get(position).getType();
    }

    /**
     * Reports single taps that reach the RecyclerView itself. A ViewGroup's touch listener runs
     * only for events no child handled, so taps on clickable items do not trigger it. Every
     * callback returns false, so the RecyclerView still handles the events and scrolling keeps
     * working. Calling this again on the same RecyclerView replaces the earlier touch listener.
     */
    private void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener onClickListener) {
        if (recyclerView == null) {
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onClickListener != null) {
                    onClickListener.onClick(recyclerView);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        recyclerView.setOnTouchListener((v, event) -> {
            if (v instanceof RecyclerView) {
                return gestureDetector.onTouchEvent(event);
            } else {
                return false;
            }
        });
    }


    /******** 标题 *******/
    static class TitleViewHolder extends YstBaseRecyclerViewHolder {

        TextView tvTime;
        ImageView ivPoint;

        public TitleViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            ivPoint = view.findViewById(R.id.iv_point);
        }
    }

    /******* 内容 ******/
    static class ContentViewHolder extends YstBaseRecyclerViewHolder {

        RecyclerView mRecyclerView;

        public ContentViewHolder(View view) {
            super(view);
            mRecyclerView = view.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Receives the program whose delete control was tapped in any grid.
     */
    public interface OnDeleteClickListener {
        void onDelete(YstTvUserProgram program);
    }

    public void setDeleteClickListener(OnDeleteClickListener listener) {
        this.mDeleteClickListener = listener;
    }
}
