/*
 * Screen that lists filter categories above a three-column grid of programs and pages through
 * results. The presenter first delivers the filter types (tag 0), which fill the filter list and
 * trigger the first program request. A fresh result set arrives as tag 1 and replaces the grid,
 * while tag 2 appends the next page. The fields isRefresh, isLoad and isNextData decide whether
 * pull-to-refresh, load-more and scroll-driven preloading may start a request, and every success
 * or error path resets them. Picking filters also rebuilds the collapsed toolbar title from the
 * chosen values.
 */
package video.fragment.screen;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.swipetoloadlayout.YstOnLoadMoreListener;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import video.bean.YstScreenProgramBean;
import video.bean.YstScreenTypeBean;
import video.contract.YstScreenedContract;
import video.fragment.screen.adapter.YstScreenProgramAdapter;
import video.fragment.screen.adapter.YstScreenTypeAdapter;
import video.presenter.YstScreenedPresenter;
import video.util.YstMorePageExposeUtil;
import video.util.YstSyncScreenManager;

public class YstScreenedFragment extends BaseYstMvpFragment<YstScreenedContract.YstPresenter> implements YstScreenedContract.YstView, YstOnRefreshListener, YstOnLoadMoreListener {

    private static final String TAG = "YstScreenedFragment";

    private RecyclerView recyclerScreenType;
    private YstScreenTypeAdapter mAdapter;
    private RecyclerView recyclerScreenProgram;
    private Toolbar tbTitle;
    private YstScreenProgramAdapter mProgramAdapter;
    private TextView tvHeaderTitle;
    private List<YstScreenTypeBean> screenTypeBean;
    private YstScreenProgramBean ystScreenProgramBean;
    private YstSwipeToLoadLayout swipeRefreshLayout;
    private LinearLayout llEmpty;
    private AppBarLayout abLayout;
    private CoordinatorLayout crdLayout;
    private String flowId;
    private int index;
    private boolean isRefresh;
    /**
     * The isLoad states: LOAD_FINISH means idle, and LOAD_MORE or LOAD_ADVANCE means that kind of
     * page request is in flight.
     */
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_MORE = 1;//加载更多
    private static final int LOAD_ADVANCE = 2;//提前加载
    private YstMorePageExposeUtil ystHomePageExposeUtil;

    @Override
    public YstScreenedContract.YstPresenter initPresenter() {
        return new YstScreenedPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_screen;
    }

    @Override
    protected void initView(View view) {
        llEmpty = view.findViewById(R.id.ll_empty);
        abLayout = view.findViewById(R.id.ab_layout);
        tbTitle = view.findViewById(R.id.tb_header_title);
        crdLayout = view.findViewById(R.id.crd_layout);
        tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        recyclerScreenType = view.findViewById(R.id.recycle_screen_type);
        recyclerScreenProgram = view.findViewById(R.id.swipe_target);
        swipeRefreshLayout = (YstSwipeToLoadLayout) view.findViewById(com.zalritix.videosdk.R.id.swipe_refresh_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The filter-type request starts here, and its tag-0 result uses mAdapter, which is only
        // assigned further down in this method.
        mPresenter.screenType(getContext());
        // Restores the values saved under the keys "flowId" and "index" when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            flowId = savedInstanceState.getString("flowId");
            index = savedInstanceState.getInt("index");
        }
        //screenType
        recyclerScreenType.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new YstScreenTypeAdapter(getContext());
        recyclerScreenType.setAdapter(mAdapter);
        //Program
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // A view type of -1 fills a whole row of 3 columns, and any other type takes one cell, so
        // with three normal items and a -1 item the normal ones share one row and the -1 item sits
        // alone on the next.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mProgramAdapter != null) {
                    int type = mProgramAdapter.getItemViewType(position);
                    if (type == -1) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
                return 0;
            }
        });
        recyclerScreenProgram.setLayoutManager(gridLayoutManager);
        mProgramAdapter = new YstScreenProgramAdapter(getContext());
        recyclerScreenProgram.setAdapter(mProgramAdapter);
        screenScroll("Tv".equals(YstWaterFallClickUtils.getInstance().getPlayType()));
        // Inflated with the swipe layout as parent so it gets that parent's layout params, but not
        // attached, because setRefreshHeaderView places it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.yst_zt_tv_new_header_view, swipeRefreshLayout, false);
        swipeRefreshLayout.setRefreshHeaderView(headerView);
    }

    /**
     * Holds the chosen filter labels, each prefixed with "·", and is rebuilt on every filter
     * click.
     */
    private String titleType = "";
    /**
     * Text for the collapsed toolbar title, starting at "全部" until a filter click replaces it.
     */
    private String title = "全部";
    /**
     * True while the last page held exactly YstScreenedPresenter.limit items, meaning more may
     * exist; it gates scroll preloading and is passed to the load-more footer.
     */
    private boolean isNextData = true;

    @Override
    protected void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        ystHomePageExposeUtil = YstMorePageExposeUtil.getInstance();
        ystHomePageExposeUtil.setRecyclerItemExposeListener(recyclerScreenProgram, new YstMorePageExposeUtil.OnItemExposeListener() {
            @Override
            public void onItemViewVisible(boolean isScrolled, int first, int last) {
                YstLogUtils.d(TAG, "onItemScroll" + first);
            }

            @Override
            public void onItemScroll(int position) {
                YstLogUtils.d(TAG, "onItemScroll" + position);
                //提前加载
                if (mProgramAdapter != null && mProgramAdapter.getList() != null) {
                    int size = mProgramAdapter.getList().size();
                    YstLogUtils.d("onItemViewVisible", "size:" + size + "position:" + position + "isNextLoadData:" + isNextData);
                    // The next page is fetched before the user reaches the end. If limit were 20,
                    // the threshold is (20+1)*3*1.2 = 75.6, so with 100 items loaded, scrolling
                    // past position 24 triggers a preload.
                    float preloadThreshold = (YstScreenedPresenter.limit + 1) * 3 * 1.2f;
                    if (size - position < preloadThreshold) {
                        if (isNextData) {
                            onAdvanceLoad();
                            return;
                        }
                    }
                }
            }
        });

        // A filter change restarts from the first page with the new selection and then rebuilds
        // the header title.
        mAdapter.setOnItemClickListener(new YstScreenTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                titleType = "";
                Map<String, String> seleted = mAdapter.getSelected();
                YstLogUtils.d("setOnItemClickListener:" + YstGsonUtils.objectToJson(seleted));
                mPresenter.screenProgram(getContext(), seleted);
                //拼接筛选条件作为顶部标题
                for (Map.Entry<String, String> entry : seleted.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String s = value.toString();
                    if (!s.equals("全部")) {
                        if (value.toString().equals("views_desc")) {
                            s = "最热";
                        } else if (value.toString().equals("date_desc")) {
                            s = "最新";
                        } else {
                            s = value.toString();
                        }
                        titleType = titleType + "·" + s;
                    }
                }
                title = "";
                String substring = titleType.substring(1);
                title = substring;
                tvHeaderTitle.setText(title);
            }
        });
        mProgramAdapter.setOnItemClickListener(new YstScreenProgramAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, and the item's search type, id,
                // ext info and position are passed to the detail page.
                ArrayList<YstScreenProgramBean.FilterProgramSeriesBean> list = mProgramAdapter.getList();
                if (list != null) {
                    YstScreenProgramBean.FilterProgramSeriesBean filterProgramSeriesBean = list.get(position);
                    if (filterProgramSeriesBean != null)
                        YstWaterFallClickUtils.getInstance().startDetailPager(getContext(), filterProgramSeriesBean.getSearchType(), filterProgramSeriesBean.getId(), "", "", "", "", filterProgramSeriesBean.getExtInfo(), position);
                }
            }
        });
        abLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                YstLogUtils.e(TAG, "verticalOffset : " + verticalOffset + "/" + appBarLayout.getTotalScrollRange());
                // The toolbar and title show only when the app bar is fully collapsed. With a
                // scroll range of 300, an offset of -300 shows them, and -299 hides them and makes
                // the toolbar transparent.
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                    tvHeaderTitle.setVisibility(View.GONE);
                    tbTitle.setVisibility(View.GONE);
                    tbTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    tvHeaderTitle.setVisibility(View.VISIBLE);
                    tbTitle.setVisibility(View.VISIBLE);
                    tbTitle.setBackgroundColor(getResources().getColor(R.color.yst_color_17202D));
                }
            }
        });
        // Tapping the collapsed title expands the app bar and jumps the grid back to its first
        // item, which together return the screen to its top.
        tvHeaderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (abLayout != null)
                    abLayout.setExpanded(true);//AppBarLayout滚动到头
                if (recyclerScreenProgram != null)
                    recyclerScreenProgram.scrollToPosition(0);//RecyclerView滚动到头

            }
        });
    }

    /**
     * Smooth-scrolls the given RecyclerView so the item at index ends aligned to the top edge.
     */
    public void moveToPosition(RecyclerView recyclerView, final int index) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The speed is 40 ms per inch spread over the screen density, so at 480 dpi each pixel
        // takes about 0.083 ms.
        final LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //每像素滑动耗时，约40毫秒滑动一英寸
                return 40f / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(index);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Scroll-driven preload of the next page. It does nothing during a pull-to-refresh or while
     * any page request, load-more or preload, is already running.
     */
    private void onAdvanceLoad() {
        if (isRefresh) {
            return;
        }
        if (isLoadState(isLoad)) {
            return;
        }
        YstLogUtils.e(TAG, "onMove+onAdvanceLoad2: ");
        isLoad = LOAD_ADVANCE;
        //发起网络请求
        Map<String, String> selected = mAdapter.getSelected();
        // Sends 2, the same value onLoadMore sends, and the tag-2 branch of onSuccess appends its
        // result to the grid.
        mPresenter.screenProgram(getContext(), selected, LOAD_ADVANCE);
    }

    /**
     * Only in "Tv" play mode does this register a listener that forwards the filter positions it
     * receives to the filter adapter, so the filter list follows the synced selection.
     */
    public void setScreenClick() {
        if ("Tv".equals(YstWaterFallClickUtils.getInstance().getPlayType())) {
            YstSyncScreenManager.getInstance().setVideoTypeListener(new YstSyncScreenManager.OnVideoTypeolListener() {
                @Override
                public void onVideoType(int[] positions) {
                    YstLogUtils.d("onVideoType" + YstGsonUtils.objectToJson(positions));
                    mAdapter.screenClick(positions);
                }
            });
        }
    }

    @Override
    public <T> void onSuccess(T data, int tag) {
        // With tag 0, a null list of filter types leaves the screen unchanged and no program
        // request is made.
        if (tag == 0) {
            screenTypeBean = (List<YstScreenTypeBean>) data;
            if (screenTypeBean == null) {
                return;
            }
            mAdapter.setData(screenTypeBean);
            mAdapter.setSortPosition(0);
            setScreenClick();
            // Posted to the filter list's queue so the selection is read after the new data and
            // sort position are applied, and then the first page is requested.
            recyclerScreenType.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> selected = mAdapter.getSelected();
                    YstLogUtils.d("onSuccess" + YstGsonUtils.objectToJson(selected));
                    mPresenter.screenProgram(getContext(), selected);
                }
            });
        } else if (tag == 1) {
            // Cleared before the null checks, so even an empty response ends the refresh state and
            // the load state (a failed load-more's fallback comes back as tag 1).
            isRefresh = false;
            isLoad = LOAD_FINISH;
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoadingMore(1, isLoadState(isLoad), isNextData);
            ystScreenProgramBean = (YstScreenProgramBean) data;
            if (ystScreenProgramBean == null) {
                return;
            }
            List<YstScreenProgramBean.FilterProgramSeriesBean> filterProgramSeries = ystScreenProgramBean.getProgramSeries();
            if (filterProgramSeries == null) {
                return;
            }
            int size = filterProgramSeries.size();
            YstLogUtils.d("ystScreenProgramBean" + size);
            if (size > 0) {
                // With limit 20, a page of 20 items keeps isNextData true, and a page of 13 sets
                // it false. An empty page leaves it unchanged and shows the empty view instead of
                // the list.
                isNextData = size == YstScreenedPresenter.limit ? true : false;
                mProgramAdapter.setDataList(filterProgramSeries);
                llEmpty.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mProgramAdapter.setDataList(filterProgramSeries);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.isLoading(false);
                llEmpty.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } else if (tag == 2) {
            // Appends the next page. An absent series counts as size 0, so isNextData becomes
            // false and further preloading stops.
            isLoad = LOAD_FINISH;
            ystScreenProgramBean = (YstScreenProgramBean) data;
            if (ystScreenProgramBean == null) {
                return;
            }
            int size1 = ystScreenProgramBean.getProgramSeries() != null ? ystScreenProgramBean.getProgramSeries().size() : 0;
            isNextData = size1 == YstScreenedPresenter.limit ? true : false;
            mProgramAdapter.addAll(ystScreenProgramBean.getProgramSeries());
            swipeRefreshLayout.setLoadingMore(1, isLoadState(isLoad), isNextData);
        }
    }

    @Override
    public void onError(String error, String code) {
        // Clears the refresh flag and the load state, and stops the spinners so paging can resume.
        isRefresh = false;
        isLoad = LOAD_FINISH;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoadingMore(1, isLoadState(isLoad), isNextData);
        }
    }

    /**
     * Pull-to-refresh is refused until a first page is loaded, and any refresh gesture scrolls the
     * grid to the top.
     */
    @Override
    public void onRefresh() {
        if (mAdapter == null || mProgramAdapter.getList() == null || mProgramAdapter.getList().size() <= 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        recyclerScreenProgram.scrollToPosition(0);
        if (isRefresh) {
            return;
        }
        Map<String, String> mSelect = mAdapter.getSelected();
        // It is also refused while the load-more footer is busy or no selection exists. Otherwise
        // isRefresh is set, which blocks preload and load-more until onSuccess tag 1 or onError
        // clears it.
        if (swipeRefreshLayout.isLoadingMore() || mSelect == null) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.screenProgram(getContext(), mSelect);
    }

    /**
     * Current page-load state, one of the three constants above, checked by onAdvanceLoad and
     * onLoadMore.
     */
    private int isLoad;

    @Override
    public void onLoadMore() {
        if (isRefresh) {
            return;
        }
        // Only a pending load-more blocks this; a preload in flight does not, unlike in
        // onAdvanceLoad.
        if (isLoad == LOAD_MORE) {
            return;
        }
        YstLogUtils.e(TAG, "onMove+onLoadMore2: " + isRefresh);
        isLoad = LOAD_MORE;
        //发起网络请求
        mPresenter.screenProgram(getContext(), mAdapter.getSelected(), 2);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        // Losing the network stops both spinners and turns off the layout's loading.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.isLoading(false);
        }
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
        if (swipeRefreshLayout != null) {
            // A regained connection, Wi-Fi here or mobile data below, turns loading on again.
            swipeRefreshLayout.isLoading(true);
        }
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isLoading(true);
        }
    }

    public void screenScroll(boolean isDead) {
    }

    /**
     * Returns true for LOAD_MORE or LOAD_ADVANCE, that is, whenever a page request is pending, and
     * this value is passed to the load-more footer.
     */
    public boolean isLoadState(int isLoad) {
        return isLoad != LOAD_FINISH;
    }

}
