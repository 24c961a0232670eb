/*
 * Shows a data-usage bar row that fetches its own content and removes itself after a display time.
 * fillData loads a placeholder image, then builds a floor key from the topic id and user id,
 * tracked in YstSdkManager, to decide whether the row was already shown. If not, it sends a topic
 * request through YstApiManager and, on the main thread, either fills the remaining/total text and
 * animates the progress bar or makes the image clickable. The no-items, timed and error paths post
 * message 17 to the holder's main-thread handler, which records the floor as finished, collapses
 * the item height and notifies the OnDeleteItemListener.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstHomePageExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstFlowBarViewHolder extends YstBaseWaterFallViewHolder {
    private static final String DESKTOPID = "1473768575368953856";
    private final TextView title;
    private TextView tv_flow_bar_amount;
    private FrameLayout frame_home_flow_bar;
    ProgressBar pb_flow_bar;// 进度条
    private RelativeLayout data_layout; //有数据   layout
    private LinearLayout default_layout; //无数据   layout
    private ImageView img_default; //默认流量图片
    /**
     * These string fields are sent unchanged as request parameters in fillData.
     */
    private String withNode = "false";
    private String custId = "182457228410";
    private String random = "1621914267141";
    private String spToken = "";
    private String mac = "9c%3A62%3Aab%3A23%3A4a%3A34";
    private String isLaunch = "false";
    /**
     * Written on every frame of the collapse animation, which runs on the main thread.
     */
    private volatile int itemHeight = 0;
    private String flowId;
    private String topicId;
    private Context context;
    /**
     * Full row height, used as the start value of the collapse animation and as the upper bound in
     * isShowParams.
     */
    private int layoutHeight;

    public YstFlowBarViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        tv_flow_bar_amount = view.findViewById(R.id.tv_flow_bar_amount);
        frame_home_flow_bar = view.findViewById(R.id.frame_home_flow_bar);
        // The background is set once at construction, not on each bind.
        YstColorUtils.getInstance().setBackground(frame_home_flow_bar);
        pb_flow_bar = view.findViewById(R.id.pb_flow_bar);
        default_layout = view.findViewById(R.id.default_layout);
        img_default = view.findViewById(R.id.img_default);
        data_layout = view.findViewById(R.id.data_layout);
        context = view.getContext();
        layoutHeight = (int) context.getResources().getDimension(R.dimen.yst_dimen_74);

    }

    /**
     * Reports exposure through YstFlowDataManage only when visible; the invisible case does
     * nothing.
     */
    @Override
    public void exposureView(boolean visible) {
        YstLogUtils.d(TAG, "exposureView");

        if (visible) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, 10020, 2);
        }
    }

    /**
     * The placeholder image comes from the first content of the first item of the bound bean and
     * is loaded before any request, so it shows even when the request later fails.
     */
    @Override
    public void fillData(YstDataBean dataBean, int positionTag) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        topicId = dataBean.getTopicId();
        flowId = dataBean.getFlowId();

        if (dataBean.getItems() != null && dataBean.getItems().size() > 0) {
            YstItemBean item = dataBean.getItems().get(0);
            if (item.getContents() != null && item.getContents().size() > 0) {
                YstContentBean content = item.getContents().get(0);
                if (content != null) {
                    String flowImgUrl = content.getContentImage();
                    YstGlideUtils.load(context, flowImgUrl, img_default);
                }
            }
        }
        long uid = YstUserService.getInstance().getUid();
        // The floor key is the topic id string followed by the user id, e.g. topicId "t1" with uid
        // 42 gives "t142"; the same string travels in message 17 and is stored as finished.
        String floor = topicId + uid;
        // A floor already shown is not requested again: it is hidden only if marked finished, and
        // otherwise keeps its current visibility.
        if (YstSdkManager.getInstance().isShowContainFlowFloor(floor)) {
            YstLogUtils.d("fillData:" + floor);
            if (YstSdkManager.getInstance().isFinishContainFlowFloor(floor)) {
                setVisibility(false);

            }
        } else {
            setVisibility(true);
            // Request parameters mix the fixed fields above with the current user's uid, desktop
            // id, phone number and an ability string, plus this row's flow and topic ids.
            Map<String, String> map = new HashMap<String, String>(10);
            map.put("withNode", withNode);
            map.put("custId", custId);
            map.put("uid", YstUserService.getInstance().getUid() + "");
            map.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
            map.put("random", random);
            map.put("spToken", spToken);
            map.put("mac", mac);
            map.put("isLaunch", isLaunch);
            map.put("desktopId", YstUserService.getInstance().getDesktopId());
            map.put("flowId", flowId);
            map.put("topicId", topicId);
            map.put("dataMode", "detail");
            map.put("phoneNo", YstUserService.getInstance().getUser().getPhone());
            YstLogUtils.e("sendEmptyMessageDelayed", YstUserService.getInstance().getUid() + "fillData: ");
            // The request runs on the io scheduler and its result is observed on the main thread,
            // so the view updates inside both callbacks happen on the UI thread.
            YstApiManager.getInstance().apiNdms().topic(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response != null || response.getData() != null && response.getData().size() > 0) {
                            // 有数据，主要是展示图片， 背景图
                            if (data_layout != null) {
                                // The data layout is hidden first and shown again only for an
                                // ordered result.
                                data_layout.setVisibility(View.GONE);
                            }

                            YstDataBean dataBean1 = response.getData().get(0);
                            final List<YstItemBean> items = dataBean1.getItems();
                            // No items in the first data entry means nothing to show, so message
                            // 17 is sent at once to remove the row.
                            if (YstCollectionUtils.isEmpty(items)) {
                                Message msg = new Message();
                                msg.what = 17;
                                msg.obj = floor;
                                handler.sendMessage(msg);
                            } else {
                                YstItemBean itemBean = items.get(0);
                                // Show time in seconds, defaulting to 10 when the content list is
                                // empty, the field is empty or parsing fails; e.g. "5" gives a
                                // 5000 ms delay before removal.
                                int showTime = 10;
                                if (!YstCollectionUtils.isEmpty(itemBean.getContents())) {
                                    //录入的数据
                                    YstContentBean contentBean = itemBean.getContents().get(0);
                                    YstGlideUtils.load(context, contentBean.getContentImage(), img_default);
                                    if (!TextUtils.isEmpty(contentBean.getShowTime())) {
                                        try {
                                            showTime = Integer.parseInt(contentBean.getShowTime());
                                        } catch (Exception e) {
                                            showTime = 10;
                                        }
                                    } else {
                                        showTime = 10;
                                    }
                                    // An ordered result shows usage figures; otherwise the image
                                    // becomes a click target that opens the content through
                                    // sendData.
                                    boolean ordered = dataBean1.isOrdered();

                                    if (ordered) { //有数据
                                        if (data_layout != null) {
                                            data_layout.setVisibility(View.VISIBLE);
                                        }
                                        String remainFlow = contentBean.getRemainFlow();
                                        String totalFlow = contentBean.getTotalFlow();
                                        String flowUnit = contentBean.getFlowUnit();
                                        // 设置文本内容
                                        tv_flow_bar_amount.setText(remainFlow + flowUnit + "/" + totalFlow + flowUnit);
                                        YstColorUtils.getInstance().setContentSubTitleColor(tv_flow_bar_amount);
                                        YstColorUtils.getInstance().setContentTitleColor(title);
                                        // 设置进度条动画
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(remainFlow)) {
                                                    try {
                                                        // Both values are parsed as floats and truncated, so
                                                        // total "10.8" sets max 10 and remain "3.7" animates
                                                        // to 3; any parse failure, including a null total,
                                                        // is swallowed and the bar stays unchanged.
                                                        int maxFlow = (int) Float.parseFloat(totalFlow);
                                                        pb_flow_bar.setMax(maxFlow);// 设置满进度
                                                        int flow = (int) Float.parseFloat(remainFlow);
                                                        setAnimation(pb_flow_bar, flow);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }, 1000);
                                    } else {
                                        img_default.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                sendData(positionTag, contentBean, itemBean, dataBean1);
                                            }
                                        });
                                    }
                                    // Exposure is reported for every item with contents, ordered
                                    // or not, after the bound flow id is copied into the returned
                                    // bean.
                                    YstHomeExposeBean ystHomeExposeBean = new YstHomeExposeBean(true, positionTag);
                                    dataBean1.setFlowId(flowId);
                                    ystHomeExposeBean.setYstDataBean(dataBean1);
                                    ystHomeExposeBean.setPosition(positionTag);
                                    YstHomePageExposeUtil.getInstance().exposeReported(ystHomeExposeBean);
                                }

                                // Removal is scheduled after showTime seconds; when the item has
                                // no contents the default of 10 seconds applies.
                                Message msg = new Message();
                                msg.what = 17;
                                msg.obj = floor;
                                handler.sendMessageDelayed(msg, showTime * 1000);
                                YstLogUtils.i("wqwq", "sendEmptyMessageDelayed" + showTime);
                            }

                        } else {
                            // 没数据
                        }
                    }, e -> {
                        // A failed request removes the row right away.
                        Message msg = new Message();
                        msg.what = 17;
                        msg.obj = floor;
                        handler.sendMessage(msg);
                    });
        }


    }

    /**
     * Animates the target's layout height from start to end over one second, writing each frame
     * value into both the layout params and itemHeight.
     */
    private void setLayoutParamsAnimation(View target, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                int currentHeight = (int) animation.getAnimatedValue();
                itemHeight = currentHeight;
                lp.height = currentHeight;
                target.setLayoutParams(lp);
            }
        });
        valueAnimator.start();
    }

    /**
     * True only when dy lies strictly between 0 and layoutHeight; 0, negatives and values at or
     * above the height give false.
     */
    private boolean isShowParams(int dy) {
        YstLogUtils.e("isShowParams", layoutHeight + "isShowParams: " + dy);
        boolean result = false;
        if (dy < layoutHeight) {
            if (dy > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Bound to the main looper, so delayed messages and posted runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                // Without a listener the message is dropped and the floor is not marked finished,
                // so a later fillData would request again.
                if (onDeleteItemListener != null) {
                    YstLogUtils.e("流量关闭");
                    String flowBarFloor = (String) msg.obj;
                    YstSdkManager.getInstance().addFinishContainFlowFloor(flowBarFloor);
                    setLayoutParamsAnimation(itemView, layoutHeight, 0);
                    // onDelete is called right after the collapse animation starts, not after it
                    // ends.
                    onDeleteItemListener.onDelete();
                }
            }
        }
    };

    /** 设置进度条动画 **/
    final void setAnimation(final ProgressBar progressBar, int flow) {
        // Animates progress from 0 up to flow over three seconds; the max must already be set,
        // since ProgressBar clamps progress to it.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, flow).setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curentValue = (int) animation.getAnimatedValue();
                progressBar.setProgress(curentValue);

            }
        });
        valueAnimator.start();
    }

    private OnDeleteItemListener onDeleteItemListener;

    /**
     * Must be set before message 17 arrives for the removal to happen.
     */
    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    public interface OnDeleteItemListener {
        void onDelete();
    }

    /** 跳转 **/
    final void sendData(int pos, YstContentBean contentBean, YstItemBean itemBean, YstDataBean dataBean) {
        // With a null content only the flow id, topic id and position are filled.
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // Position is always 0 here, while pos, the bound row position, is sent one-based as the
        // index, e.g. pos 2 gives "3".
        clickData.setPosition(0);

        if (contentBean != null) {
            clickData.setComname(dataBean.getTitle());
            clickData.setContentId(contentBean.getContentId());
            clickData.setComindex(pos + 1 + "");
            clickData.setComtype(dataBean.getLayoutType() + "");
            clickData.setItemId(itemBean.getItemId());
            clickData.setItemName(itemBean.getTitle());
            clickData.setActionType(contentBean.getActionType());
            clickData.setActionUrl(contentBean.getActionUrl());
            clickData.setTitle(contentBean.getTitle());
            // The apk url is copied only when the content carries app data.
            if (contentBean.getAppData() != null) {
                clickData.setApkUrl(contentBean.getAppData().getApkUrl());
            }
            clickData.setMobilePageId(contentBean.getMobilePageId());
            clickData.setMobileDetailPageId(contentBean.getMobileDetailPageId());
            clickData.setMobileDetailPageType(contentBean.getMobileDetailPageType());
            clickData.setMobileDetailPath(contentBean.getMobileDetailPath());
            clickData.setMobileBrowserType(contentBean.getMobileBrowserType());
            clickData.setMobilePath(contentBean.getMobilePath());
            clickData.setMobileContentId(contentBean.getMobileContentId());
            clickData.setMobileOpenWay(contentBean.getMobileOpenWay());
            clickData.setMobileMgdbId(contentBean.getMobileMgdbId());
            clickData.setMobileProgramTypeV2(contentBean.getMobileProgramTypeV2());
            clickData.setProgramSetId(contentBean.getProgramSetId());
        }
        // The built click data is handed to YstWaterFallClickUtils to open the target page.
        YstWaterFallClickUtils.getInstance().startNewPager(context, clickData);
    }

}
