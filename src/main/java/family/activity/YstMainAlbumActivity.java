/*
 * Shows the family album home screen as three three-column grids for albums, photos and videos,
 * each filled by its own presenter query and rebuilt on every result. The presenter answers
 * through onSuccess, whose type code picks the grid, or through onError; both end any pull refresh
 * and hide the loading animation. Tapping any photo or video tile opens a bottom sheet that sets
 * resourceTypeClick and starts a capture or pick. When the upload succeeds, setUpload registers
 * the file, and the ADD result reloads the photo and video grids. Pull to refresh, the retry text
 * and onRestart all rerun the same three queries.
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
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.smartfamily.R;

import family.adapter.YstQueryAlbumAdapter;
import family.adapter.YstQueryPhotoAdapter;
import family.bean.YstBindBean;
import family.bean.YstQueryBean;
import family.bean.YstQueryPhotoBean;
import family.bean.YstUploadImageBean;
import family.contract.YstAlbumContract;
import family.fragment.YstBottomAlbumFragment;
import family.presenter.YstAlbumPresenter;
import family.util.YstFileUploadObserver;
import family.util.YstSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the click listener for the three more links and the retry text,
 * and as the refresh listener of the swipe layout.
 */
public class YstMainAlbumActivity extends BaseAlbumYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView , View.OnClickListener, YstOnRefreshListener {

    /* 相册 */
    private RecyclerView recycleAlbum;
    /* 照片 */
    private RecyclerView recyclePhoto;
    /* 视频*/
    private RecyclerView recycleVideo;
    /*
    相册查看更多
     */
    private TextView tvAlbumMore;
    /*
    照片查看更多
     */
    private TextView tvPhotoMore;
    /*
    视频查看更多
     */
    private TextView tvVideoMore;
    //切换文件类型
    private String resourceTypeClick = "";

    /**
     * Reassigned by both setPhotoData and setVideoData, so it refers to the adapter of whichever
     * of those two grids was filled last.
     */
    private YstQueryPhotoAdapter ystQueryPhotoAdapter;
    /**
     * Replaced by a new sheet each time newCreatePhoto or newCreateVideo runs.
     */
    private YstBottomAlbumFragment bottomAlbumFragment;

    //加载中
    private LottieAnimationView animationView;
    //网络错误
    private LinearLayout rlNetError;
    /**
     * Retry text inside rlNetError; onClick reruns the three queries when it is tapped.
     */
    private TextView tvRefresh;

    private TextView albumText;
    private TextView photoText;
    private TextView videoText;

    /**
     * Hidden in initData until the first successful result, so its visibility also tells onError
     * whether content has ever been shown.
     */
    private YstSwipeToLoadLayout swipeRefreshLayout;
    /**
     * Set by onRefresh and cleared on any result, success or error, so a pull made while a refresh is
     * pending starts no second round of queries.
     */
    private boolean isRefresh;

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        // The presenter gets this activity as its view, so every query, add and upload result
        // comes back through onSuccess or onError.
        return new YstAlbumPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_main_album;
    }

    @Override
    public void initView() {

        ImageButton ivBack = findViewById(R.id.btn_left);
        ivBack.setOnClickListener(view -> finish());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("家庭相册");

        recycleAlbum = findViewById(R.id.recycle_album);
        recyclePhoto = findViewById(R.id.recycle_photo);
        recycleVideo = findViewById(R.id.recycle_video);
        tvAlbumMore = findViewById(R.id.tv_album_more);
        tvPhotoMore = findViewById(R.id.tv_photo_more);
        tvVideoMore = findViewById(R.id.tv_video_more);

        animationView = findViewById(R.id.animation_view);
        rlNetError = findViewById(R.id.rlNetError);
        tvRefresh = findViewById(R.id.tvRefresh);
        albumText = findViewById(R.id.album_text);
        photoText = findViewById(R.id.photo_text);
        videoText = findViewById(R.id.video_text);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Inflated with the swipe layout as parent but not attached to it; the caption is hidden
        // so only the Lottie animation shows in the refresh header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        headerView.findViewById(R.id.tv_swipe_text).setVisibility(View.GONE);
        YstLottieAnimationView lottieView = headerView.findViewById(R.id.lottie_view);
        lottieView.setAnimation("tv_refresh_dark.json");
        lottieView.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(headerView);

    }

    @Override
    public void initData() {
        super.initData();
        // The three queries start before the network check below, so they run even with no
        // network; the error view shown then stays until an onSuccess hides it.
        mPresenter.query();
        mPresenter.queryPhoto();
        mPresenter.queryVideo();
        setLoadingViewVisible(true);
        // Content stays hidden until the first onSuccess makes it visible.
        swipeRefreshLayout.setVisibility(View.GONE);

        // With no network the error view replaces the loading animation; otherwise the animation
        // keeps running.
        if (YstNetworkUtil.getNetworkType(this) == YstNetworkUtil.NetworkType.NETWORK_NO) {
            setNetErrorViewVisible(true);
            setLoadingViewVisible(false);
        } else {
            setNetErrorViewVisible(false);
            setLoadingViewVisible(true);
        }
        TextPaint tp_albumText = albumText.getPaint();
        // Stroke width 1 with FILL_AND_STROKE outlines each glyph as well as filling it, so the
        // three section titles draw slightly bolder.
        tp_albumText.setStrokeWidth(1);
        tp_albumText.setStyle(Paint.Style.FILL_AND_STROKE);
        TextPaint tp_photoText = photoText.getPaint();
        tp_photoText.setStrokeWidth(1);
        tp_photoText.setStyle(Paint.Style.FILL_AND_STROKE);

        TextPaint tp_videoText = videoText.getPaint();
        tp_videoText.setStrokeWidth(1);
        tp_videoText.setStyle(Paint.Style.FILL_AND_STROKE);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads all three grids when this screen comes back after being stopped, such as after
        // returning from a list opened in onClick.
        mPresenter.query();
        mPresenter.queryPhoto();
        mPresenter.queryVideo();
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.isLoading(false);

        tvAlbumMore.setOnClickListener(this);
        tvPhotoMore.setOnClickListener(this);
        tvVideoMore.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);


    }

    @Override
    public <T> void onSuccess(T t, int type) {
        // The casts rely on the presenter sending a YstQueryBean for QUERY_ALBUM and a
        // YstQueryPhotoBean for QUERY_PHOTO and QUERY_VIDEO; any other type would throw
        // ClassCastException.
        if (type == YstAlbumPresenter.QUERY_ALBUM) {
            YstQueryBean queryBean = (YstQueryBean) t;
            setQueryData(queryBean);
        } else if (type == YstAlbumPresenter.QUERY_PHOTO) {
            YstQueryPhotoBean queryPhotoBean = (YstQueryPhotoBean) t;
            setPhotoData(queryPhotoBean);
        } else if (type == YstAlbumPresenter.QUERY_VIDEO) {
            YstQueryPhotoBean queryVideoBean = (YstQueryPhotoBean) t;
            setVideoData(queryVideoBean);
        } else if (type == YstAlbumPresenter.ADD_PHOTO) {
            // An added photo or video closes the upload dialog and reloads both media grids; the
            // album grid is not queried again.
            dismissLoadingDialog();
            mPresenter.queryPhoto();
            mPresenter.queryVideo();
        } else if (type == YstAlbumPresenter.ADD_VIDEO) {
            dismissLoadingDialog();
            mPresenter.queryPhoto();
            mPresenter.queryVideo();
        }
        // These steps run for every type code, even one matched by no branch. The first result of
        // a refresh round therefore clears isRefresh and stops the spinner while the other two
        // queries may still be pending.
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMsg, String code) {
        // code must not be null. Only these three codes close the loading dialog and show a toast.
        if (code.equals("44")) {
            dismissLoadingDialog();
            toast("上传失败");
        }
        if (code.equals("111")) {
            dismissLoadingDialog();
            toast("图片上传失败");
        }
        if (code.equals("122")) {
            dismissLoadingDialog();
            toast("视频上传失败");
        }
        // Any error ends the refresh and the loading animation. If the content was never shown,
        // the error view appears so tvRefresh can retry.
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        setLoadingViewVisible(false);
        if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
            setNetErrorViewVisible(true);
        }

    }

    /**
     * 照片、视频
     */
    private void setUpload(String resourceType, YstUploadImageBean ystUploadImageBean) {
        //上传成功之后回调
        Map<String, Object> map = new HashMap<>();
        // The entry carries only the two URLs and the type; info, md5, location and shoot time are
        // sent empty and the length as "0".
        List<YstBindBean> list = new ArrayList<>();
        YstBindBean bindBean = new YstBindBean();
        bindBean.setThumbnailUrl(ystUploadImageBean.getThumbnail());
        bindBean.setResourceUrl(ystUploadImageBean.getUrl());
        bindBean.setResourceType(resourceType);
        bindBean.setInfo("");
        bindBean.setMd5("");
        bindBean.setLocation("");
        bindBean.setShootTime("");
        bindBean.setResourceLength("0");
        list.add(bindBean);
        // Only "PHOTO" sends the one-entry resourceList to addPhoto. Any other value, such as
        // "VIDEO" or the initial empty string, goes to addVideo as three flat keys: resourceUrl,
        // resourceType and thumbnailUrl.
        if ("PHOTO".equals(resourceType)) {
            map.put("resourceList", list);
            mPresenter.addPhoto(map);
        } else {

            map.put("resourceUrl", ystUploadImageBean.getUrl());
            map.put("resourceType", resourceType);
            map.put("thumbnailUrl", ystUploadImageBean.getThumbnail());
            mPresenter.addVideo(map);
        }

    }

    private void setQueryData(YstQueryBean bean) {
        // A new layout manager and adapter are set on each result, so the grid always shows only
        // the latest data.
        recycleAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        YstQueryAlbumAdapter ystQueryAlbumAdapter = new YstQueryAlbumAdapter(this, bean.getData());
        // The spacing decoration is added only once; without this check each reload would stack
        // another decoration and widen the gaps.
        if (recycleAlbum.getItemDecorationCount() == 0) {
            recycleAlbum.addItemDecoration(new YstSpaceItemDecoration((int) (getResources().getDimension(R.dimen.yst_dimen_20)), (int) (getResources().getDimension(R.dimen.yst_dimen_15)), 0, true, 1));
        }
        recycleAlbum.setAdapter(ystQueryAlbumAdapter);
    }

    /*
    添加照片：拍照或相册
     */
    private void newCreatePhoto() {
        bottomAlbumFragment = YstBottomAlbumFragment.newInstance("拍照", "相册");
        bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int position) {/* 拍照 */
                // resourceTypeClick is set before the capture starts, so doUpLoadSuccess can tag
                // the later upload; positions other than 1 and 2 do nothing.
                if (position == 1) {
                    resourceTypeClick = "PHOTO";
                    openCamera();
                }
                //        相册
                if (position == 2) {
                    resourceTypeClick = "PHOTO";
                    doAlbumFromGallery();
                }
            }
        });
        bottomAlbumFragment.show(getSupportFragmentManager(), "");
    }

    /*
    添加视频：录制或从相册选择
     */
    private void newCreateVideo() {
        // Same flow as newCreatePhoto but with "VIDEO": position 1 starts recording and position 2
        // picks a video from the gallery.
        bottomAlbumFragment = YstBottomAlbumFragment.newInstance("录制", "视频");
        bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int position) {
                if (position == 1) {
                    resourceTypeClick = "VIDEO";
                    doVideoRecording();
                }
                if (position == 2) {
                    resourceTypeClick = "VIDEO";
                    doVideoFromGallery();
                }
            }
        });
        bottomAlbumFragment.show(getSupportFragmentManager(), "");
    }

    private void setPhotoData(YstQueryPhotoBean bean) {
        recyclePhoto.setLayoutManager(new GridLayoutManager(this, 3));
        // Stored in the shared field, which setVideoData also overwrites.
        ystQueryPhotoAdapter = new YstQueryPhotoAdapter(this, bean.getResourceList());
        if (recyclePhoto.getItemDecorationCount() == 0) {
            recyclePhoto.addItemDecoration(new YstSpaceItemDecoration((int) (getResources().getDimension(R.dimen.yst_dimen_20)), (int) (getResources().getDimension(R.dimen.yst_dimen_15)), 0, true, 1));
        }
        recyclePhoto.setAdapter(ystQueryPhotoAdapter);
        ystQueryPhotoAdapter.setOnItemClickListener(new YstQueryPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tile opens the add-photo sheet, and the clicked position is not used.
                // Without album permission, the sheet opens only from the permission callback.
                if (!hasAlbumPermission()) {
                    applyAlbumPermission(() -> newCreatePhoto());
                } else {
                    newCreatePhoto();
                }
            }
        });
    }

    private void setVideoData(YstQueryPhotoBean bean) {
        recycleVideo.setLayoutManager(new GridLayoutManager(this, 3));
        ystQueryPhotoAdapter = new YstQueryPhotoAdapter(this, bean.getResourceList());
        // Only the video grid passes true to setHiddenPlayIcon; the photo grid keeps the adapter's
        // default.
        ystQueryPhotoAdapter.setHiddenPlayIcon(true);
        if (recycleVideo.getItemDecorationCount() == 0) {
            recycleVideo.addItemDecoration(new YstSpaceItemDecoration((int) (getResources().getDimension(R.dimen.yst_dimen_20)), (int) (getResources().getDimension(R.dimen.yst_dimen_15)), 0, true, 1));
        }
        recycleVideo.setAdapter(ystQueryPhotoAdapter);
        ystQueryPhotoAdapter.setOnItemClickListener(new YstQueryPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same permission gate as the photo grid, but it opens the video sheet.
                if (!hasAlbumPermission()) {
                    applyAlbumPermission(() -> newCreateVideo());
                } else {
                    newCreateVideo();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_album_more) {
            // Each more link opens its full list screen; onRestart reloads this screen when it
            // comes back.
            startActivity(new Intent(YstMainAlbumActivity.this, YstAlbumActivity.class));
        }
        if (view.getId() == R.id.tv_photo_more) {
            startActivity(new Intent(YstMainAlbumActivity.this, YstPhotoActivity.class));

        }
        if (view.getId() == R.id.tv_video_more) {
            startActivity(new Intent(YstMainAlbumActivity.this, YstVideoActivity.class));
        }
        // Retry only reruns the queries. The error view stays until onSuccess hides it, and the
        // loading animation is not restarted here.
        if(view.getId() == R.id.tvRefresh){
            mPresenter.query();
            mPresenter.queryPhoto();
            mPresenter.queryVideo();
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while the previous refresh has not yet received a result.
        if (isRefresh)
            return;

        // Each of the three results clears isRefresh, so the first one to arrive already allows
        // the next pull.
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.query();
        mPresenter.queryPhoto();
        mPresenter.queryVideo();
    }

    private void setLoadingViewVisible(boolean isVisible){
        // Does nothing if the animation view was not found. Only GONE and VISIBLE are swapped, so
        // an INVISIBLE view keeps its visibility while the animation is still played or cancelled.
        if(animationView == null)
            return;
        if(isVisible){
            if(animationView.getVisibility() == View.GONE)
                animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }else{
            if(animationView.getVisibility() == View.VISIBLE)
                animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
        }
    }

    private void setNetErrorViewVisible(boolean isVisible){
        // Same rule as setLoadingViewVisible: an INVISIBLE error view is left as it is.
        if(rlNetError == null)
            return;
        if(isVisible){
            if(rlNetError.getVisibility() == View.GONE)
                rlNetError.setVisibility(View.VISIBLE);
        }else{
            if(rlNetError.getVisibility() == View.VISIBLE)
                rlNetError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doUploadStart(File file, YstFileUploadObserver<YstUploadImageBean> observer) {
        // Skipped when no presenter is set.
        if (mPresenter != null) {
            mPresenter.upload(file, observer);
        }
    }

    @Override
    protected void doUpLoadSuccess(YstUploadImageBean ystUploadImageBean) {
        // resourceTypeClick still holds the value chosen in the last sheet, and it decides whether
        // setUpload calls addPhoto or addVideo.
        setUpload(resourceTypeClick, ystUploadImageBean);
    }

    @Override
    protected void doUpLoadFail(Throwable e) {
    }

    @Override
    protected void doCancelUploadFile() {
        // Cancels through the presenter, if one is set.
        if (mPresenter != null) {
            mPresenter.cancelUpload();
        }
    }

}
