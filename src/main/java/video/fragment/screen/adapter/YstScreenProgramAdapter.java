/*
 * Shows a grid of program series, one item per bean in the base adapter's mDataList, each with a
 * name, a vertical poster and up to four corner badge images, all loaded through YstGlideUtils.
 * onCreateViewHolder inflates the item layout, and ScreenChildHolder looks up its views once per
 * holder. onBindViewHolder fills those views from the bean at the bound position. Clicks go to an
 * optional OnItemClickListener, with the position that was captured when the item was bound.
 */
package video.fragment.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstScreenProgramBean;

public class YstScreenProgramAdapter extends YstBaseRecyclerViewAdapter<YstScreenProgramBean.FilterProgramSeriesBean> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;


    public YstScreenProgramAdapter(Context context){
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the adapter's own list through a cast, not a copy, so changes to it change the
     * adapter's data. When mDataList is null it returns a new empty list that the adapter does not
     * keep.
     */
    public ArrayList<YstScreenProgramBean.FilterProgramSeriesBean> getList() {
        if (mDataList != null) {
            return (ArrayList<YstScreenProgramBean.FilterProgramSeriesBean>) mDataList;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.yst_item_screen_program, parent, false);
        return new ScreenChildHolder(itemView);
    }

    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final YstScreenProgramBean.FilterProgramSeriesBean bean = mDataList.get(position);
        // A null bean returns before any view is touched, so a reused holder keeps the text,
        // images and click listener from its last bind.
        if (bean == null) return;
        ScreenChildHolder viewHolder = (ScreenChildHolder) holder;
        //标题判断
        viewHolder.mText.setText(bean.getName());
        //图片
        YstGlideUtils.load(mContext, bean.getVerticalPosterAddr(), viewHolder.mIcon);
        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; position is the value from the bind that made this click handler.
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        //标签
        viewHolder.iv_up_left_vip.setVisibility(View.GONE);
        viewHolder.iv_down_left_vip.setVisibility(View.GONE);
        viewHolder.iv_up_right_vip.setVisibility(View.GONE);
        viewHolder.iv_down_right_vip.setVisibility(View.GONE);
        // All four badges were hidden just above because holders are reused; without that, badges
        // from a previously bound item would stay visible. Each corner entry then loads into and
        // shows only its own slot.
        List<YstScreenProgramBean.FilterProgramSeriesBean.CornerBean> cornerBeans = bean.getCorner();
        if (cornerBeans != null && cornerBeans.size() > 0) {
            // Position codes 1 to 4 pick a corner; any other code matches no branch and is
            // ignored. When two entries share a code, the later one loads into the same view over
            // the earlier one.
            for (YstScreenProgramBean.FilterProgramSeriesBean.CornerBean cornerBean : cornerBeans) {
                //位置判断:1:左上，2，左下，3：右上，4：右下
                if (cornerBean.getPosition() == 1) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_up_left_vip);
                    viewHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                }
                if (cornerBean.getPosition() == 2) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_down_left_vip);
                    viewHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                }
                if (cornerBean.getPosition() == 3) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_up_right_vip);
                    viewHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                }
                if (cornerBean.getPosition() == 4) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_down_right_vip);
                    viewHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    static class ScreenChildHolder extends YstBaseRecyclerViewHolder {
        YstRoundedAllImageView mIcon;
        TextView mText;
        ImageView iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;
        public ScreenChildHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.grid_image);
            // Converts 8 dp to pixels and hands the result to the rounded image view, once per
            // holder.
            mIcon.setDip2px(YstPxUtils.dip2px(8.0F));
            mText = itemView.findViewById(R.id.grid_text);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        }
    }
    /**
     * Receives the clicked item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
