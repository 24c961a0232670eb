/*
 * Binds live-program beans to rows showing name, start-end time, a state tag, a play animation and
 * a subscribe label; the base adapter's empty-view holder is created and skipped separately. Each
 * bind first resets colours and the animation, then applies the look for the program's state,
 * because a recycled row still carries the styling of the program it showed before. Row taps and
 * subscribe-label taps go to the registered listener with the bound position. Row taps on programs
 * flagged as miracast are ignored.
 */
package video.fragment.live.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstDateUtils;

import java.text.MessageFormat;
import java.util.List;

import video.bean.YstLiveDetailProgramListBean.ContentBean.ProgramsBean;

public class YstLiveBroadProgramAdapter extends YstBaseRecyclerViewAdapter<ProgramsBean> {
    private YstOnProClickListener proClickListener;
    /**
     * Holds the masked night-mode bits from the last isNightMode call; only that method writes it.
     */
    private int currentMode;

    public YstLiveBroadProgramAdapter(Context context) {
        this.mContext = context;
    }

    public void setProClickListener(YstOnProClickListener proClickListener) {
        this.proClickListener = proClickListener;
    }

    /**
     * Turns on the base adapter's showEmptyView flag before handing the list to the
     * single-argument setDataList.
     */
    public void setDataList(List<ProgramsBean> programlist, int selectPosition) {
        showEmptyView = true;
        setDataList(programlist);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter gets the first chance to create a holder; a program row is inflated
        // only when it returns null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_live_adapter_program_item, parent, false);
            holder = new YstRecViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Empty-view holders have no program bean behind them, so binding stops here.
        if (holder instanceof YstEmptyViewHolder) {
            return;
        }
        YstRecViewHolder recViewHolder = (YstRecViewHolder) holder;
        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) recViewHolder.itemView.getLayoutParams();
        // Both branches set all four margins because a recycled row keeps its old layout params; a
        // former last row would otherwise keep its 31dp bottom margin.
        if (position == mDataList.size() - 1) { //最后一条：上下Margin均为31dp
            marginLayoutParams.leftMargin = YstPxUtils.dip2px(20f);
            marginLayoutParams.rightMargin = YstPxUtils.dip2px(20f);
            marginLayoutParams.topMargin = YstPxUtils.dip2px(31f);
            marginLayoutParams.bottomMargin = YstPxUtils.dip2px(31f);
        } else {//条目的其他位置上Margin为31dp，下Margin为0dp；
            marginLayoutParams.leftMargin = YstPxUtils.dip2px(20f);
            marginLayoutParams.rightMargin = YstPxUtils.dip2px(20f);
            marginLayoutParams.topMargin = YstPxUtils.dip2px(31f);
            marginLayoutParams.bottomMargin = YstPxUtils.dip2px(0f);
        }
        // The edited params are set back so the view picks up the new margins.
        recViewHolder.itemView.setLayoutParams(marginLayoutParams);
        // Steps below reset defaults first; state branches then override only what differs.
        ProgramsBean programsBean = mDataList.get(position);
        recViewHolder.mName.setText(programsBean.getProgramName());
        // White is the default name colour; only the live state below changes it.
        recViewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.yst_color_ffffff));
        // Start and end times are in seconds and scaled to milliseconds first; a start of 3,600 s
        // becomes 3,600,000 ms before HH:mm formatting.
        String startTime = YstDateUtils.timeStamp2Date(programsBean.getStartTime() * 1000L, "HH:mm");
        String endTime = YstDateUtils.timeStamp2Date(programsBean.getEndTime() * 1000L, "HH:mm");
        recViewHolder.mTime.setText(MessageFormat.format("{0}-{1}", startTime, endTime));
        recViewHolder.mTime.setTextColor(mContext.getResources().getColor(R.color.yst_color_50_FFFFFF));

        //初始化播放动画
        recViewHolder.mImgPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
        // The animation set just above is read back as an AnimationDrawable; setOneShot(false)
        // makes it loop while running.
        AnimationDrawable curDrawable = (AnimationDrawable) recViewHolder.mImgPlay.getBackground();
        curDrawable.setOneShot(false);

        // 根据节目状态设置标签和播放动画
        if (programsBean.getState() == -1) {
            // State -1 is the replay case: white tag, hidden play icon, and any animation still
            // running from a recycled live row is stopped.
            recViewHolder.mTvState.setText(mContext.getResources().getText(R.string.yst_live_replay));
            recViewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.yst_color_ffffff));
            recViewHolder.mTvState.setBackgroundResource(R.drawable.yst_bg_shape_ffffff_4);
            recViewHolder.mImgPlay.setVisibility(View.INVISIBLE);
            if (curDrawable.isRunning()) {
                curDrawable.stop();
            }
        } else if (programsBean.getState() == 0) {
            // State 0 is the only case that highlights name and time in cyan, shows the play icon
            // and starts the looping animation.
            recViewHolder.mTvState.setText(mContext.getResources().getText(R.string.yst_live_watch));
            recViewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.yst_color_ffffff));
            recViewHolder.mTvState.setBackgroundResource(R.drawable.yst_bg_shape_ffffff_4);
            recViewHolder.mTime.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
            recViewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
            recViewHolder.mImgPlay.setVisibility(View.VISIBLE);
            //开始动画
            curDrawable.start();
        } else {
            // Any state other than -1 or 0 gets the upcoming style, with a dimmed tag and the
            // animation stopped.
            recViewHolder.mTvState.setText(mContext.getResources().getText(R.string.yst_live_future));
            recViewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.yst_color_50_FFFFFF));
            recViewHolder.mTvState.setBackgroundResource(R.drawable.yst_bg_shape_live_unplay);
            recViewHolder.mImgPlay.setVisibility(View.INVISIBLE);
            if (curDrawable.isRunning()) {
                curDrawable.stop();
            }
        }
        // A non-null user program record selects the subscribed label and the cyan colour; null
        // gives the unsubscribed label in white.
        if (programsBean.getUserProgram() != null) {
            recViewHolder.mTvSubscribe.setText(mContext.getResources().getText(R.string.yst_live_subscribe));
            recViewHolder.mTvSubscribe.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
        } else {
            recViewHolder.mTvSubscribe.setText(mContext.getResources().getText(R.string.yst_live_unsubscribe));
            recViewHolder.mTvSubscribe.setTextColor(mContext.getResources().getColor(R.color.yst_color_ffffff));
        }

        // 如果是推送控制的节目，标签蓝色并显示 投屏中 ,不能点击进入播放，只能取消预约
        if (programsBean.isMiracast()) {
            // Miracast replaces only the tag text and colour set above; the tag background, play
            // icon and animation keep the look of the program's state.
            recViewHolder.mTvState.setText(mContext.getResources().getText(R.string.yst_live_in_miracast));
            recViewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
        }

        // The lambda captures this bind's bean and position, so the miracast check uses the
        // program shown when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            // 如果是推送控制的节目，不能点击进入播放，只能取消预约
            if (programsBean.isMiracast()) {
                return;
            }
            if (proClickListener != null) {
                proClickListener.onProgramItemClick(view, position);
            }

        });

        // Subscribe taps are forwarded even for miracast programs, leaving unsubscribing as their
        // only action.
        recViewHolder.mTvSubscribe.setOnClickListener(view -> {
            if (proClickListener != null) {
                proClickListener.onProgramSubscribeClick(view, position);
            }
        });

    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class YstRecViewHolder extends YstBaseRecyclerViewHolder {
        TextView mName;
        TextView mTime;
        TextView mTvState;
        TextView mTvSubscribe;
        LinearLayout mllBackground;
        ImageView mImgPlay;

        public YstRecViewHolder(View itemView) {
            super(itemView);
            mllBackground = itemView.findViewById(R.id.ll_background);
            mImgPlay = itemView.findViewById(R.id.img_play);
            mName = itemView.findViewById(R.id.tv_name);
            mTime = itemView.findViewById(R.id.tv_time);
            mTvState = itemView.findViewById(R.id.tv_state);
            mTvSubscribe = itemView.findViewById(R.id.tv_subscribe);

        }
    }

    public boolean isNightMode() {
        // Masks the night bits out of uiMode; only UI_MODE_NIGHT_YES returns true, while NO and
        // UNDEFINED both return false.
        currentMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }


    /**
     * Both callbacks get the tapped view and the position captured when the row was bound.
     */
    public interface YstOnProClickListener {
        void onProgramItemClick(View view, int position);

        void onProgramSubscribeClick(View view, int position);
    }
}
