/*
 * Shows a paged list of the user's videos grouped by time, with pull-to-refresh, load-more and an
 * upload entry. initView finds the widgets and installs a custom refresh header. initData sends
 * the first query through the presenter, attaches the adapter and chooses between the loading and
 * network-error views. The presenter answers through onSuccess and onError, which switch between
 * the list, empty, error and loading views. The flags isRefresh and isLoad are shared by the swipe
 * listeners and these callbacks so that refresh and load-more requests do not overlap. The upload
 * button opens a bottom sheet, and the overridden upload hooks pass the file, then its returned
 * URLs, on to the presenter.
 */
package family.activity;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnLoadMoreListener;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.smartfamily.R;

import family.adapter.YstVideoAdapter;
import family.bean.YstBindBean;
import family.bean.YstQueryPhotoBean;
import family.bean.YstTimeDataBean;
import family.bean.YstUploadImageBean;
import family.contract.YstAlbumContract;
import family.fragment.YstBottomAlbumFragment;
import family.presenter.YstAlbumPresenter;
import family.util.YstFileUploadObserver;
import family.util.YstTimeDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表界面
 */
public class YstVideoActivity
        extends BaseAlbumYstMvpActivity<YstAlbumContract.YstPresenter>
        implements YstAlbumContract.YstView, View.OnClickListener ,YstOnRefreshListener, YstOnLoadMoreListener {

    private RecyclerView recycleVideo;
    /**
     * Hidden when initData finds no network; shown again after any successful callback that
     * reaches the shared visibility updates.
     */
    private TextView ivSendVideoButton;
    //上传视频类型
    private String resourceTypeClick = "";
    //SwipeToLoadLayout 布双列表刷新
    private YstSwipeToLoadLayout swipeRefreshLayout;
    //适配器
    private YstVideoAdapter ystVideoAdapter;
    private LinearLayout rlNetError;
    private TextView tvRefresh;
    private LinearLayout rlEmptyError;
    /**
     * True when the last page held exactly YstAlbumPresenter.limit items, so another page may
     * exist; passed to setLoadingMore to allow or stop further load-more.
     */
    private boolean isNextData = true;
    private LottieAnimationView animationView;
    // 是否正在刷新
    private boolean isRefresh;
    /**
     * Holds LOAD_MORE while a load-more request is pending; reset to LOAD_FINISH by the CODE_MORE
     * success branch or by onError.
     */
    private int isLoad = LOAD_FINISH;
    /**
     * Also used as the first argument of setLoadingMore, alongside LOAD_MORE.
     */
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_MORE = 1;
    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_video;
    }

    @Override
    public void initView() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.btn_left);
        // The back button closes the screen.
        leftButton.setOnClickListener(view -> finish());
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("小视频");

        //初始化控件
        recycleVideo = (RecyclerView) findViewById(R.id.recycle_video);
        ivSendVideoButton = (TextView) findViewById(R.id.iv_send_video_button);
        swipeRefreshLayout = (YstSwipeToLoadLayout) findViewById(R.id.swipe_refresh_layout);
        // Inflated with the swipe layout as parent but not attached, so it gets that parent's
        // layout params and is installed only through setRefreshHeaderView below.
        View customHeaderView = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        // The text label is hidden so the header shows only the Lottie animation.
        customHeaderView.findViewById(R.id.tv_swipe_text).setVisibility(View.GONE);
        YstLottieAnimationView animationView2 = customHeaderView.findViewById(R.id.lottie_view);
        rlNetError =  findViewById(R.id.rlNetError);
        tvRefresh = findViewById(R.id.tvRefresh);
        rlEmptyError = findViewById(R.id.rlEmptyError);

        animationView = findViewById(R.id.animation_view);
        // Loads the animation from assets and starts it before the header is handed to the swipe
        // layout.
        animationView2.setAnimation("tv_refresh_dark.json");
        animationView2.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(customHeaderView);

        // A one-pixel stroke with FILL_AND_STROKE thickens the button's glyphs, giving
        // bold-looking text.
        TextPaint tp = ivSendVideoButton.getPaint();
        tp.setStrokeWidth(1);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    public void initData() {
        super.initData();
        //获取视频
        mPresenter.queryVideo();


        //初始化recycleview
        recycleVideo.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created after queryVideo is sent; onSuccess ignores every result while
        // ystVideoAdapter is still null.
        ystVideoAdapter= new YstVideoAdapter(this );
        recycleVideo.setAdapter(ystVideoAdapter);

        //加载中动画
        setLoadingViewVisible(true);
        // The list stays hidden until the first success; onError checks this hidden state to
        // decide whether to show the network-error view.
        swipeRefreshLayout.setVisibility(View.GONE);

        // With no network at start, the error view replaces the spinner and the upload button is
        // hidden, although the query above was still issued.
        if (YstNetworkUtil.getNetworkType(this) == YstNetworkUtil.NetworkType.NETWORK_NO) {
            setNetErrorViewVisible(true);
            setLoadingViewVisible(false);
            ivSendVideoButton.setVisibility(View.GONE);
        } else {
            setNetErrorViewVisible(false);
            setLoadingViewVisible(true);
            ivSendVideoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state reloads the first page, which replaces the adapter
        // data in onSuccess.
        mPresenter.queryVideo();
    }

    @Override
    public void initListener() {
        super.initListener();

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);

        //上拉加载更多
        swipeRefreshLayout.setOnLoadMoreListener(this);

        //添加上传视频
        ivSendVideoButton.setOnClickListener(this);

        //重新请求数据
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this,false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_send_video_button) {
            if (!hasAlbumPermission()) {
                // Without album permission, newCreateVideo runs as the callback given to
                // applyAlbumPermission.
                applyAlbumPermission(this::newCreateVideo);
            }else {
                newCreateVideo();
            }
        } else if (v.getId() == R.id.tvRefresh) {
            // Retry from the network-error view re-sends the first-page query.
            mPresenter.queryVideo();
        }
    }
    private void newCreateVideo(){
        // Bottom sheet with two labelled options; position 1 records a video, position 2 picks one
        // from the gallery, and any other position does nothing.
        YstBottomAlbumFragment mVideoSheet= YstBottomAlbumFragment.newInstance("录制","小视频");
        mVideoSheet.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int position) {
                if(position == 1){
                    resourceTypeClick="VIDEO";
                    doVideoRecording();
                }
                if(position == 2){
                    resourceTypeClick="VIDEO";
                    doVideoFromGallery();
                }
            }
        });
        mVideoSheet.show(getSupportFragmentManager(),"");
    }
    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T t, int requestType) {
        // Nothing is updated until both the swipe layout and the adapter exist.
        if (swipeRefreshLayout != null) {
            if (ystVideoAdapter != null ) {
                // QUERY_VIDEO replaces the list with the first page, CODE_MORE appends the next
                // page, and ADD_VIDEO reloads after an upload.
                if (requestType == YstAlbumPresenter.QUERY_VIDEO) {
                    isRefresh = false;
                    swipeRefreshLayout.setRefreshing(false);
                    YstQueryPhotoBean queryData = (YstQueryPhotoBean) t;
                    //解析时间数据
                    List<YstTimeDataBean> timeDataBeans = YstTimeDataUtils.getQueryData(queryData.getResourceList());
                    if (!timeDataBeans.isEmpty()) {
                        recycleVideo.setVisibility(View.VISIBLE);
                        setEmptyErrorViewVisible(false);
                        ystVideoAdapter.setDataList(timeDataBeans);
                    } else {
                        //没有视频数据
                        recycleVideo.setVisibility(View.GONE);
                        setEmptyErrorViewVisible(true);
                    }
                    // With a limit of 20, a page of 20 items sets isNextData to true; 19 items or
                    // a null list sets it to false.
                    if (queryData.getResourceList() != null && queryData.getResourceList().size() == YstAlbumPresenter.limit) {
                        isNextData = true;
                    } else {
                        isNextData = false;
                    }
                    // Ends any load-more state and passes isNextData, so the footer knows whether
                    // more pages can load.
                    swipeRefreshLayout.setLoadingMore(LOAD_FINISH, false, isNextData);
                } else if (requestType == YstAlbumPresenter.CODE_MORE) {
                    isLoad = LOAD_FINISH;
                    YstQueryPhotoBean loadData = (YstQueryPhotoBean) t;
                    // A null page returns before the visibility updates below, but isLoad has
                    // already been reset, so load-more can run again.
                    if(loadData == null) return;
                    //解析时间数据
                    List<YstTimeDataBean> timeDataBeans = YstTimeDataUtils.getQueryData(loadData.getResourceList());
                    ystVideoAdapter.addAll(timeDataBeans);
                    if (loadData.getResourceList() != null && loadData.getResourceList().size() == YstAlbumPresenter.limit) {
                        isNextData = true;
                    } else {
                        isNextData = false;
                    }
                    // isLoad was just set to LOAD_FINISH, so isLoadState passes false here.
                    swipeRefreshLayout.setLoadingMore(LOAD_MORE, isLoadState(isLoad), isNextData);
                } else if (requestType == YstAlbumPresenter.ADD_VIDEO) {
                    // A new video was stored, so both the photo and video lists are queried again.
                    dismissLoadingDialog();
                    //获取照片数据
                    mPresenter.queryPhoto();
                    //获取视频数据
                    mPresenter.queryVideo();
                }
                // Shared by all three request types: hides the spinner and error view and reveals
                // the list and upload button.
                setLoadingViewVisible(false);
                setNetErrorViewVisible(false);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                ivSendVideoButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onError(String e, String requestType) {
        // These three codes are upload failures. Any other error ends the refresh or load-more
        // and hides the loading animation; if the list was never shown, the error view offers a
        // retry.
        if(requestType.equals("44")){
            dismissLoadingDialog();
            toast("上传失败");
        }
        if(requestType.equals("111")){
            dismissLoadingDialog();
            toast("图片上传失败");
        }
        if(requestType.equals("122")){
            dismissLoadingDialog();
            toast("视频上传失败");
        }
        if (!requestType.equals("44") && !requestType.equals("111") && !requestType.equals("122")
                && swipeRefreshLayout != null) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            // Only a pending load-more is closed; isNextData keeps its last value, so scrolling
            // can retry if the previous page was full.
            if (isLoad == LOAD_MORE) {
                isLoad = LOAD_FINISH;
                swipeRefreshLayout.setLoadingMore(LOAD_MORE, false, isNextData);
            }
            setLoadingViewVisible(false);
            if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
                setNetErrorViewVisible(true);
            }
        }
    }




    @Override
    protected void doUpLoadFail(Throwable e) {

    }
    @Override
    protected void doUploadStart(File file, YstFileUploadObserver<YstUploadImageBean> observer) {
        if (null != mPresenter) {
            // The observer is passed through so that the presenter's upload reports back to it.
            mPresenter.upload(file, observer);
        }
    }

    /**
     * Forwards the uploaded file's URLs with resourceTypeClick, which both sheet options set to
     * "VIDEO".
     */
    @Override
    protected void doUpLoadSuccess(YstUploadImageBean imageBean) {
        //上传视频 photo照片 vide 视频
            setUpload(resourceTypeClick,imageBean);
    }

    @Override
    protected void doCancelUploadFile() {
        if (null != mPresenter) {
            mPresenter.cancelUpload();
        }
    }

    //提交照片和视频到服务端
    private void setUpload(String resourceType,YstUploadImageBean imageBean){
        // Builds the request body for the uploaded file; the resource bean carries empty metadata
        // strings and a length of "0".
        Map<String,Object> map=new HashMap<>();
        List<YstBindBean> resourceList=new ArrayList<>();
        YstBindBean resource=new YstBindBean();
        resource.setThumbnailUrl(imageBean.getThumbnail());
        resource.setResourceUrl(imageBean.getUrl());
        resource.setResourceType(resourceType);
        resource.setInfo("");
        resource.setMd5("");
        resource.setLocation("");
        resource.setShootTime("");
        resource.setResourceLength("0");
        resourceList.add(resource);
        // Only "PHOTO" sends the list of one bean to addPhoto; any other type, including "VIDEO",
        // sends a flat map of URL, type and thumbnail to addVideo.
        if(resourceType.equals("PHOTO")){
            map.put("resourceList",resourceList);
            mPresenter.addPhoto(map);
        }else{
            map.put("resourceUrl",imageBean.getUrl());
            map.put("resourceType",resourceType);
            map.put("thumbnailUrl",imageBean.getThumbnail());
            mPresenter.addVideo(map);
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh does nothing while the adapter holds no items, such as after an empty
        // first result.
        if (ystVideoAdapter == null || ystVideoAdapter.getDataList() == null || ystVideoAdapter.getDataList().size() <= 0)
            return;
        // 正在刷新/加载
        if (isRefresh)
            return;
        // If a load-more is in progress, the refresh spinner is stopped at once instead of sending
        // a second query.
        if (swipeRefreshLayout.isLoadingMore()) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // isRefresh is set before the request, so repeated pulls return early until onSuccess
            // or onError clears it.
            isRefresh = true;
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.queryVideo();
        }
    }

    @Override
    public void onLoadMore() {
        // 正在刷新/加载
        if (isRefresh)
            return;
        // 正在加载更多
        if (isLoad == LOAD_MORE) {
            return;
        }
        // Set before the request so repeated scroll-end events return early until the response
        // resets it.
        isLoad = LOAD_MORE;
        mPresenter.queryVideo( YstAlbumPresenter.CODE_MORE );
    }

    public boolean isLoadState(int isLoad) {
        // True for LOAD_MORE, false only for LOAD_FINISH.
        return isLoad != LOAD_FINISH;
    }
    /**
     * Null-safe so it can run before initView; showing restarts the Lottie animation and hiding
     * cancels it.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (animationView == null)
            return;
        if (visible) {
            if (animationView.getVisibility() == View.GONE)
                animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        } else {
            if (animationView.getVisibility() == View.VISIBLE)
                animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
        }
    }
    /**
     * Only switches between GONE and VISIBLE; a view set to INVISIBLE is left unchanged.
     */
    private void setNetErrorViewVisible(boolean visible) {
        if (rlNetError == null)
            return;
        if (visible) {
            if (rlNetError.getVisibility() == View.GONE)
                rlNetError.setVisibility(View.VISIBLE);
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE)
                rlNetError.setVisibility(View.GONE);
        }
    }
    /**
     * Shown when a first-page query returns no videos; hidden again when one returns data.
     */
    private void setEmptyErrorViewVisible(boolean visible) {
        if (rlEmptyError == null)
            return;
        if (visible) {
            if (rlEmptyError.getVisibility() == View.GONE)
                rlEmptyError.setVisibility(View.VISIBLE);
        } else {
            if (rlEmptyError.getVisibility() == View.VISIBLE)
                rlEmptyError.setVisibility(View.GONE);
        }
    }
}
