/*
 * Shows album entries one per page so they can be viewed enlarged and deleted. initData builds one
 * YstVideoFragment per entry in the serialized mDataList extra, passing each under "albumData",
 * then jumps to the tapped position and shows the uploader's name and avatar. The delete button
 * asks the presenter to delete the current page's item. A DELETE_PHOTO_VIDEO success shows a toast
 * and closes the screen, and any error shows a failure toast.
 */
package family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.smartfamily.R;

import family.contract.YstAlbumContract;
import family.fragment.YstVideoFragment;
import family.presenter.YstAlbumPresenter;
import family.util.YstAlbumGlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图点击照片项具体放大显示界面
 */
public class YstClickDetailActivity extends BaseYstMvpActivity<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener {

    private TextView tvName;
    private ViewPager mViewPager;
    private ImageView ivHeadPortrait;
    private ImageView ivDetailDelete;
    /**
     * Shared with AlbumAdapter, which reads it directly for items and count; it is filled in
     * initData, after the adapter is attached.
     */
    private final List<YstVideoFragment> fragmentList = new ArrayList<>();
    private AlbumAdapter myAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_click_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
        tvName = findViewById(R.id.tv_name);
        ivHeadPortrait = findViewById(R.id.iv_head_portrait);
        ivDetailDelete = findViewById(R.id.iv_detail_delete);
        mViewPager = findViewById(R.id.viewPager);
        myAdapter = new AlbumAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivDetailDelete.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String faceImg = intent.getStringExtra("faceImg");
        String nickName = intent.getStringExtra("nickName");
        int position=intent.getIntExtra("position",0);
        // The list is raw; each element is cast to Serializable before being placed in a bundle.
        List serializable = (List) intent.getExtras().getSerializable("mDataList");
        if (serializable != null && !serializable.isEmpty()) {
            for(int i=0;i<serializable.size();i++){
                YstVideoFragment fragment =new YstVideoFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("albumData",(Serializable) serializable.get(i));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
        // Required because fragmentList was filled after setAdapter; without it the pager would
        // keep the empty count.
        myAdapter.notifyDataSetChanged();
        // Bounds check: with 5 entries, position 4 is selected, while position 5 is skipped and
        // the pager stays at 0.
        if (serializable!=null&&serializable.size()>position){
            mViewPager.setCurrentItem(position);
        }
        tvName.setText(nickName);
        YstAlbumGlideUtils.LoadImageHeader(this, faceImg, ivHeadPortrait);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_detail_delete){
            // The current pager index picks the fragment whose code is deleted; this relies on
            // fragmentList having at least one entry.
            mPresenter.deletePhoto(fragmentList.get(mViewPager.getCurrentItem()).getCode());
        }
    }

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    public <T> void onSuccess(T data, int call) {
        // Any DELETE_PHOTO_VIDEO success closes the screen without inspecting data.
        if (call==YstAlbumPresenter.DELETE_PHOTO_VIDEO){
            toast("删除成功");
            finish();
        }
    }

    @Override
    public void onError(String error, String code) {
        // Every error, whatever its code, shows the same failure toast.
        toast("删除失败");
    }

    /**
     * Returns the fragment instances already built in fragmentList rather than creating new ones
     * on demand.
     */
    class AlbumAdapter extends FragmentPagerAdapter {
        public AlbumAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
