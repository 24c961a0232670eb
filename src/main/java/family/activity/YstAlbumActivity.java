/*
 * Lists the user's albums in a three-column grid with pull-to-refresh. Every load calls
 * mPresenter.query(): on start, on tapping the retry text, on pulling down and on returning to the
 * screen. onSuccess with requestCode 3 stores the list in data and feeds the adapter. The private
 * helpers switch between the loading animation, the no-network view, the empty view and the list.
 * Tapping an item opens YstAlbumDetailActivity with that album's fields, and the send button opens
 * YstNewAlbumActivity.
 */
package family.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.smartfamily.R;

import family.adapter.YstAlbumAdapter;
import family.bean.YstQueryBean;
import family.contract.YstAlbumContract;
import family.presenter.YstAlbumPresenter;
import family.util.YstSpaceItemDecoration;

import java.util.List;

public class YstAlbumActivity extends BaseYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener, YstOnRefreshListener {
    private RecyclerView recycleAlbum;
    private YstAlbumAdapter ystAlbumAdapter;
    private TextView ivButtonSendAlbum;
    private YstSwipeToLoadLayout swipeRefreshLayout;
    /**
     * True while a pull-to-refresh query is outstanding; onRefresh ignores pulls until onSuccess
     * for requestCode 3 or onError clears it.
     */
    private boolean isRefresh;
    private LinearLayout rlNetError;
    private LinearLayout rlEmptyError;
    private TextView tvRefresh;
    private LottieAnimationView animationView;
    /**
     * Last list returned by the query; item clicks index into it by adapter position, so it must
     * match what the adapter shows.
     */
    private List<YstQueryBean.DataDTO> data;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_album;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("影集");


        recycleAlbum = findViewById(R.id.recycle_album);
        ivButtonSendAlbum = findViewById(R.id.iv_button_send_album);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Custom refresh header whose text label is hidden, leaving only the Lottie animation from
        // tv_refresh_dark.json.
        View view = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        TextView tvRefreshTitle = view.findViewById(R.id.tv_swipe_text);
        tvRefreshTitle.setVisibility(View.GONE);
        YstLottieAnimationView refreshHeader = view.findViewById(R.id.lottie_view);
        rlNetError = findViewById(R.id.rlNetError);
        tvRefresh = findViewById(R.id.tvRefresh);
        rlEmptyError = findViewById(R.id.rlEmptyError);

        animationView = findViewById(R.id.animation_view);

        refreshHeader.setAnimation("tv_refresh_dark.json");
        refreshHeader.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(view);
        //设置字体加粗
        TextPaint paint = ivButtonSendAlbum.getPaint();
        // Stroking the glyph outline as well as filling it thickens the text.
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.query();

        recycleAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        ystAlbumAdapter = new YstAlbumAdapter(this);
        recycleAlbum.addItemDecoration(new YstSpaceItemDecoration((int) getResources().getDimension(R.dimen.yst_dimen_20), (int) getResources().getDimension(R.dimen.yst_dimen_15), 0, true, 1));
        recycleAlbum.setAdapter(ystAlbumAdapter);
        if (ystAlbumAdapter != null) {
            ystAlbumAdapter.setOnItemClickListener(new YstAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(YstAlbumActivity.this, YstAlbumDetailActivity.class);
                    // Example: tapping position 2 reads data.get(2), so every extra describes the
                    // album drawn in that cell.
                    intent.putExtra("collectionName", data.get(position).getCollectionName());
                    intent.putExtra("collectionType", data.get(position).getCollectionType());
                    intent.putExtra("description", data.get(position).getDescription());
                    intent.putExtra("coverUrl", data.get(position).getCoverUrl());
                    // Concatenating "" sends the id as a String extra; the edit screen needs it
                    // as "collectionId" too.
                    intent.putExtra("collectionId", data.get(position).getId() + "");
                    intent.putExtra("code", data.get(position).getId() + "");
                    startActivity(intent);
                }
            });
        }
        // Until the first response the refresh layout stays hidden and only the loading animation
        // shows. Offline, the no-network view replaces it and the send button is hidden; the query
        // above was still sent, and its onSuccess or onError brings the refresh layout back.
        setLoadingViewVisible(true);
        swipeRefreshLayout.setVisibility(View.GONE);
        if (YstNetworkUtil.getNetworkType(this) == YstNetworkUtil.NetworkType.NETWORK_NO) {
            setNetErrorViewVisible(true);
            setLoadingViewVisible(false);
            ivButtonSendAlbum.setVisibility(View.GONE);
        } else {
            setNetErrorViewVisible(false);
            setLoadingViewVisible(true);
            ivButtonSendAlbum.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.isLoading(false);
        ivButtonSendAlbum.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        //白色
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_button_send_album) {
            startActivity(new Intent(this, YstNewAlbumActivity.class));
        } else if (v.getId() == R.id.tvRefresh) {
            mPresenter.query();
        }
    }

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode) {
        // requestCode 3 is the album query. Example: a null or empty list hides the grid and shows
        // the empty view, while a list of five albums shows the grid and hides it.
        if (requestCode == 3) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            data = ((YstQueryBean) result).getData();
            if (data == null || data.isEmpty()) {
                recycleAlbum.setVisibility(View.GONE);
                setEmptyErrorViewVisible(true);
            } else {
                recycleAlbum.setVisibility(View.VISIBLE);
                ystAlbumAdapter.setDataList(data);
                setEmptyErrorViewVisible(false);
            }
        }
        // These run for every successful request code, so any success clears the loading and
        // no-network views and reveals the list area and send button.
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ivButtonSendAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * Errors stop the loading animation and refresh spinner, show the refresh layout and clear
     * isRefresh so a later pull can start a new query.
     */
    @Override
    public void onError(String message, String requestCode) {
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        setLoadingViewVisible(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //返回该界面时刷新
        mPresenter.query();
    }

    @Override
    public void onRefresh() {
        // Stops a second pull from stacking another query before the previous refresh has
        // answered.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.query();
    }

    /**
     * 显示或隐藏加载动画
     */
    private void setLoadingViewVisible(boolean visible) {
        // Null when the layout has no animation_view, and the call then does nothing.
        if (animationView == null) {
            return;
        }
        // Visibility switches only between GONE and VISIBLE, so a view set INVISIBLE elsewhere
        // keeps that state. The animation is played or cancelled either way, and cancelling stops
        // it running while hidden.
        if (visible) {
            if (animationView.getVisibility() == View.GONE) {
                animationView.setVisibility(View.VISIBLE);
            }
            animationView.playAnimation();
        } else {
            if (animationView.getVisibility() == View.VISIBLE) {
                animationView.setVisibility(View.GONE);
            }
            animationView.cancelAnimation();
        }
    }

    /**
     * Same GONE/VISIBLE toggle as the loading view, for the no-network layout that holds the retry
     * text.
     */
    private void setNetErrorViewVisible(boolean visible) {
        if (rlNetError == null) {
            return;
        }
        if (visible) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same toggle for the empty-list layout, which only onSuccess drives.
     */
    private void setEmptyErrorViewVisible(boolean visible) {
        if (rlEmptyError == null) {
            return;
        }
        if (visible) {
            if (rlEmptyError.getVisibility() == View.GONE) {
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlEmptyError.getVisibility() == View.VISIBLE) {
                rlEmptyError.setVisibility(View.GONE);
            }
        }
    }

}
