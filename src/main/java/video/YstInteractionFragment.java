/*
 * Hosts a tab page in one of two modes, TV or MG, chosen by the "type" argument. TV mode requests
 * data as soon as setup finishes. MG mode waits until a desktop id arrives on the app broadcast
 * that setDesktopId sends; the inner receiver accepts only the first id. The presenter replies
 * through onSuccess or onError. Success rebuilds matching lists of tab titles and child fragments
 * and binds them to the ViewPager and TabLayout; failure shows the fault or network-error panel.
 * In TV mode, user tab changes are sent to YstSyncScreenManager, and positions coming from it
 * select the matching tab.
 */
package video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstPreferencesUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.YstBaseWebActivity;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstTvGTMessageBean;
import video.contract.YstInteractionContract;
import video.fragment.live.YstLiveBroadProgramFragment;
import video.fragment.screen.YstScreenedFragment;
import video.presenter.YstInteractionPresenter;
import video.util.YstDateTest;
import video.util.YstEmptyMessageDialog;
import video.util.YstSyncScreenManager;
import video.util.YstTvBaseCenterDialog;

public class YstInteractionFragment extends BaseYstMvpFragment<YstInteractionContract.YstPresenter> implements YstInteractionContract.YstView, View.OnClickListener {
    private static final String TAG = "YstInteractionFragment";
    /**
     * Each getInstance call overwrites this, so it refers to the most recently created instance.
     */
    private static YstInteractionFragment fragment;
    /**
     * Flow entries from the last onSuccess; setData walks them in order and makes one tab per
     * entry.
     */
    private List<YstDesktopBean.YstDataBean.YstFlowBean> flowList;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Kept in step with mTitles, because setData adds one fragment and one title per flow, so the
     * same index gives a page, its title and its tab.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * TV (100) or MG (200), read from the arguments in initData; it decides how data is requested
     * and whether tab changes are synced.
     */
    private int type;
    private LinearLayout llFault;
    private TextView tvFaultRefresh;
    private LinearLayout llEmpty;
    private View rlNetError;
    private View rlEmptyError;
    private TextView tvRefresh;
    private LocalReceiver localReceiver;//创建BroadcastReceiver
    /**
     * Used in both directions: setDesktopId sends this action and LocalReceiver listens for it, so
     * a desktop id handed to this view comes back through the receiver.
     */
    public static final String ACTION_SETTING_MG_DATA = "yst_water_fall_setting_mg_data";
    /**
     * Sent by setPersonalData, but this fragment's own filter does not include it.
     */
    public static final String ACTION_SETTING_PERSONAL_DATA = "yst_water_fall_personal_data";

    public static final String ACTION_MBH_UP_DATA_LOGIN = "action_mbh_up_data_login";
    public static final String TYPE = "type";
    public static final int TV = 100;
    public static final int MG = 200;
    private YstTabMainAdapter ystTabMainAdapter;
    /**
     * True only from a drag start until the next idle state, so page changes made through
     * setCurrentItem are not echoed to the sync manager.
     */
    private boolean userDragging = false;

    private static final int DEFAULT_INDEX = 0;
    /**
     * Stays empty until the first ACTION_SETTING_MG_DATA broadcast in MG mode; the receiver takes
     * a new id only while this is still empty.
     */
    private String desktopId = "";
    /**
     * Set by the first non-empty marketing list and never cleared here, so the greeting dialog is
     * tried at most once per fragment instance.
     */
    private boolean isShow = false;
    /**
     * 是否需要自动切换到直播页
     */
    private boolean isAutoScrollLivePage = false;

    public static YstInteractionFragment getInstance(Bundle bundle) {
        fragment = new YstInteractionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_interaction;
    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        llFault = view.findViewById(R.id.ll_fault);
        tvFaultRefresh = view.findViewById(R.id.tv_fault_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        rlNetError = view.findViewById(R.id.rlNetError);
        rlEmptyError = view.findViewById(R.id.ll_empty);
        tvRefresh = view.findViewById(R.id.tvRefresh);
    }

    @Override
    protected void initData(Bundle arguments) {
        // Arguments must be present and carry TYPE; a missing key yields 0, which matches neither
        // TV nor MG.
        type = arguments.getInt(TYPE);
        //实例化BroadcastReceiver子类 &  IntentFilter
        this.localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 设置接收广播的类型
        intentFilter.addAction(ACTION_SETTING_MG_DATA);
        // 设置接收广播的类型
        intentFilter.addAction(ACTION_MBH_UP_DATA_LOGIN);
        //动态注册：调用Context的registerReceiver（）方法
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(localReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(localReceiver, intentFilter);
        }
        // If the SDK is not initialized, the fault panel is shown and no request is made; its
        // refresh button later goes through upData.
        if (!YstVideoSdk.InitState()) {
            setFaultViewVisible(true);
            return;
        }
        // Only TV mode loads here; MG mode waits for a desktop id from the receiver.
        if (type == TV) {
            mPresenter.getData(type);
        }
    }

    /**
     * Retry path for both refresh buttons; it passes the current desktopId, which is still empty
     * in MG mode if no id has arrived.
     */
    public void upData() {
        mPresenter.getData(type, desktopId);
    }


    @Override
    protected void initListener() {
        super.initListener();
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upData();
            }
        });
        tvFaultRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upData();
            }
        });
        // Only TV mode lets a remote position select a local tab; the bounds check ignores
        // out-of-range positions, e.g. position 3 when there are 3 tabs.
        if (type == TV) {
            //TV连接手机之后，手机端底部TabLayout的联动
            YstSyncScreenManager.getInstance().setOnSyncScreenTabPositionListener((position, showMessage) -> {
                if (mTabLayout != null && mTabLayout.getTabCount() > position) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
            });
        }
    }

    @Override
    public YstInteractionContract.YstPresenter initPresenter() {
        return new YstInteractionPresenter(this);
    }

    /**
     * 发送灯杆id的广播
     *
     * @param desktopId
     */
    @Override
    public void setDesktopId(String desktopId) {
        YstLogUtils.d("setDesktopId" + desktopId);
        Intent intent = new Intent();
        intent.setAction(ACTION_SETTING_MG_DATA);
        intent.putExtra("desktopId", desktopId);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 发送个性化数据广播
     *
     * @param desktopId
     * @param flowId
     */
    @Override
    public void setPersonalData(String desktopId, String flowId) {
        YstLogUtils.d("setPersonalData" + desktopId);
        Intent intent = new Intent();
        intent.setAction(ACTION_SETTING_PERSONAL_DATA);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("flowId", flowId);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 营销弹框
     *
     * @param marktingList
     */
    @Override
    public void showGreetDialog(List<YstDesktopBean.YstDataBean.YstMarktingBean> marktingList) {
        // Even with nothing to show, an empty dialog is handed to the sync manager, as also
        // happens when the counter or time window rules the dialog out.
        if (marktingList == null || marktingList.isEmpty()) {
            YstSyncScreenManager.getInstance().showGreetDialog(new YstEmptyMessageDialog());
            return;
        }
        if (isShow) {
            return;
        }
        isShow = true;
        YstDesktopBean.YstDataBean.YstMarktingBean marktingBean = marktingList.get(0);
        String dataUrl = marktingBean.getActionUrl();
        String actionUrlNew = marktingBean.getActionUrlNew();
        String actionType = marktingBean.getActionType();
        String endTime = marktingBean.getEndTime();
        String startTime = marktingBean.getStartTime();
        int showTimes = marktingBean.getShowTimes();
        int num = (int) YstPreferencesUtils.get(getContext(), actionType + dataUrl + actionUrlNew, -1);
        YstLogUtils.d("showGreetDialog" + num);
        // The first time a key is seen, the configured count is stored and an empty dialog is
        // handed over. The count check below still runs, so a real dialog can follow in the same
        // call.
        if (num == -1) {
            YstPreferencesUtils.put(getContext(), actionType + dataUrl + actionUrlNew, showTimes);
            YstSyncScreenManager.getInstance().showGreetDialog(new YstEmptyMessageDialog());
        } else {
            showTimes = num;
        }
        // The counter is decremented and saved only when the dialog is actually shown.
        if (showTimes > 0 && YstDateTest.timeDeterMine(startTime, endTime)) {
            showDialog(dataUrl, actionUrlNew, actionType);
            showTimes--;
            YstLogUtils.d("showGreetDialog:" + showTimes);
            YstPreferencesUtils.put(getContext(), actionType + dataUrl + actionUrlNew, showTimes);
        } else {
            YstSyncScreenManager.getInstance().showGreetDialog(new YstEmptyMessageDialog());
        }
    }

    /**
     * dataUrl is the image shown in the dialog; actionUrl is the page the web activity opens on
     * tap. The dialog goes to the sync manager only after the image load ends, whether it
     * succeeded or failed.
     */
    public void showDialog(String dataUrl, String actionUrl, String actionType) {
        View messageView = LayoutInflater.from(getContext()).inflate(R.layout.yst_tv_greet_dialog_fragment, null);
        YstRoundedAllImageView imageView = messageView.findViewById(R.id.img_data);
        imageView.setDip2px(YstPxUtils.dip2px(14.0F));
        ImageView imgBack = messageView.findViewById(R.id.img_back);
        YstTvBaseCenterDialog centerDialog = new YstTvBaseCenterDialog(getContext(), messageView);
        centerDialog.setDialogType(1);
        centerDialog.setCanceledOnTouchOutside(false);
        imageView.setOnClickListener(v -> {
            //当跳转类型为/h5/H5，跳转类型，actionType
            if ("h5".equals(actionType) || "H5".equals(actionType)) {
                Intent webIntent = new Intent(getContext(), YstBaseWebActivity.class);
                webIntent.putExtra("actionUrl", actionUrl);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(getContext() instanceof Activity)) {
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (getContext() != null) {
                    getContext().startActivity(webIntent);
                }
                centerDialog.dismissMessageDialog();
            }
        });
        imgBack.setOnClickListener(v -> centerDialog.dismissMessageDialog());
        YstGlideUtils.load(getContext(), dataUrl, imageView, R.mipmap.yst_tv_icon_default_big,
                R.mipmap.yst_tv_icon_default_big, R.drawable.yst_shape_rectangle_1e2633_14, new YstGlideUtils.LoadListener() {
                    @Override
                    public void onComplete() {
                        YstLogUtils.d(TAG, "onComplete");
                        YstSyncScreenManager.getInstance().showGreetDialog(centerDialog);
                    }

                    @Override
                    public void onFailure() {
                        YstLogUtils.d(TAG, "onComplete");
                        YstSyncScreenManager.getInstance().showGreetDialog(centerDialog);
                    }
                });
    }

    @Override
    public void onSuccess(List<YstDesktopBean.YstDataBean.YstFlowBean> flowList) {
        setNetErrorViewVisible(false);
        mTabLayout.setBackgroundColor(getActivity().getResources().getColor(com.zalritix.videosdk.R.color.yst_transparent));
        this.flowList = flowList;
        mTitles.clear();
        mFragmentList.clear();
        setData();
        YstLogUtils.d(TAG, "onSuccess");
    }

    /**
     * 设置数据，配置tab
     */
    public void setData() {
        int index = -1;
        for (int flowIndex = 0; flowIndex < flowList.size(); flowIndex++) {
            YstDesktopBean.YstDataBean.YstFlowBean flow = flowList.get(flowIndex);
            String title = flow.getTitle();
            mTitles.add(title);
            // The title picks the page type: "点播" builds a YstScreenedFragment, "直播" builds a
            // YstLiveBroadProgramFragment with no arguments, and any other title builds a
            // YstMoreDetailsFragment.
            switch (title) {
                case "点播":
                    YstScreenedFragment screenedFragment = new YstScreenedFragment();
                    Bundle screendata = new Bundle();
                    screendata.putString("flowId", flow.getFlowId());
                    screendata.putString("desktopId", flow.getDesktopId());
                    screendata.putInt("index", flowIndex);
                    screendata.putString("title", title);
                    screenedFragment.setArguments(screendata);
                    mFragmentList.add(screenedFragment);
                    break;
                case "直播":
                    YstLiveBroadProgramFragment liveBroadProgramFragment = new YstLiveBroadProgramFragment();
                    mFragmentList.add(liveBroadProgramFragment);
                    // If several flows carry the live title, the last one is the one kept.
                    index = flowIndex;
                    break;
                default:
                    Bundle data = new Bundle();
                    data.putString("flowId", flow.getFlowId());
                    data.putString("desktopId", flow.getDesktopId());
                    data.putInt("index", flowIndex);
                    data.putString("title", title);
                    // Only a details page at position 0 gets state=true, marking it as the first
                    // page shown.
                    if (flowIndex == 0) {
                        data.putBoolean("state", true);
                    }
                    YstMoreDetailsFragment moreDetailsFragment = YstMoreDetailsFragment.getInstance(data);
                    mFragmentList.add(moreDetailsFragment);
                    break;
            }
        }
        mViewPager.clearDisappearingChildren();
        // Setting the limit to the page count keeps every page's fragment alive once created, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        ystTabMainAdapter = new YstTabMainAdapter(getChildFragmentManager(), mFragmentList, mTitles);
        mViewPager.setAdapter(ystTabMainAdapter);
        mTabLayout.setupWithViewPager(mViewPager, true);
        //需要自动切换时选中直播页，否则取第一个子页
        mViewPager.setCurrentItem(isAutoScrollLivePage && index != -1 ? index : DEFAULT_INDEX);
        isAutoScrollLivePage = false;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected details page is told to scroll; live and on-demand pages are
                // not.
                Fragment fragment = mFragmentList.get(position);
                if (fragment instanceof YstMoreDetailsFragment) {
                    YstMoreDetailsFragment itemFragment = (YstMoreDetailsFragment) fragment;
                    itemFragment.screenScroll(true);
                }
                if (userDragging) {//排除代码主动切换，只同步用户拖动
                    sendTabLayoutMessage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag sets the flag and the following idle clears it; the settling state in
                // between keeps it, so a flung page still counts as user-driven.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        userDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        userDragging = true;
                        break;
                    default:
                        break;
                }
            }
        });
        initTabLayout();
    }

    private void sendTabLayoutMessage(int position) {
        // Syncs only in TV mode and only for positions that have a title.
        if (type == TV && mTitles.size() > position) {
            YstLogUtils.e(TAG, "sendTabLayoutMessage:" + position);
            YstSyncScreenManager.getInstance().notifyTabLayout(position, mTitles.get(position));
        }
    }

    @Override
    public void onError(String message) {
        // Only these two exact messages count as a fault; any other message, including null, shows
        // the network-error panel.
        if ("BIMS失败".equals(message) || "数据错误".equals(message)) {
            setFaultViewVisible(true);
        } else {
            setNetErrorViewVisible(true);
        }
    }

    /**
     * Runs after setupWithViewPager has made one tab per adapter page, so tab i matches
     * mTitles.get(i). Tab 0 starts styled as selected, and the listener restyles tabs on later
     * selection changes.
     */
    private void initTabLayout() {
        if (mTabLayout != null && mTabLayout.getTabCount() != 0) {
            for (int index = 0; index < mTabLayout.getTabCount(); index++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                if (tab != null) {
                    tab.setCustomView(getTabView(index, mTitles.get(index), index == DEFAULT_INDEX));
                }
            }
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //选中加粗
                    if (tab.getCustomView() != null) {
                        TextView tabName = tab.getCustomView().findViewById(R.id.tab_name);
                        tabName.setTextColor(getResources().getColor(R.color.yst_white));
                        tabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView tabName = tab.getCustomView().findViewById(R.id.tab_name);
                        tabName.setTextColor(getResources().getColor(R.color.yst_color_50_FFFFFF));
                        tabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    private View getTabView(int index, String tabName, boolean isSelected) {
        // Inflated with mTabLayout as parent so it gets layout params, but not attached; the tab
        // attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yst_tv_interaction_tab_item, mTabLayout, false);
        TextView tvTabName = view.findViewById(R.id.tab_name);
        tvTabName.setText(tabName);
        tvTabName.setTextColor(getResources().getColor(isSelected ? R.color.yst_white : R.color.yst_color_50_FFFFFF));
        // Unit 0 is pixels, so the value getDimension has already converted is not scaled a second
        // time.
        tvTabName.setTextSize(0, getResources().getDimension(com.zalritix.common.R.dimen.yst_font_size_14));//重置大小
        tvTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//重置大小的时候有些样式乱掉了，这里重置一下
        view.setTag(index);
        // Returning false lets the tab still handle the touch and select itself. The listener
        // reports this tab's index to the sync manager on every touch event it receives, not only
        // on release.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() instanceof Integer) {
                    int tabIndex = (int) v.getTag();
                    sendTabLayoutMessage(tabIndex);
                }
                return false;
            }
        });
        return view;
    }

    //点击事件
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Each of the three visibility helpers shows at most one of the fault, empty and network-error
     * panels and hides the other two.
     */
    private void setFaultViewVisible(boolean isError) {
        if (isError) {
            llFault.setVisibility(View.VISIBLE);
        } else {
            llFault.setVisibility(View.GONE);
        }
        rlNetError.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }


    private void setEmptyViewVisible(boolean isEmpty) {
        if (isEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        rlNetError.setVisibility(View.GONE);
        llFault.setVisibility(View.GONE);
    }

    private void setNetErrorViewVisible(boolean isError) {
        if (isError) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }
        llFault.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    // 内部类：BroadcastReceiver子类
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case ACTION_SETTING_MG_DATA:
                    //灯杆id只设置一次，避免重复请求数据
                    if (type == MG && TextUtils.isEmpty(desktopId)) {
                        desktopId = intent.getStringExtra("desktopId");
                        YstLogUtils.d("LocalReceiver" + desktopId);
                        mPresenter.getData(type, desktopId);
                    }
                    break;
                // A login update refetches data: MG mode passes the stored desktopId, TV mode
                // passes only the type.
                case ACTION_MBH_UP_DATA_LOGIN:
                    YstLogUtils.d("获取ACTION_MBH_UP_DATA_LOGIN：" + type);
                    if (type == MG) {
                        mPresenter.getData(type, desktopId);
                    } else {
                        mPresenter.getData(type);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            getActivity().unregisterReceiver(localReceiver);
        }
    }

    /**
     * TV频道提醒，需要将交互页切换到直播Fragment
     * 页面数据尚未加载时先记下标记，待数据加载后再切换
     */
    public void switchLiveChannel(YstTvGTMessageBean ystTvMessageBean) {
        if(ystTvMessageBean==null){
            return;
        }
        // An empty page list means setData has not run yet, so the request waits in
        // isAutoScrollLivePage.
        if (mFragmentList.isEmpty()) {
            isAutoScrollLivePage = true;
            return;
        }
        // Searches the pages rather than the titles and stops at the first live fragment, whereas
        // setData's index keeps the last live title.
        int livePageIndex = -1;
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment != null && fragment instanceof YstLiveBroadProgramFragment) {
                livePageIndex = i;
                break;
            }
        }
        if (livePageIndex == -1) {
            YstLogUtils.e(TAG,"switchLiveChannel fail, no find liveFragment");
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(livePageIndex);
        }
    }
}
