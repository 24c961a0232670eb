/*
 * Shows the contents of one album and lets the user add to it, edit it or delete it. Opening the
 * screen asks the presenter to query resources by the code extra. onSuccess then either puts the
 * empty-state fragment into fl_error, or fills the header (first item as cover, count,
 * description) and the list. The upload button and the empty-state fragment both run a permission
 * check before opening a bottom sheet, chosen by collectionType. That choice sets
 * resourceTypeClick, which doUpLoadSuccess later reads to build the addResource request. Deleting
 * goes through the fl_detail_dialog overlay, and a successful delete closes the screen.
 */
package family.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import family.adapter.YstQueryResourceAdapter;
import family.bean.YstAlbumTimeDataBean;
import family.bean.YstBindBean;
import family.bean.YstBindingVideoBean;
import family.bean.YstQueryResourceBean;
import family.bean.YstUploadImageBean;
import family.contract.YstAlbumContract;
import family.fragment.YstAlbumDetailError;
import family.fragment.YstBottomAlbumFragment;
import family.presenter.YstAlbumPresenter;
import family.util.YstFileUploadObserver;
import family.util.YstTimeDataUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.util.YstSyncScreenManager;

/**
 * 相册相片列表界面
 */
public class YstAlbumDetailActivity extends BaseAlbumYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener {

    private TextView tvTitle;
    private TextView tvEdit;
    private YstRoundedAllImageView mIcon;
    private TextView tvDelete;
    private TextView tvDetailText;
    private TextView tvImage;
    private TextView tvButtonSendAlbum;
    private RecyclerView recycleAlbumDetail;
    private FrameLayout flDetailDialog;
    private LinearLayout ll_content;
    private TextView tv_cancel;
    private TextView tv_notarize;
    /**
     * The next four fields are read once from the launch intent and are null when an extra is
     * absent.
     */
    private String collectionName;
    private String collectionType;
    private String description;
    /**
     * Only forwarded to the edit screen; requests from this screen use code instead.
     */
    private String collectionId;
    /**
     * Key for every request here: queryResource, deleteCollection, and the "collectionId" entry of
     * addResource.
     */
    private String code;
    private YstBottomAlbumFragment bottomAlbumFragment;
    private YstAlbumDetailError ystAlbumDetailError;
    /**
     * Set to "PHOTO" or "VIDEO" when a bottom-sheet option is picked and read in doUpLoadSuccess;
     * it stays empty until a pick is made.
     */
    private String resourceTypeClick = "";


    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_album_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_title);
        tvEdit = findViewById(R.id.tv_edit);
        mIcon = findViewById(R.id.iv_image);
        mIcon.setDip2px(YstPxUtils.dip2px(8));
        tvDelete = findViewById(R.id.tv_delete);
        tvDetailText = findViewById(R.id.tv_detail_text);
        tvImage = findViewById(R.id.tv_image);
        tvButtonSendAlbum = findViewById(R.id.tv_button_send_album);
        recycleAlbumDetail = findViewById(R.id.recycle_album_detail);
        flDetailDialog = findViewById(R.id.fl_detail_dialog);
        ll_content = findViewById(R.id.ll_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_notarize = findViewById(R.id.tv_notarize);
        // Created here because initListener registers callbacks on this instance and onSuccess
        // replaces or hides it.
        ystAlbumDetailError = new YstAlbumDetailError();
        Intent intent = getIntent();
        collectionName = intent.getStringExtra("collectionName");
        collectionType = intent.getStringExtra("collectionType");
        description = intent.getStringExtra("description");
        collectionId = intent.getStringExtra("collectionId");
        code = intent.getStringExtra("code");
        // Only an exact "VIDEO" gets the video label; any other value, null included, gets the
        // photo label.
        if ("VIDEO".equals(collectionType)){
            tvButtonSendAlbum.setText("上传小视频");
        }else {
            tvButtonSendAlbum.setText("上传照片");
        }
        // Starts the first query, so mPresenter must already be set when initView runs.
        setDetail();

        // A stroke of width 1 with FILL_AND_STROKE thickens the glyphs, giving a bold look without
        // a bold typeface.
        TextPaint textPaint = tvButtonSendAlbum.getPaint();
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    private void setDetail() {
        // The result comes back through onSuccess with call QUERY_RESOURCE.
        mPresenter.queryResource(code);
    }

    @Override
    public void initListener() {
        super.initListener();
        tvButtonSendAlbum.setOnClickListener(this);
        flDetailDialog.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_notarize.setOnClickListener(this);
        // The empty-state fragment's two buttons reuse the upload and delete paths from onClick.
        ystAlbumDetailError.setOnItemClickListener(new YstAlbumDetailError.OnItemClickListener() {
            @Override
            public void onclick() {
                // Without permission, showPopupWindow runs as the callback passed to
                // applyAlbumPermission; with permission, it runs at once.
                if (!hasAlbumPermission()) {
                    applyAlbumPermission(() -> showPopupWindow());
                } else {
                    showPopupWindow();
                }
            }

            @Override
            public void onDeleteClick() {
                if (flDetailDialog!=null){
                    flDetailDialog.setVisibility(View.VISIBLE);
                    // The dimmed status bar colour goes with the visible overlay; every path that
                    // hides the overlay resets it to yst_white_night.
                    getWindow().setStatusBarColor(getResources().getColor(R.color.yst_color_80_000000));
                }
            }
        });
    }

    private void showPopupWindow() {
        // The sheet follows the album type, not the type of any existing item.
        if ("VIDEO".equals(collectionType)){
            sendVideoClick();
        }else {
            sendPhotoClick();
        }
    }

    @Override
    public void onClick(View v) {
        // ll_content is registered but matches no branch, so taps inside the dialog content are
        // consumed and do not reach fl_detail_dialog, which would dismiss it.
        if (v.getId()==R.id.fl_detail_dialog||v.getId()==R.id.tv_cancel){
            flDetailDialog.setVisibility(View.GONE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.yst_white_night));
        }
        if (v.getId()==R.id.tv_notarize){
            // The overlay closes right away; the outcome is reported later under
            // DELETE_COLLECTION.
            mPresenter.deleteCollection(code);
            flDetailDialog.setVisibility(View.GONE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.yst_white_night));
        }
        if (v.getId()==R.id.tv_delete){
            flDetailDialog.setVisibility(View.VISIBLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.yst_color_80_000000));
        }
        if (v.getId()==R.id.tv_edit){
            // The edit screen gets the four values read in initView, not code.
            Intent intent=new Intent(this, YstEditAlbumActivity.class);
            intent.putExtra("collectionName",collectionName);
            intent.putExtra("collectionType",collectionType);
            intent.putExtra("description",description);
            intent.putExtra("collectionId",collectionId);
            startActivity(intent);
        }
        if (v.getId()==R.id.tv_button_send_album){
            if (!hasAlbumPermission()) {
                applyAlbumPermission(() -> showPopupWindow());
            } else {
                showPopupWindow();
            }
        }
    }

    /**
     * 拍照弹框
     */
    private void sendPhotoClick() {
        // Option 1 opens the camera and option 2 the gallery; both record "PHOTO" so the later
        // bind request carries that type.
        bottomAlbumFragment = YstBottomAlbumFragment.newInstance("拍照", "相册");
        bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int num) {
                if (num == 1) {
                    resourceTypeClick = "PHOTO";
                    openCamera();
                }
                if (num == 2) {
                    resourceTypeClick = "PHOTO";
                    doAlbumFromGallery();
                }
            }
        });
        // A new sheet is created and stored on each tap, replacing the previous reference.
        bottomAlbumFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 视频弹框
     */
    private void sendVideoClick() {
        bottomAlbumFragment = YstBottomAlbumFragment.newInstance("录制", "视频");
        bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
            @Override
            public void onclick(int num) {
                // Same pattern as the photo sheet, recording "VIDEO" for either recording or
                // picking from the gallery.
                if (num == 1) {
                    resourceTypeClick = "VIDEO";
                    doVideoRecording();
                }
                if (num == 2) {
                    resourceTypeClick = "VIDEO";
                    doVideoFromGallery();
                }
            }
        });
        bottomAlbumFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T data, int call) {
        // Each call id is checked in turn; the ids are compared separately, so results for other
        // calls are ignored.
        if (call==YstAlbumPresenter.QUERY_RESOURCE){
            YstQueryResourceBean bean = (YstQueryResourceBean) data;
            // A null bean or null list leaves the screen unchanged and the title unset.
            if (bean == null||bean.getData()==null) return;
            tvTitle.setText(collectionName);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (bean.getData().size()==0){
                // An empty list shows the empty-state fragment and skips the header and list.
                // commitAllowingStateLoss does not throw if the activity state is already saved.
                transaction.replace(R.id.fl_error,ystAlbumDetailError).commitAllowingStateLoss();
                return;
            }
            // A non-empty result hides the empty-state fragment, for example when a reload after
            // an upload returns items.
            transaction.hide(ystAlbumDetailError).commitAllowingStateLoss();

            tvDetailText.setText(description);
            int size = bean.getData().size();
            // The count is the number of returned items; for example, 3 items give a label
            // containing 3.
            String generalLabel = MessageFormat.format("共{0}张照片",size);
            tvImage.setText(generalLabel);
            List<YstQueryResourceBean.DataDTO> data1 = bean.getData();
            // The first returned item is used as the album cover, with corner radius 8.
            YstGlideUtils.loadRound(this,data1.get(0).getResourceUrl(),mIcon,8);
            // A new layout manager and adapter are set on every reload, replacing the previous
            // list.
            recycleAlbumDetail.setLayoutManager(new LinearLayoutManager(this));
            // YstTimeDataUtils turns the flat resource list into YstAlbumTimeDataBean rows, which
            // the adapter displays.
            List<YstAlbumTimeDataBean> queryResourceData = YstTimeDataUtils.getQueryResourceData(data1);
            YstQueryResourceAdapter queryResourceAdapter = new YstQueryResourceAdapter(this);
            recycleAlbumDetail.setAdapter(queryResourceAdapter);
            queryResourceAdapter.setDataList(queryResourceData);

        }
        if (call==YstAlbumPresenter.DELETE_COLLECTION){
            YstBindingVideoBean resultBean = (YstBindingVideoBean) data;
            // Only a non-null result whose message equals "SUCCESS" counts as deleted; anything
            // else shows the failure toast.
            if(resultBean != null && TextUtils.equals(resultBean.getMessage(), "SUCCESS")) {
                toast("删除成功");
                finish();
            }else {
                toast("删除失败");
            }
        }
        if (call==YstAlbumPresenter.NEW_CREATE_ALBUM){
            // A NEW_CREATE_ALBUM result triggers a fresh query, so the list shows the new
            // resource.
            setDetail();
        }
    }

    @Override
    public void onError(String error, String code) {
        // The parameter code shadows the field; only error code "6" shows a toast, and other
        // errors are silent.
        if (TextUtils.equals(code, "6")) {
            toast("删除失败");
        }
    }

    /**
     * 绑定相册
     */
    private void setBindingAlbum(String resourceTypeClick,YstUploadImageBean bean) {
        Map<String, Object> map = new HashMap<>();
        //上传相册请求参数
        List<YstBindBean> mList = new ArrayList<>();
        YstBindBean ystBindBean = new YstBindBean();
        // Only the thumbnail, the URL and the chosen type come from the upload; the other fields
        // are sent as empty strings and the length as "0".
        ystBindBean.setThumbnailUrl(bean.getThumbnail());
        ystBindBean.setResourceUrl(bean.getUrl());
        ystBindBean.setResourceType(resourceTypeClick);
        ystBindBean.setInfo("");
        ystBindBean.setMd5("");
        ystBindBean.setLocation("");
        ystBindBean.setShootTime("");
        ystBindBean.setResourceLength("0");
        mList.add(ystBindBean);
        String nickName = "";
        String userPortrait = "";
        //上传者信息（用户名、用户头像）
        if (YstUserService.getInstance().getUser() != null) {
            nickName = YstUserService.getInstance().getUser().getNickName();
            userPortrait = YstUserService.getInstance().getUser().getUserPortrait();
        }
        String currentDeviceMac = YstSyncScreenManager.getInstance().getCurrentDeviceMac();
        map.put("mac", currentDeviceMac);
        // The same TV user id fills both masterUid and uploadUid.
        map.put("masterUid", YstUserService.getInstance().getTvUserId());
        // The request's collectionId is the code extra, not the collectionId extra.
        map.put("collectionId",code);
        map.put("uploadUid", YstUserService.getInstance().getTvUserId());
        map.put("uploadNickName", nickName);
        map.put("uploadHeadImg", userPortrait);
        map.put("source", "APP");
        map.put("caller", "APP");
        map.put("domin", "");
        // Each upload binds exactly one resource.
        map.put("resourceList", mList);
        mPresenter.addResource(map);
    }

    @Override
    protected void doUploadStart(File mFile,YstFileUploadObserver<YstUploadImageBean> observer) {
        // Without a presenter the upload is not started and the observer is never passed on.
        if (mPresenter!=null){
            mPresenter.upload(mFile,observer);
        }
    }

    @Override
    protected void doUpLoadSuccess(YstUploadImageBean o) {
        // Uses the type recorded when the sheet option was picked.
        setBindingAlbum(resourceTypeClick, o);
    }

    @Override
    protected void doUpLoadFail(Throwable e) {
        // Reloads the list after a failed upload.
        setDetail();
    }

    @Override
    protected void doCancelUploadFile() {
        // Cancelling is skipped when there is no presenter.
        if (mPresenter!=null){
            mPresenter.cancelUpload();
        }
    }
}
