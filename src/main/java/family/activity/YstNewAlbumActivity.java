/*
 * Creates a new collection and then fills it with a first photo or video. The user picks the
 * collection type in a bottom sheet and presses finish, and newCreateAlbum sends the name, type
 * and description to the presenter's create. A CREATE_ALBUM result is kept in the static
 * createBean; if its message is "SUCCESS", a second sheet opens for capturing or picking media and
 * sets resourceTypeClick. After an upload succeeds, setBindingAlbum adds the file to the new
 * collection by its id. A NEW_CREATE_ALBUM result shows a success tip and opens
 * YstMainAlbumActivity.
 */
package family.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.smartfamily.R;

import family.bean.YstBindBean;
import family.bean.YstCreateBean;
import family.bean.YstUploadImageBean;
import family.contract.YstAlbumContract;
import family.fragment.YstBottomAlbumFragment;
import family.presenter.YstAlbumPresenter;
import family.util.YstFileUploadObserver;
import family.util.YstTipToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstNewAlbumActivity extends BaseAlbumYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener {

    //    照片或视频选择类型
    private YstBottomAlbumFragment bottomAlbumFragment;
    //上传文件类型
    private String resourceTypeClick = "";

    //影集名称
    private String collectionName;
    //影集简介
    private String description;
    //影集类型
    private String collectionType;
    //新建影集成功后的返回数据
    private static YstCreateBean createBean;

    private EditText edCollectionName;
    private TextView tvCollectionType;
    private EditText edAlbumDescription;
    private RelativeLayout rlAlbumType;
    private Button btAlbumFinish;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_new_album;
    }

    @Override
    public void initView() {

        ImageButton ivBack = findViewById(R.id.btn_left);
        ivBack.setOnClickListener(view -> finish());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("新建影集");

        edCollectionName = findViewById(R.id.ed_collection_name);
        tvCollectionType = findViewById(R.id.tv_collection_type);
        edAlbumDescription = findViewById(R.id.ed_album_description);
        rlAlbumType = findViewById(R.id.rl_album_type);
        btAlbumFinish = findViewById(R.id.bt_album_finish);

    }

    @Override
    public void initListener() {
        super.initListener();
        rlAlbumType.setOnClickListener(this);
        btAlbumFinish.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_album_type) {
            // Only the label changes here. newCreateAlbum later maps "照片" to PHOTO and any other
            // text, including whatever text the view starts with, to VIDEO.
            bottomAlbumFragment = YstBottomAlbumFragment.newInstance("照片", "小视频");
            bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
                @Override
                public void onclick(int position) {
                    if (position == 1) {
                        tvCollectionType.setText("照片");
                    } else if (position == 2) {
                        tvCollectionType.setText("小视频");
                    }
                }
            });
            bottomAlbumFragment.show(getSupportFragmentManager(), "");


        }
        if (view.getId() == R.id.bt_album_finish) {
            collectionName = edCollectionName.getText().toString();
            description = edAlbumDescription.getText().toString();
            // The toast appears only when both fields are empty; text in either one lets creation
            // go ahead. Both values are stored first, so a delayed permission callback still sends
            // what was typed at click time.
            if (TextUtils.isEmpty(collectionName) && TextUtils.isEmpty(description)) {
                toast("影集名称或影集简介不能为空");
            } else {

                if (!hasAlbumPermission()) {
                    applyAlbumPermission(() -> newCreateAlbum());
                } else {
                    newCreateAlbum();
                }
            }
        }
    }

    /**
     * 新建影集
     */
    private void newCreateAlbum() {
        String type = null;
        // Stored in the field because CreateAlbumClick reads it after the create result to choose
        // which sheet to show.
        collectionType = tvCollectionType.getText().toString();
        if (collectionType.equals("照片")) {
            type = "PHOTO";
        } else {
            type = "VIDEO";
        }
        Map<String, String> map = new HashMap<>();
        map.put("collectionName", collectionName);
        map.put("collectionType", type);
        map.put("description", description);
        mPresenter.create(map);

    }


    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T t, int type) {
        if (YstAlbumPresenter.CREATE_ALBUM == type) {
            YstCreateBean bean = (YstCreateBean) t;
            // Saved before the message check, so even a reply that is not "SUCCESS" replaces the
            // earlier createBean; only "SUCCESS" opens the media sheet.
            createBean = bean;
            if ("SUCCESS".equals(createBean.getMessage())) {
                // 新建影集
                CreateAlbumClick();
            }
        } else if (type == YstAlbumPresenter.NEW_CREATE_ALBUM) {
            // Closes the upload dialog, shows the success tip and opens the album home screen;
            // this activity is not finished.
            dismissLoadingDialog();
            YstTipToastUtils.showSuccessTip(YstNewAlbumActivity.this, getResources().getString(R.string.yst_create_album_success));
            startActivity(new Intent(YstNewAlbumActivity.this, YstMainAlbumActivity.class));

        }
    }

    /**
     * 新建影集点击事件
     */
    private void CreateAlbumClick() {
        // Position 1 captures and position 2 picks from the gallery. resourceTypeClick is set
        // first so that setBindingAlbum tags the upload.
        if (collectionType.equals("照片")) {
            bottomAlbumFragment = YstBottomAlbumFragment.newInstance("拍照", "相册");
            bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
                @Override
                public void onclick(int position) {/* 拍照 */
                    if (position == 1) {
                        resourceTypeClick = "PHOTO";
                        openCamera();
                    }
//                      相册
                    else if (position == 2) {
                        resourceTypeClick = "PHOTO";
                        doAlbumFromGallery();

                    }
                }
            });
        } else {
            bottomAlbumFragment = YstBottomAlbumFragment.newInstance("录制", "视频");
            bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
                @Override
                public void onclick(int position) {
                    if (position == 1) {
                        resourceTypeClick = "VIDEO";
                        doVideoRecording();

                    } else if (position == 2) {
                        resourceTypeClick = "VIDEO";
                        doVideoFromGallery();
                    }
                }
            });

        }
        bottomAlbumFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onError(String errorMsg, String code) {
        // TextUtils.equals accepts a null code. Every code shows the same failure tip; only "444"
        // also opens the home screen.
        if (TextUtils.equals(code, "444")) {
            YstTipToastUtils.showErrorTip(YstNewAlbumActivity.this, getResources().getString(R.string.yst_create_album_fail));
            startActivity(new Intent(YstNewAlbumActivity.this, YstMainAlbumActivity.class));
        } else {
            YstTipToastUtils.showErrorTip(YstNewAlbumActivity.this, getResources().getString(R.string.yst_create_album_fail));
        }
    }

    /**
     * 上传完图片后，更新馆藏
     * 说明：影集为被创建成功后，拍摄或选取照片结束后，根据新增的图片，更新影集
     */
    private void setBindingAlbum(String resourceType, YstUploadImageBean ystUploadImageBean) {
        //上传成功之后回调
        Map<String, Object> map = new HashMap<>();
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

        // Needs a prior create reply with data, or createBean or getData() is null and this throws
        // NullPointerException. The entry uses the same one-item layout as setUpload on the home
        // screen.
        map.put("collectionId", createBean.getData().getId());
        map.put("resourceList", list);
        mPresenter.addResource(map);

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
        // resourceTypeClick holds the type chosen in the second sheet.
        setBindingAlbum(resourceTypeClick, ystUploadImageBean);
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
