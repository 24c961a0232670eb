/*
 * Shows the signed-in user's personal center: an avatar cropped into a circle from the launcher
 * icon, the user's phone number as the name, a constant balance line, and two horizontal strips
 * for watch history and collections. On data load it builds two request maps with the same paging
 * values and passes them to the presenter as a history query and a collection query. The presenter
 * answers through onSuccess or onError with a request code. Each answer either fills one strip
 * with a new adapter or replaces it with that strip's empty-state layout. A page exposure event is
 * sent on every resume.
 */
package com.zalritix.videosdk.ui.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstCollectBean;
import com.zalritix.common.bean.YstCollectData;
import com.zalritix.common.bean.YstWatchRecordBean;
import com.zalritix.common.bean.YstWatchRecordData;
import com.zalritix.common.util.YstNetUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstPersonCenterContract;
import com.zalritix.videosdk.presenter.YstPersonCenterPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.account.adapter.YstPersonCenterCollectAdapter;
import com.zalritix.videosdk.ui.account.adapter.YstPersonCenterWatchRecordAdapter;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstPersonCenterActivity extends BaseYstMvpActivity<YstPersonCenterContract.YstPresenter> implements View.OnClickListener, YstPersonCenterContract.YstView {

    private ImageButton btnLeft;
    private RecyclerView recycler;
    private RecyclerView recycler1;
    private YstPersonCenterCollectAdapter ystPersonCenterCollectAdapter;
    private YstPersonCenterWatchRecordAdapter ystPersonCenterWatchRecordAdapter;
    /**
     * Paging values shared by both requests in DataMap. Nothing in this class changes them, so it
     * only ever asks for the first page of up to 11 items.
     */
    private int pageNo = 1;
    private int pageSize = 11;
    /**
     * Initial capacity for the history request map, which holds seven entries.
     */
    private int hashMapSize = 10;
    private LinearLayout ll_no_collect, ll_no_watchRecord;
    private RelativeLayout rlWatchRecord, rlCollect;
    private ImageView ivAvatar, ivTitle;
    private TextView tvUserName, tvUserCode, tvMarvellous;
    private boolean isLogin = true;
    private String login = "登陆";
    private String loginOut = "退出登陆";
    private TextView tvAdTitle;

    @Override
    public int getLayoutId() {
        return R.layout.yst_zt_activity_persion_center;
    }

    @Override
    public void initView() {
        btnLeft = findViewById(R.id.btn_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        recycler = findViewById(R.id.recycler);
        recycler1 = findViewById(R.id.recycler1);
        ll_no_collect = findViewById(R.id.ll_no_collect);
        ll_no_watchRecord = findViewById(R.id.ll_no_watchRecord);
        rlWatchRecord = findViewById(R.id.rl_watch_record);
        rlCollect = findViewById(R.id.rl_collect);
        ivTitle = findViewById(R.id.iv_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvAdTitle = findViewById(R.id.tv_ad_title);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserCode = findViewById(R.id.tv_user_code);
        tvMarvellous = findViewById(R.id.tv_marvellous);
        roundBitmap();
        tvTitle.setText("个人中心");
        // The name line shows the phone number of the user held by YstUserService. The balance
        // text below it is a constant string.
        tvUserName.setText(YstUserService.getInstance().getUser().getPhone());
        tvUserCode.setText("余额：52.65元");
    }

    /**
     * Crops the launcher icon to its largest centred square and shows it as a circle, using a
     * corner radius of half the side. For a 144x96 icon the first branch cuts at x = 72 - 48 = 24,
     * y = 0, giving a 96x96 square with radius 48. For a 96x144 icon the second branch cuts at x =
     * 0, y = 24. Integer division rounds each offset down.
     */
    private void roundBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        //判断原图中的图像是否为正方形，若不是则从中间取出原图中的最大正方形部分
        Bitmap bitmapOval;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmapOval = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
        } else {
            bitmapOval = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
        }

//此时返回的图像即为从原图中获取到的最大正方形的区域，再对该图像进行圆角处理即可获得最大的圆角图像

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmapOval);

        //抗锯齿
        roundedBitmapDrawable.setCornerRadius(bitmapOval.getWidth() / 2);
        roundedBitmapDrawable.setAntiAlias(true);

        ivAvatar.setImageDrawable(roundedBitmapDrawable);
    }

    /**
     * Runs the base setup first, then issues both list requests, with the uid from YstUserService
     * converted to text.
     */
    @Override
    public void initData() {
        super.initData();
        DataMap(String.valueOf(YstUserService.getInstance().getUid()));
    }

    /**
     * Sends the exposure event, with from and widget id both "5", every time the activity comes
     * back to the foreground, not only when it is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        YstPageExposePropsBean exposePropsBean = new YstPageExposePropsBean();
        exposePropsBean.setFrom("5");
        exposePropsBean.setWidgetId("5");
        ZalritixClickAgent.eventTrack("expose", exposePropsBean.buildCommonMap());
    }

    @Override
    public void initListener() {
        btnLeft.setOnClickListener(this);
        rlWatchRecord.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        tvMarvellous.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }

    /**
     * Every view registered in initListener lands here, and the connectivity check runs on each
     * click. Of those five views, only the back button has an action, which closes the page.
     */
    @Override
    public void onClick(View view) {
        YstNetUtils.isConnect();
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public YstPersonCenterContract.YstPresenter initPresenter() {
        return new YstPersonCenterPresenter(this);
    }

    /**
     * Dispatches on the presenter's request code and casts bean to the matching data type, so a
     * code paired with the wrong type throws ClassCastException. A non-empty list shows its strip
     * and rebuilds its adapter. An empty list hides the strip and shows the empty-state layout.
     */
    @Override
    public <T> void onSuccess(T bean, int what) {
        if (what == YstPersonCenterPresenter.QUERY_HISTORY) {
            //查看观影记录
            YstWatchRecordData ystWatchRecordData = (YstWatchRecordData) bean;
            if (ystWatchRecordData.getData().size() != 0) {
                recycler1.setVisibility(View.VISIBLE);
                ll_no_watchRecord.setVisibility(View.GONE);
                setListWatchRecord(ystWatchRecordData.getData());
            } else {
                recycler1.setVisibility(View.GONE);
                ll_no_watchRecord.setVisibility(View.VISIBLE);
            }
        } else if (what == YstPersonCenterPresenter.QUERY_COLLECT) {
            //查看收藏
            YstCollectData ystCollectData = (YstCollectData) bean;
            if (ystCollectData.getData().size() != 0) {
                recycler.setVisibility(View.VISIBLE);
                ll_no_collect.setVisibility(View.GONE);
                setListNumber(ystCollectData.getData());
            } else {
                recycler.setVisibility(View.GONE);
                ll_no_collect.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Error codes arrive as strings. "1" falls back to the empty watch-history layout and "2" to
     * the empty collection layout; any other code changes nothing.
     */
    @Override
    public void onError(String result, String what) {
        if (what.equals("1")) {
            recycler1.setVisibility(View.GONE);
            ll_no_watchRecord.setVisibility(View.VISIBLE);
        } else if (what.equals("2")) {
            recycler.setVisibility(View.GONE);
            ll_no_collect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the two request maps and fires both queries one after the other, history first. The
     * maps differ only in businessType: "vod" for history and an empty string for collections.
     * Each map reads the ability string from YstBimsUtils when it is built.
     */
    private void DataMap(String uid) {
        Map<String, String> map1 = new HashMap<>(hashMapSize);
        map1.put("pageNo", String.valueOf(pageNo));
        map1.put("pageSize", String.valueOf(pageSize));
        map1.put("uid", uid);
        map1.put("businessType", "vod");
        map1.put("deviceType", "MOBILE");
        map1.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        map1.put("userType", "adult");
        mPresenter.queryHistory(map1);
        Map<String, String> map2 = new HashMap<>();
        map2.put("pageNo", String.valueOf(pageNo));
        map2.put("pageSize", String.valueOf(pageSize));
        map2.put("uid", uid);
        map2.put("businessType", "");
        map2.put("deviceType", "MOBILE");
        map2.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        map2.put("userType", "adult");
        mPresenter.queryCollection(map2);
    }


    /**
     * Creates a new horizontal layout manager and a new adapter on every call, replacing whatever
     * the collection strip showed before.
     */
    private void setListNumber(List<YstCollectBean> listArr) {
        //设置布局管理器
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //设置适配器
        ystPersonCenterCollectAdapter = new YstPersonCenterCollectAdapter(this, listArr);
        recycler.setAdapter(ystPersonCenterCollectAdapter);
    }

    /**
     * Does the same as setListNumber, but for the watch-history strip.
     */
    private void setListWatchRecord(List<YstWatchRecordBean> listArr) {
        //设置布局管理器
        recycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //设置适配器
        ystPersonCenterWatchRecordAdapter = new YstPersonCenterWatchRecordAdapter(this, listArr);
        recycler1.setAdapter(ystPersonCenterWatchRecordAdapter);
    }
}
