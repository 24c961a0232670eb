/*
 * Shows a horizontal row of numbered episode tiles under a title that carries the episode count,
 * and a status line. When there are more than six episodes, a more indicator opens a popup grid
 * that shares the row's adapter, sized and placed over the grandparent view. Tapping a tile other
 * than the playing one updates currentEpisode, reports the tapped bean to the callback, closes the
 * popup and rebinds so the new tile is highlighted. setData must run before any tap or
 * setCurrentPlay, because those read the bean and adapter it sets; popup and mAppContext come from
 * the base layout.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVEpisodeSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    private RecyclerView episodeList;
    private TextView titleText;

    private ImageView moreIndicator;

    private EpisodeAdapter adapter;

    private MGSVEpisodeSectionBean mMGSVEpisodeSectionBean;
    /**
     * Content id (pID) of the playing episode; each tile compares its bean's pID against it to
     * decide the highlight, and taps and setCurrentPlay overwrite it.
     */
    private String currentEpisode;
    /**
     * Kept to inflate the popup layout and to load the highlight drawable.
     */
    private Context mContext;

    private IMGSVUserAndSDKCallback mMGSVClickEventsCallback;

    private TextView tvAlbumStatus;

    public MGSVEpisodeSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_episode_section;
    }

    private void initWidgets(Context context) {
        mContext = context;

        // Attaches the layout to this view first, because the bindView lookups below search its
        // children.
        inflate(context, getResLayoutId(), this);

        titleText = (TextView) bindView(R.id.title_text);
        tvAlbumStatus = (TextView) bindView(R.id.tv_album_status);

        // Unlike the other lookups, this passes the view itself, which acts as the click listener;
        // onClick reacts only to this indicator.
        moreIndicator = (ImageView) bindView(R.id.more_indicator, this);

        episodeList = (RecyclerView) bindView(R.id.item_list);

        // A horizontal manager lays the episodes out as one side-scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(episodeList.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        episodeList.setLayoutManager(linearLayoutManager);
    }

    public void setData(MGSVEpisodeSectionBean mMGSVEpisodeSectionBean, String currentEpisode,
                        String title, IMGSVUserAndSDKCallback _mMGSVClickEventsCallback) {
        mMGSVClickEventsCallback = _mMGSVClickEventsCallback;

        this.currentEpisode = currentEpisode;

        this.mMGSVEpisodeSectionBean = mMGSVEpisodeSectionBean;

        // Appends the list size in parentheses, e.g. title "Episodes" with 12 beans gives
        // "Episodes(12)".
        final String finaltitle = title + '(' + mMGSVEpisodeSectionBean.getEpisodes().size() + ')';
        titleText.setText(finaltitle);

        // With a null status the status view keeps whatever text it already had.
        if (this.mMGSVEpisodeSectionBean != null && this.mMGSVEpisodeSectionBean.getStatusTime() != null) {
            tvAlbumStatus.setText(this.mMGSVEpisodeSectionBean.getStatusTime());
        }

        // A new adapter is built on every call; the popup and the tap handlers reuse this one
        // instance.
        adapter = new EpisodeAdapter(mMGSVEpisodeSectionBean.getEpisodes());
        // INVISIBLE keeps the indicator's space in the layout; 6 episodes hide it, 7 show it.
        moreIndicator.setVisibility(mMGSVEpisodeSectionBean.getEpisodes().size() <= 6 ? View.INVISIBLE : View.VISIBLE);

        episodeList.setAdapter(adapter);
        // Scrolls to the first bean whose pID matches, two positions early so the playing tile is
        // not flush with the left edge; a match at index 5 scrolls to 3, and no match leaves the
        // scroll alone.
        for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
            if (mMGSVEpisodeSectionBean.getEpisodes().get(i).getpID()
                    .equals(MGSVEpisodeSection.this.currentEpisode)) {
                episodeList.scrollToPosition(i - 2);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_indicator) {
            showPopEpisode();
        }
    }

    /**
     * Dismisses any open popup first, so at most one exists at a time.
     */
    private void showPopEpisode() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupEpisode = inflater.inflate(R.layout.mgsv_playdetail_episode_popup, null);

        ((TextView) popupEpisode.findViewById(R.id.title_status)).setText(mMGSVEpisodeSectionBean.getStatusTime());
        ((TextView) popupEpisode.findViewById(R.id.title_text)).setText(titleText.getText());

        RecyclerView el = (RecyclerView) popupEpisode.findViewById(R.id.episode_list);
        // Five columns, so 12 episodes fill two full rows and a third row of two.
        el.setLayoutManager(new GridLayoutManager(el.getContext(), 5));
        el.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds only an 8dp bottom gap under each cell; left, right and top offsets stay
                // zero.
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
            }
        });
        // Reuses the row's adapter, so both lists bind through setEpisode with the same data and
        // tap handlers.
        el.setAdapter(adapter);

        try {
            // The popup takes the visible size of the grandparent view, e.g. a rect from left 0 to
            // right 1080 and top 600 to bottom 2000 gives 1080 by 1400; any exception here is
            // printed and no popup is shown.
            View torrentPlayView = (View) getParent().getParent();
            Rect location = new Rect();
            torrentPlayView.getGlobalVisibleRect(location);
            int pW = location.right - location.left;
            int pH = location.bottom - location.top;

            popup = new PopupWindow(popupEpisode, pW, pH);
            View close = popupEpisode.findViewById(R.id.close_button);
            // Clearing the field after dismissing lets the next open and the tile taps see that no
            // popup is showing.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });
            int[] loc = new int[2];
            torrentPlayView.getLocationInWindow(loc);
            // The animation style is set before the popup is shown, so it applies to this showing.
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            popup.showAtLocation(torrentPlayView, Gravity.TOP, loc[0],
                    loc[1]);
            popup.showAtLocation(torrentPlayView, Gravity.TOP, loc[0],
                    724);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A bare holder; all per-item views are looked up in setEpisode on every bind.
     */
    @SuppressWarnings("NullableProblems")
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    class EpisodeAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVContentInfoDataBean> episodes;

        public EpisodeAdapter(List episodes) {
            this.episodes = episodes;
        }

        @Override
        public com.zendarel.video.components.widgets.MGSVEpisodeSection.SimpleViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                                        int viewType) {
            // Inflated without a parent; setEpisode then gives the tile explicit LinearLayout
            // parameters.
            View view = View.inflate(parent.getContext(),
                    R.layout.mgsv_playdetail_episode_item, null);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, final int position) {
            // Delegates to the outer class so the row and the popup grid bind items the same way.
            MGSVEpisodeSection.this.setEpisode(holder.itemView, position, episodes.get(position));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    /**
     * Makes each tile a 55dp square with an 8dp right margin and labels it position + 1, so index
     * 0 shows "1".
     */
    private void setEpisode(View episodeView, final int position, final MGSVContentInfoDataBean bean) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.width = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        params.height = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        params.rightMargin = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
        episodeView.setLayoutParams(params);

        final TextView episodeText = (TextView) episodeView.findViewById(R.id.episode_text);
        episodeText.setText(String.valueOf(position + 1));


        final ImageView tagText = (ImageView) episodeView.findViewById(R.id.tag_text);
        // INVISIBLE keeps the tag's space so labels stay aligned across tiles.
        if (bean.isLimitedTimeTips()) {
            tagText.setVisibility(View.INVISIBLE);
        } else {
            MGSVViewTools.setTag(mAppContext, tagText, bean.getTip_code(), false);
        }

        final String contentId = bean.getpID();
        if (contentId != null && contentId.equals(currentEpisode)) {
            // The playing episode gets the highlight drawable; 0xFFFFFF as an int has zero alpha,
            // so other tiles get a transparent background.
            episodeText.setBackground(mContext.getResources().getDrawable(R.drawable.background_current_episode));
        } else {
            episodeText.setBackgroundColor(0xFFFFFF);
        }
        episodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null id or a tap on the playing episode does nothing, so the callback fires
                // only when the episode changes.
                if (contentId == null || contentId.equals(MGSVEpisodeSection.this.currentEpisode)) {
                    //当前播放集则点击无效
                    return;
                }

                // Set before the callback runs, so a caller that reads or resets the current
                // episode from inside the callback sees the new id.
                MGSVEpisodeSection.this.currentEpisode = contentId;

                if (MGSVEpisodeSection.this.mMGSVClickEventsCallback != null){
                    Map<String, Object> contentInfo = new HashMap<>();
                    // The tapped bean is passed under the key "MGSVContentInfoDataBean" together
                    // with the episode item click event.
                    contentInfo.put("MGSVContentInfoDataBean", bean);
                    MGSVEpisodeSection.this.mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST, contentInfo);
                }

                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                }

                MGSVEpisodeSection.this.currentEpisode = contentId;

                // Reattaching the adapter makes the row drop its views and bind again from
                // scratch.
                episodeList.setAdapter(adapter);

                for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
                    if (mMGSVEpisodeSectionBean.getEpisodes().get(i).getpID()
                            .equals(MGSVEpisodeSection.this.currentEpisode)) {
                        episodeList.scrollToPosition(i - 2);
                        break;
                    }
                }

                // Rebinds every tile so the highlight moves from the old episode to the new one.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Moves the highlight and scroll to cid without calling the callback; it relies on the bean
     * and adapter from setData.
     */
    public void setCurrentPlay(String cid) {
        this.currentEpisode = cid;
        episodeList.setAdapter(adapter);

        for (int i = 0; i < mMGSVEpisodeSectionBean.getEpisodes().size(); i++) {
            if (mMGSVEpisodeSectionBean.getEpisodes().get(i).getpID()
                    .equals(MGSVEpisodeSection.this.currentEpisode)) {
                episodeList.scrollToPosition(i - 2);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Picks a scroll method by where position falls relative to the visible children. Before the
     * first one, it smooth-scrolls there, clamped at 0. Within the visible range, it scrolls by
     * that child's top offset: with first 3, last 8 and position 5, it uses child index 2. Past
     * the last one, it smooth-scrolls to the position. Any exception is swallowed.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        try {
            // 第一个可见位置
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            // 最后一个可见位置
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (position < firstItem) {
                // 第一种可能:跳转位置在第一个可见位置之前
                int smoothPos = 0;
                if (position >= 0) {
                    smoothPos = position;
                }
                mRecyclerView.smoothScrollToPosition(smoothPos);
            } else if (position <= lastItem) {
                // 第二种可能:跳转位置在第一个可见位置之后
                // 在当前屏幕,利用smoothScrollBy来滑动
                int movePos = position - firstItem;
                if (movePos >= 0 && movePos < mRecyclerView.getChildCount()) {
                    View childView = mRecyclerView.getChildAt(movePos);
                    int top = childView.getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                }
            } else {
                // 第三种可能:跳转位置在最后可见项之后
                mRecyclerView.smoothScrollToPosition(position);
            }
        } catch (Exception e) {

        }
    }
}
