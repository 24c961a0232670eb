/*
 * A ViewPager adapter in which each page is a pull-to-refresh list of TV channels for one menu
 * entry. When a page is attached to the window, it either reuses the TV data already stored on its
 * menu entry or loads it with two chained requests: first the layout page for the entry's path,
 * then the TV data for the vomsId found there. The result is stored back on the menu entry, so
 * later attachments need no network. Any failure shows a retry text that restarts the same chain.
 * The nested LiveListRecyclerAdapter binds each channel row and routes its clicks.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MGSVDisplayComponentNarBarOneViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Set by reference in setData; each entry also serves as the cache for its page's TV data
     * through setMGSVTvDataBean.
     */
    private ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeanList;

    public MGSVDisplayComponentNarBarOneViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // No list yet means no pages, so instantiateItem is never reached while the list is null.
        return null != menusBeanList ? menusBeanList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and added to the container only at the end; the page holds the
        // list, a loading overlay and a retry text.
        final View contentView = View.inflate(mContext, R.layout.mgsv_display_component_nav_bar_one_viewpager, null);
        final LRecyclerView recyclerView = (LRecyclerView) contentView.findViewById(R.id.recycler_view);
        final FrameLayout loadingView = (FrameLayout) contentView.findViewById(R.id.loading_view);
        final TextView retryBtnTextView = (TextView) contentView.findViewById(R.id.retry_btn_text_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Children are recycled when the RecyclerView is detached, which happens when the page
        // leaves the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each row gets 20dp below and 10dp on each side; on a density of 3 that is 60px bottom
        // and 30px left and right.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mContext, 20);
                outRect.left = MGSVViewDisplayUtil.dp2px(mContext, 10);
                outRect.right = MGSVViewDisplayUtil.dp2px(mContext, 10);
            }
        });
        // Pulling down reruns the whole request chain after 500ms for the same captured position,
        // replacing the stored data.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取数据以及组装
                        getAndDealData(position, recyclerView, loadingView, retryBtnTextView);
                    }
                }, 500);
            }
        });
        // Loading starts on attach rather than at inflation, so every reattachment checks the
        // cached data first; detaching does nothing.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                MGSVLogUtil.d("LiveListTabAdapter", "onViewAttachedToWindow position:" + position);
                // With no stored data the network chain runs; otherwise the list is built straight
                // from the stored data without any request.
                if (null == menusBeanList.get(position).getMGSVTvDataBean()) {
                    getAndDealData(position, recyclerView, loadingView, retryBtnTextView);
                } else {
                    LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(new LiveListRecyclerAdapter(mContext, menusBeanList.get(position).getMGSVTvDataBean().getDataList(), R.layout.mgsv_display_component_nav_bar_one_viewpager_item));
                    recyclerView.setAdapter(mLRecyclerViewAdapter);
                    loadingView.setVisibility(View.GONE);
                    retryBtnTextView.setVisibility(View.GONE);
                    recyclerView.setPullRefreshEnabled(true);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
        container.addView(contentView);
        return contentView;
    }

    /**
     * Shows the loading overlay and hides retry, then requests the layout page and, on success,
     * the TV data. UI changes are posted to the RecyclerView so they run on its thread, and every
     * failure branch ends in dealWithRequestFailed.
     */
    private void getAndDealData(final int position, final LRecyclerView recyclerView, final FrameLayout loadingView,
                                final TextView retryBtnTextView) {
        loadingView.setVisibility(View.VISIBLE);
        retryBtnTextView.setVisibility(View.GONE);
        MGSVServer.getMGSVServer(mContext.getApplicationContext()).
                getDisplayLayoutPages(menusBeanList.get(position).getPath(), false, new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Takes the first component of the first group; an empty groups or
                            // components list, or a component of another type, throws and is
                            // caught below as a failure.
                            MGSVGroupItemComponentBean item = (MGSVGroupItemComponentBean) ((MGSVGroupItemBean) MGSVParseTools.parseMGSVGroupBean(response).getGroups().get(0)).getComponents().get(0);
                            // A missing or empty vomsId ends the chain as a failure without a
                            // second request.
                            String vomsID = item.getExtraDataNew().optString("vomsId");
                            if (!TextUtils.isEmpty(vomsID)) {
                                MGSVServer.getMGSVServer(mContext).getTVData(vomsID,
                                        new MGSVNetHandler() {
                                            @Override
                                            public void onSuccess(String response) {
                                                try {
                                                    final MGSVTVDataBean mgsvTvDataBean = MGSVParseTools.parseMGSVTVDataBean(response);
                                                    if (null != mgsvTvDataBean) {
                                                        // Stored before the UI post, so a page that
                                                        // reattaches later finds the data even if this post
                                                        // has not run yet.
                                                        menusBeanList.get(position).setMGSVTvDataBean(mgsvTvDataBean);
                                                        recyclerView.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // After a refresh the adapter already exists and is
                                                                // updated in place; on the first load a new wrapped
                                                                // adapter is created.
                                                                if (null != recyclerView.getAdapter()) {
                                                                    LiveListRecyclerAdapter adapter = ((LiveListRecyclerAdapter) ((LRecyclerViewAdapter) recyclerView.getAdapter()).getInnerAdapter());
                                                                    adapter.setData(menusBeanList.get(position).getMGSVTvDataBean().getDataList());
                                                                } else {
                                                                    LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(new LiveListRecyclerAdapter(mContext, menusBeanList.get(position).getMGSVTvDataBean().getDataList(), R.layout.mgsv_display_component_nav_bar_one_viewpager_item));
                                                                    recyclerView.setAdapter(mLRecyclerViewAdapter);
                                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                                    recyclerView.setPullRefreshEnabled(true);
                                                                    recyclerView.setLoadMoreEnabled(false);
                                                                }
                                                                loadingView.setVisibility(View.GONE);
                                                                retryBtnTextView.setVisibility(View.GONE);
                                                                // Ends the pull-refresh indicator, passing the
                                                                // number of loaded channels.
                                                                recyclerView.refreshComplete(menusBeanList.get(position).getMGSVTvDataBean().getDataList().size());
                                                            }
                                                        });
                                                    } else {
                                                        dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                                                    }

                                                } catch (Exception e) {
                                                    // A parse error in the TV data is handled exactly
                                                    // like a failed request.
                                                    MGSVLogUtil.w("MGSVDisplayComponentNarBarOneViewPagerAdapter", "e:" + e);
                                                    dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                                                }

                                            }

                                            @Override
                                            public void onFail(String reason) {
                                                dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                                            }
                                        });
                            } else {
                                dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                            }
                        } catch (Exception e) {
                            MGSVLogUtil.w("MGSVDisplayComponentNarBarOneViewPagerAdapter", "e:" + e);
                            dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                        }
                    }

                    @Override
                    public void onFail(String response) {
                        dealWithRequestFailed(retryBtnTextView, position, recyclerView, loadingView);
                    }
                });
    }

    /**
     * On the RecyclerView's thread, wires the retry text to restart the full chain, shows it,
     * hides loading and ends any running refresh. It reports the count of previously stored
     * channels, or 0 when nothing was ever loaded.
     */
    private void dealWithRequestFailed(final TextView retryBtnTextView, final int position, final LRecyclerView recyclerView, final FrameLayout loadingView) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                retryBtnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAndDealData(position, recyclerView, loadingView, retryBtnTextView);
                    }
                });
                retryBtnTextView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                MGSVTVDataBean cachedBean = menusBeanList.get(position).getMGSVTvDataBean();
                recyclerView.refreshComplete(null != cachedBean ? cachedBean.getDataList().size() : 0);
            }
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the TV data stored on the menu entry survives for the next
        // instantiation.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing list or an out-of-range position gives an empty title instead of throwing.
        return (null != menusBeanList && menusBeanList.size() > 0 && position >= 0 && position < menusBeanList.size()) ? menusBeanList.get(position).getTitle() : "";
    }

    /**
     * Keeps the caller's list by reference and does not notify the pager; getCount reads it on the
     * next pager update.
     */
    public void setData(ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeens) {
        menusBeanList = menusBeens;
    }


    /**
     * Non-static inner class, so it uses the outer adapter's mContext for images and routing.
     */
    public class LiveListRecyclerAdapter extends MGSVBaseRecyclerViewAdapter<MGSVTVDataBean.DataListItem> {

        /**
         * Private, so only the outer adapter creates it, always wrapped in an
         * LRecyclerViewAdapter.
         */
        private LiveListRecyclerAdapter(Context context, List<MGSVTVDataBean.DataListItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MGSVLogUtil.d("NarBarOneViewPagerAdapter", "onCreateViewHolder");
            // Inflating against the parent without attaching gives the row RecyclerView layout
            // params.
            View root = layoutInflater.inflate(layoutId, parent, false);
            return new LiveListHolder(root);
        }

        /**
         * Both bindData overrides are empty because all binding happens in onBindViewHolder.
         */
        @Override
        public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVTVDataBean.DataListItem bean) {

        }

        @Override
        public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVTVDataBean.DataListItem> dataList, int position) {

        }

        @Override
        public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
            MGSVLogUtil.d("NarBarOneViewPagerAdapter", "onBindViewHolder position:" + position);
            // A null item or an unexpected holder type leaves the row unbound.
            final MGSVTVDataBean.DataListItem data = dataList.get(position);
            if (null == holder || !(holder instanceof LiveListHolder) || null == data) {
                return;
            }
            LiveListHolder liveListHolder = (LiveListHolder) holder;
            // The image is requested at half the screen width by 100dp; a missing pics object
            // passes an empty URL.
            MGSVGlideTools.setImageWithGlide(mContext, null != data.getPics() ? data.getPics().getImage(false, false) : "",
                    MGSVViewDisplayUtil.getScreenWidth(mContext) / 2, MGSVViewDisplayUtil.dp2px(mContext, 100F),
                    liveListHolder.itemPics, false);
            liveListHolder.itemName.setText(data.getName());
            liveListHolder.nowPlayName.setText(null != data.getNow() ? data.getNow().getPlayName() : "");
            // A slot shows as "start - end", for example "19:00 - 20:00"; a missing now or next
            // programme leaves both its texts empty.
            liveListHolder.nowPlayTime.setText(null != data.getNow() ? data.getNow().getStartTime() + " - " + data.getNow().getEndTime() : "");
            liveListHolder.nextPlayName.setText(null != data.getNext() ? data.getNext().getPlayName() : "");
            liveListHolder.nextPlayTime.setText(null != data.getNext() ? data.getNext().getStartTime() + " - " + data.getNext().getEndTime() : "");
            // The route payload {"type":"JUMP_DETAIL_PAGE","params":{"contentID":pID}} is built
            // once per bind and captured by the click listener.
            final JSONObject json = new JSONObject();
            JSONObject params = new JSONObject();
            try {
                json.put("type", "JUMP_DETAIL_PAGE");
                params.put("contentID", data.getpID());
                json.put("params", params);
            } catch (JSONException e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            liveListHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGSVLogUtil.d("NarBarOneViewPagerAdapter", "contentID:" + data.getpID());
                    MGSVRouterUtils.doAction(mContext, json.toString(), data.getVideoType(),
                            null != data.getPics() ? data.getPics().getImage(false, false) : "");
                }
            });
        }

        /**
         * When a list already exists, its contents are replaced in place and the base adapter
         * keeps the same list instance. Otherwise the argument is adopted by reference.
         */
        public void setData(List<MGSVTVDataBean.DataListItem> dataList) {
            if (null != this.dataList) {
                this.dataList.clear();
                this.dataList.addAll(dataList);
            } else {
                this.dataList = dataList;
            }
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's views once so binding does no findViewById calls.
         */
        class LiveListHolder extends MGSVBaseRecyclerViewHolder {
            private View itemView;
            private ImageView itemPics;
            private TextView itemName;
            private TextView nowPlayName;
            private TextView nowPlayTime;
            private TextView nextPlayName;
            private TextView nextPlayTime;

            private LiveListHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                itemPics = (ImageView) itemView.findViewById(R.id.item_pics);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
                nowPlayName = (TextView) itemView.findViewById(R.id.now_play_name);
                nowPlayTime = (TextView) itemView.findViewById(R.id.now_play_time);
                nextPlayName = (TextView) itemView.findViewById(R.id.next_play_name);
                nextPlayTime = (TextView) itemView.findViewById(R.id.next_play_time);
            }
        }
    }

}
