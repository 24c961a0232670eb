/*
 * Shows a pull-to-refresh, paged list of photos and lets the user add one from the camera or the
 * gallery. initData starts the first query, and results come back through onSuccess or onError,
 * keyed by a request type. onRefresh and onLoadMore start requests. They share the isRefresh and
 * isLoad flags, so only one refresh and one page request run at a time. An upload goes through
 * base-class hooks: doUploadStart hands the file to the presenter, and doUpLoadSuccess registers
 * the stored file through setUpload, whose ADD_PHOTO result triggers a fresh query.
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
import family.bean.YstBindingPhotoBean;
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
 * Host activity that owns the list view, its loading, error and empty overlays, and the paging
 * state shared by the refresh and load-more callbacks.
 */
public class YstPhotoActivity extends BaseAlbumYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener,YstOnRefreshListener,YstOnLoadMoreListener {

    private RecyclerView recyclePhoto;
    private YstSwipeToLoadLayout swipeRefreshLayout;
    private LottieAnimationView animationView;
    private TextView  ivSendPhotoButton;
    private LinearLayout rlNetError;
    private TextView tvRefresh;
    private LinearLayout rlEmptyError;
    /**
     * True from the start of a pull-to-refresh until its query result or an error arrives;
     * onLoadMore checks it so paging does not overlap a refresh.
     */
    private boolean isRefresh;
    private YstVideoAdapter ystPhotoAdapter;
    /**
     * Resource type sent with the next upload registration. It is set to "PHOTO" when a picker
     * option is chosen and read in doUpLoadSuccess.
     */
    private String resourceTypeClick="";
    /**
     * Whether the last page was full, which means another page may exist; passed to the swipe
     * layout to enable or disable load-more.
     */
    private boolean isNextData=true;
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_MORE = 1;
    /**
     * LOAD_MORE while a page request is pending, LOAD_FINISH otherwise.
     */
    private int isLoad=LOAD_FINISH;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_photo;
    }

    @Override
    public void initView() {
        ImageButton btn = findViewById(R.id.btn_left);
        btn.setOnClickListener(v->finish());
        TextView title = findViewById(R.id.tv_title);
        title.setText("照片");
        recyclePhoto = findViewById(R.id.recycle_photo);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        animationView = findViewById(R.id.animation_view);
        ivSendPhotoButton = findViewById(R.id.iv_send_photo_button);
        // The refresh header is inflated against the swipe layout without attaching it, then
        // installed with setRefreshHeaderView. Its text is hidden so only the looping Lottie
        // animation shows.
        View inflate = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        inflate.findViewById(R.id.tv_swipe_text).setVisibility(View.GONE);
        YstLottieAnimationView lottieAnimationView = inflate.findViewById(R.id.lottie_view);
        rlNetError = findViewById(R.id.rlNetError);
        tvRefresh = findViewById(R.id.tvRefresh);
        rlEmptyError = findViewById(R.id.rlEmptyError);
        lottieAnimationView.setAnimation("tv_refresh_dark.json");
        lottieAnimationView.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(inflate);
        TextPaint paint = ivSendPhotoButton.getPaint();
        paint.setStrokeWidth(1.0F); // 设置画笔宽度为1
        // With fill-and-stroke and a 1-pixel stroke, the button's text glyphs are drawn slightly
        // bolder than a plain fill.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void initData() {
        super.initData();
        // The query is issued before the adapter exists. onSuccess drops any result that arrives
        // while ystPhotoAdapter is still null.
        mPresenter.queryPhoto();
        recyclePhoto.setLayoutManager(new LinearLayoutManager(this));
        ystPhotoAdapter = new YstVideoAdapter(this);
        recyclePhoto.setAdapter(ystPhotoAdapter);
        setLoadingViewVisible(true);
        // The list stays hidden until the first successful result makes the swipe layout visible.
        // onError uses that visibility to decide whether to show the network error overlay.
        swipeRefreshLayout.setVisibility(View.GONE);
        // With no network the loading animation and add button are hidden and the error overlay,
        // with its retry text, is shown instead. The query above has already been sent either way.
        if (YstNetworkUtil.getNetworkType(this) == YstNetworkUtil.NetworkType.NETWORK_NO){
            setNetErrorViewVisible(true);
            setLoadingViewVisible(false);
            ivSendPhotoButton.setVisibility(View.GONE);
        }else {
            setNetErrorViewVisible(false);
            setLoadingViewVisible(true);
            ivSendPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page each time the activity comes back to the foreground, so uploads
        // made elsewhere appear.
        mPresenter.queryPhoto();
    }
    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        ivSendPhotoButton.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this,false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_send_photo_button){
            // If album permission is missing, the picker opens only after the permission request
            // succeeds, through the passed callback.
            if (!hasAlbumPermission()) {
                applyAlbumPermission(this::newCreatePhoto);
            } else {
                newCreatePhoto();
            }

        }else if(v.getId() == R.id.tvRefresh){
            // Retry from the error overlay reloads the first page.
            mPresenter.queryPhoto();
        }
    }
    private void newCreatePhoto() {
        YstBottomAlbumFragment ystBottomAlbumFragment = YstBottomAlbumFragment.newInstance("拍照", "相册");
        ystBottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int index) {
                // Index 1 opens the camera and index 2 the gallery. Both mark the upload as a
                // photo before the base class captures and uploads the file.
                if (index == 1) {
                    resourceTypeClick = "PHOTO";
                    openCamera();
                } if (index == 2) {
                    resourceTypeClick = "PHOTO";
                    doAlbumFromGallery();
                }
            }
        });
        ystBottomAlbumFragment.show(getSupportFragmentManager(),"");
    }


    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T data, int type) {
        // Results that arrive after the views or adapter are gone are ignored.
        if (swipeRefreshLayout!=null &&ystPhotoAdapter!=null){
            if(type==YstAlbumPresenter.QUERY_PHOTO){
                isRefresh=false;
                swipeRefreshLayout.setRefreshing(false);
                YstQueryPhotoBean queryPhotoBean = (YstQueryPhotoBean) data;
                List<YstQueryPhotoBean.ResourceListDTO> resourceList = queryPhotoBean.getResourceList();
                // The raw resource list is regrouped into the adapter's row model. An empty or
                // null result switches to the empty overlay instead of clearing the list.
                List<YstTimeDataBean> queryData = YstTimeDataUtils.getQueryData(resourceList);
                if(queryData==null || queryData.isEmpty()){
                   recyclePhoto.setVisibility(View.GONE);
                   setEmptyErrorViewVisible(true);
                }else {
                    recyclePhoto.setVisibility(View.VISIBLE);
                    setEmptyErrorViewVisible(false);
                    ystPhotoAdapter.setDataList(queryData);
                }
                // A page counts as full only when it has exactly limit items. For example, with a
                // limit of 20, a page of 20 enables load-more, and a page of 19 or none disables
                // it.
                if(resourceList!=null && resourceList.size()==YstAlbumPresenter.limit){
                   isNextData=true;
                }else {
                    isNextData=false;
                }
                swipeRefreshLayout.setLoadingMore(LOAD_FINISH, false, isNextData);
            } else if(type==YstAlbumPresenter.CODE_MORE){
                // isLoad is reset before the null check, so a null page still unblocks onLoadMore.
                // The early return, however, leaves the overlays and the load-more footer
                // unchanged.
                isLoad=LOAD_FINISH;
                YstQueryPhotoBean loadData = (YstQueryPhotoBean) data;
                if(loadData==null){
                    return;
                }
                List<YstQueryPhotoBean.ResourceListDTO> resourceList = loadData.getResourceList();
                List<YstTimeDataBean> queryData = YstTimeDataUtils.getQueryData(resourceList);
                // Appends the regrouped page after the rows already shown, rather than replacing
                // them as the first-page query does.
                ystPhotoAdapter.addAll(queryData);
                if(resourceList!=null && resourceList.size()==YstAlbumPresenter.limit){
                    isNextData=true;
                }else {
                    isNextData=false;
                }
                // isLoad was just set to LOAD_FINISH, so isLoadState returns false here.
                swipeRefreshLayout.setLoadingMore(LOAD_MORE, isLoadState(isLoad), isNextData);
            }else if(type==YstAlbumPresenter.ADD_PHOTO){
                YstBindingPhotoBean bindingPhotoBean = (YstBindingPhotoBean) data;
                dismissLoadingDialog();
                // After a successful registration the first page is reloaded so the new photo
                // appears.
                mPresenter.queryPhoto();
            }
            // Every handled result hides the loading and network overlays and reveals the list
            // area and add button.
            setLoadingViewVisible(false);
            setNetErrorViewVisible(false);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ivSendPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String code, String message) {
        if(swipeRefreshLayout==null){
            return;
        }
       // Ends the load-more state and reports no further data. isRefresh and isLoad are cleared
       // so later requests can start.
       isRefresh=false;
       isLoad=LOAD_FINISH;
       swipeRefreshLayout.setRefreshing(false);
       swipeRefreshLayout.setLoadingMore(4, false, false);
       setLoadingViewVisible(false);
       // The network error overlay appears only if no result has ever been shown. Once the list is
       // visible, a failed refresh or page leaves the current content in place.
       if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
           setNetErrorViewVisible(true);
       }
    }
    private void setUpload(String resourceType,YstUploadImageBean bindBean){
        Map<String, Object> params = new HashMap<>();
        List<YstBindBean> param=new ArrayList<>();
        YstBindBean bean=new YstBindBean();
        // The registration record takes its URLs from the upload response and fills the remaining
        // fields with empty strings and a length of "0".
        bean.setThumbnailUrl(bindBean.getThumbnail());
        bean.setResourceUrl(bindBean.getUrl());
        bean.setResourceType(resourceType);
        bean.setInfo("");
        bean.setMd5("");
        bean.setLocation("");
        bean.setShootTime("");
        bean.setResourceLength("0");
        param.add(bean);
        // Photos go to addPhoto as the list in param under "resourceList". Any other type,
        // including the initial empty resourceTypeClick, goes to addVideo as flat fields.
        if("PHOTO".equals(resourceType)){
            params.put("resourceList",param);
            mPresenter.addPhoto(params);
        }else {
            params.put("resourceUrl",bindBean.getUrl());
            params.put("resourceType",resourceType);
            params.put("thumbnailUrl",bindBean.getThumbnail());
            mPresenter.addVideo(params);
        }

    }

    @Override
    public void onRefresh() {
        if(ystPhotoAdapter==null){
            return;
        }
        // Pull-to-refresh does nothing while the list is empty. In that state reloading goes
        // through onRestart or the retry text.
        if(ystPhotoAdapter.getDataList()==null ||ystPhotoAdapter.getDataList().size()<=0){
            return;
        }
        // Only one refresh runs at a time. The flag is cleared by a type 1 result or an error.
        if(isRefresh){
            return;
        }
        // A refresh started during a page load is cancelled at once and its spinner stopped, so
        // the two requests never run together.
        if (swipeRefreshLayout.isLoadingMore()) {
            isRefresh =false;
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.queryPhoto();
    }

    @Override
    public void onLoadMore() {
        // Paging is blocked while a refresh is in flight, because the refresh replaces the list
        // the page would be appended to.
        if(isRefresh){
            return;
        }
        // Skips while a page request is pending. isLoad returns to LOAD_FINISH when a type 99
        // result or an error arrives.
        if(isLoad==LOAD_MORE){
            return;
        }
        isLoad=LOAD_MORE;
        mPresenter.queryPhoto(YstAlbumPresenter.CODE_MORE);

    }
    /**
     * Visibility is changed only from GONE or VISIBLE, so a view left INVISIBLE keeps that state.
     * The animation still starts or stops either way. The two helpers below follow the same rule.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (animationView == null) {
            return;
        }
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

    @Override
    protected void doUploadStart(File tempFile, YstFileUploadObserver<YstUploadImageBean> upObserver) {
        if (mPresenter != null) {
            mPresenter.upload(tempFile, upObserver);
        }
    }

    @Override
    protected void doUpLoadSuccess(YstUploadImageBean bindBean) {
        // Registers the stored file using the type chosen in the picker. If no option was chosen,
        // the empty initial value sends it down the video branch of setUpload.
        setUpload(resourceTypeClick,bindBean);
    }

    @Override
    protected void doUpLoadFail(Throwable e) {

    }

    @Override
    protected void doCancelUploadFile() {
        if (mPresenter != null) {
            mPresenter.cancelUpload();
        }
    }
    /**
     * Maps the load flag to a boolean: LOAD_FINISH gives false, and any other value gives true.
     */
    public boolean isLoadState(int isLoad){
      if(isLoad==LOAD_FINISH){
          return false;
      }
      return true;
    }

}
