/*
 * Shows a music detail page with a rounded cover and a background loaded from the same image
 * address, a description line, and a vertical list backed by YstTvMusicListAdapter whose item
 * count appears in brackets. initView must run before initData, because initData writes to the
 * views found there and reads the adapter's count. The image address joins the magicbox.backend
 * system property, or a fixed base when it is unset, with a fixed path. The description text is
 * fixed in code, and the back icon finishes the page.
 */
package com.zalritix.tvinteraction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstTvMusicListAdapter;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;

/**
 * 音乐播放页面
 */
public class YstTvMusicPlayerDetailActivity extends BaseYstActivity implements View.OnClickListener {

    private ImageView mIvBackground;
    private ImageView mIvCover;
    private TextView mTvMusicDes;
    private TextView mTvMusicCount;
    private ImageView mIvCollection;
    private ImageView mIvShoppingCart;
    private RecyclerView mRvMusic;
    private YstTvMusicListAdapter mListAdapter;

    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YstTvMusicPlayerDetailActivity.class);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start from it. From an Activity, the page opens in the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_activity_music_player_detail;
    }

    @Override
    public void initView() {
        mIvBackground = findViewById(R.id.iv_background);
        mIvCover = findViewById(R.id.iv_cover);
        mTvMusicDes = findViewById(R.id.tv_music_des);
        mTvMusicCount = findViewById(R.id.tv_music_count);
        mIvCollection = findViewById(R.id.iv_collection);
        mIvShoppingCart = findViewById(R.id.iv_shopping_cart);
        mRvMusic = findViewById(R.id.rv_music);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvMusic.setLayoutManager(linearLayoutManager);
        // The adapter is created here with only the context, so the count shown in initData is
        // whatever the adapter holds right after construction.
        mListAdapter = new YstTvMusicListAdapter(this);
        mRvMusic.setAdapter(mListAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // System.getProperty returns its second argument when magicbox.backend is unset. The value
        // 8 is handed to loadRound for the cover's rounding.
        YstGlideUtils.loadRound(this, System.getProperty("magicbox.backend", "https://gimg2.baidu.com/") + "image_search/src=http%3A%2F%2Fl.b2b168.com%2F2020%2F02%2F22%2F21%2F202002222141181622694.jpg&refer=http%3A%2F%2Fl.b2b168.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1657786361&t=ad988095da75bb1576c5680f6d0e2d32", mIvCover, 8);
        // The background reuses the same address through loadTrans, with null as the last
        // argument.
        YstTvGlideUtils.loadTrans(this, System.getProperty("magicbox.backend", "https://gimg2.baidu.com/") + "image_search/src=http%3A%2F%2Fl.b2b168.com%2F2020%2F02%2F22%2F21%2F202002222141181622694.jpg&refer=http%3A%2F%2Fl.b2b168.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1657786361&t=ad988095da75bb1576c5680f6d0e2d32", mIvBackground, null);
        mTvMusicDes.setText("【民谣】携一把吉他，温三两故事，四海为家，携一把吉他，温三两故事，四海为家");
        // Wraps the list size in brackets, so 12 items show as "(12)".
        mTvMusicCount.setText(String.format("(%d)", mListAdapter.getItemCount()));
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mIvShoppingCart.setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_collection) {
            //收藏

        } else if (id == R.id.iv_shopping_cart) {
            //购物车
        }
    }

}
