/*
 * Edits an album's name, type and description, pre-filled from the launch intent. The type is kept
 * only as the text of tvCollectionType: set from the extra, changed through a bottom sheet, and
 * mapped back to "PHOTO" or "VIDEO" on submit. Submitting builds an update map with the editor's
 * identity and calls the presenter. An UPDATE_COLLECTION result with message "SUCCESS" opens
 * YstMainAlbumActivity, and any error shows a failure toast.
 */
package family.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.smartfamily.R;
import com.zalritix.videosdk.ui.main.YstUserService;

import family.bean.YstUpdateBean;
import family.contract.YstAlbumContract;
import family.fragment.YstBottomAlbumFragment;
import family.presenter.YstAlbumPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册编辑页面
 */
public class YstEditAlbumActivity extends BaseYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener {

    private EditText edCollectionName;
    private TextView tvCollectionType;
    private EditText edAlbumDescription;
    private RelativeLayout rlAlbumType;
    private Button btAlbumFinish;
    /**
     * Only sent back unchanged in the update request.
     */
    private String collectionId;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_edit_album;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("编辑影集");
        edCollectionName = findViewById(R.id.ed_collection_name);
        tvCollectionType = findViewById(R.id.tv_collection_type);
        edAlbumDescription = findViewById(R.id.ed_album_description);
        btAlbumFinish = findViewById(R.id.bt_album_finish);
        rlAlbumType = findViewById(R.id.rl_album_type);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent=getIntent();
        String collectionName = intent.getStringExtra("collectionName");
        String collectionType = intent.getStringExtra("collectionType");
        String description = intent.getStringExtra("description");
        collectionId = intent.getStringExtra("collectionId");
        edCollectionName.setText(collectionName);
        // Only an exact "PHOTO" shows the photo label; any other value, null included, shows the
        // video label.
        if ("PHOTO".equals(collectionType)){
            tvCollectionType.setText("照片");
        }else {
            tvCollectionType.setText("小视频");
        }
        edAlbumDescription.setText(description);
    }


    @Override
    public void initListener() {
        super.initListener();
        btAlbumFinish.setOnClickListener(this);
        rlAlbumType.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_album_finish){
            String collectionName = edCollectionName.getText().toString();
            // The displayed label is the only record of the chosen type, so it is read back here.
            String collectionType = tvCollectionType.getText().toString();
            String trim = edAlbumDescription.getText().toString();
            // The request is rejected only when both fields are empty; a name with an empty
            // description, or the reverse, is still sent.
            if (TextUtils.isEmpty(collectionName)&&TextUtils.isEmpty(trim)){
                toast("影集名称或影集简介不能为空");
                return;
            }
            Map<String,String> map=new HashMap<>();
            map.put("collectionId",collectionId);
            map.put("collectionName",collectionName);
            // Any label other than the photo label maps to "VIDEO".
            if ("照片".equals(collectionType)){
                map.put("collectionType","PHOTO");
            }else {
                map.put("collectionType","VIDEO");
            }
            map.put("description",trim);
            String nickName="";
            String userPortrait="";
            // The TV user id is sent even when getUser returns null; in that case the nickname and
            // portrait stay empty.
            map.put("updateUid",YstUserService.getInstance().getTvUserId());
            if(YstUserService.getInstance().getUser() != null) {
                nickName = YstUserService.getInstance().getUser().getNickName();
                userPortrait = YstUserService.getInstance().getUser().getUserPortrait();
            }
            map.put("updateNickName", nickName);
            map.put("updateHeadImg", userPortrait);
            map.put("source", "APP");
            map.put("caller", "APP");
            mPresenter.update(map);
        } else if (v.getId()==R.id.rl_album_type) {
            // Option 1 sets the photo label and option 2 the video label; nothing is sent until
            // submit.
            YstBottomAlbumFragment bottomAlbumFragment = YstBottomAlbumFragment.newInstance("照片", "小视频");
            bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
                @Override
                public void onclick(int num) {
                    if (num==1){
                        tvCollectionType.setText("照片");
                    }
                    if (num==2){
                        tvCollectionType.setText("小视频");
                    }
                }
            });
            bottomAlbumFragment.show(getSupportFragmentManager(),"");
        }
    }

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T data, int call) {
        if (call==YstAlbumPresenter.UPDATE_COLLECTION){
            YstUpdateBean bean = (YstUpdateBean) data;
            // Only a "SUCCESS" message opens the album list; this screen is not finished, and
            // other messages show nothing.
            if ("SUCCESS".equals(bean.getMessage())){
                startActivity(new Intent(this, YstMainAlbumActivity.class));
            }
        }
    }

    @Override
    public void onError(String error, String code) {
        // Any update error shows the same toast, whatever its code.
        toast("修改失败");
    }
}
