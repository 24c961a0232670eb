/*
 * Loads the data shown on the person page: a waterfall of topic content and the user's subscribed
 * data-flow information. getWaterFallData starts a chain in which a flow request returns a desktop
 * id and topic list, kept in the desktop and topics fields, then one topic request fetches all
 * those topics at once and hands the first result to view.setWaterFallData. Every waterfall
 * request shares the query parameters built by getBaseMapInfo, which mixes fixed field values with
 * the current user's uid. getSubscribeFlux works on its own, sending the user's phone number to
 * fetch flow data for view.setFlowInfo, and flowTransition scales a numeric flow string by its
 * unit.
 */
package com.zalritix.videosdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstFlowBean;
import com.zalritix.common.bean.YstFlowMessageBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.interfaces.contract.YstPersonContract;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstPersonPresenter extends YstBasePresenterImpl<YstPersonContract.YstView> implements YstPersonContract.YstPresenter {
    public static final String TAG = "YstPersonPresenter";
    /**
     * Fixed query values sent with every waterfall request through getBaseMapInfo; nothing in this
     * class assigns them again.
     */
    private String withNode = "false";
    private String custId = "182457228410";
    private String random = "1621914267141";
    private String spToken = "";
    /**
     * desktop and topics are filled by a successful flow response and read by getLimitTopicsInfo;
     * flowId is set by getWaterFallData before the flow request starts.
     */
    private String desktop;
    private String flowId;
    private List<YstFlowBean.YstDataBean.YstTopicBean> topics;
    /**
     * Default desktop id put into the base map; getFlowInfo and getTopicInfo overwrite it with
     * their own desktop id argument.
     */
    private static final String DESKTOPID = "1473768575368953856";
    private String mac = "9c%3A62%3Aab%3A23%3A4a%3A34";
    private String isLaunch = "false";
    private Context mContext;

    public YstPersonPresenter(YstPersonContract.YstView view, Context mContext) {
        super(view);
        this.mContext = mContext;
    }

    /**
     * Builds a new map on each call, so callers can add or overwrite keys such as desktopId,
     * flowId and topicId without affecting other requests.
     */
    private Map<String, String> getBaseMapInfo() {
        Map<String, String> infoMap = new HashMap<>(10);
        infoMap.put("withNode", withNode);
        infoMap.put("custId", custId);
        infoMap.put("uid", YstUserService.getInstance().getUid() + "");
        infoMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        infoMap.put("desktopId", DESKTOPID);
        infoMap.put("random", random);
        infoMap.put("spToken", spToken);
        infoMap.put("mac", mac);
        infoMap.put("isLaunch", isLaunch);

        return infoMap;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * Does nothing for a null bean; otherwise remembers its flow id, which getFlowId exposes, and
     * starts the flow request for the given desktop.
     */
    @Override
    public void getWaterFallData(Context context, YstDesktopBean.YstDataBean.YstExtraFlowBean dataBean, String deskTopId) {
        if (dataBean == null) {
            return;
        }
        this.flowId = dataBean.getFlowId();
        getFlowInfo(context, deskTopId, flowId);
    }

    /**
     * Only a response with resultCode "000" and data continues the chain; other responses are
     * dropped without telling the view, while a thrown error reaches view.onError with code 0.
     */
    private void getFlowInfo(Context context, String deskTopId, String flowId) {
        Map<String, String> urlMap = getBaseMapInfo();
        urlMap.put("desktopId", deskTopId);
        urlMap.put("flowId", flowId);
        YstApiManager.getInstance().apiNdms().flow(urlMap).doOnSubscribe(
                YstPersonPresenter.this::addDisposable)
                .compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstFlowBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                //不需要实现
            }

            @Override
            public void onNext(YstFlowBean s) {
                if (s != null && TextUtils.equals(s.getResultCode(), "000") && s.getData() != null) {
                    YstFlowBean.YstDataBean dataBean = s.getData();
                    desktop = dataBean.getDesktopId();
                    topics = dataBean.getTopics();
                    // Here flowId is this method's parameter, which shadows the field, and desktop
                    // comes from the response rather than from the deskTopId argument.
                    getLimitTopicsInfo(context, desktop, flowId);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onError(e.getMessage(), 0);
                }
            }

            @Override
            public void onComplete() {
                //不需要实现
            }
        });
    }

    /**
     * Joins the stored topic ids with commas so one topic request covers them all, e.g. ids 11,
     * null, 13 give "11,13" because a null entry is skipped together with its comma; a list
     * holding only nulls yields an empty string and no request.
     */
    private void getLimitTopicsInfo(Context context, String desktop, String flowId) {
        if (YstCollectionUtils.isNotEmpty(topics)) {
            StringBuffer topic = new StringBuffer();
            for (int i = 0; i < topics.size(); i++) {
                YstFlowBean.YstDataBean.YstTopicBean topicBean = topics.get(i);
                if (topicBean == null) {
                    continue;
                }
                topic.append(topicBean.getTopicId());
                if (i < topics.size() - 1) {
                    topic.append(",");
                }
            }
            if (topic.length() > 0) {
                Observable<YstTopicBean> observableTopic = getTopicInfo(desktop, flowId, topic.toString());
                getTopicsInfo(context, observableTopic);
            }
        }
    }

    /**
     * Returns the topic request already set to run on an IO thread and emit on the main thread;
     * nothing is sent until a caller subscribes, as getTopicsInfo does.
     */
    public Observable<YstTopicBean> getTopicInfo(String deskTopId, String flowId, String topic) {
        Map<String, String> topicUrlMap = getBaseMapInfo();
        topicUrlMap.put("desktopId", deskTopId);
        topicUrlMap.put("flowId", flowId);
        topicUrlMap.put("topicId", topic);
        return YstApiManager.getInstance().apiNdms().topic(topicUrlMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes with two consumers: a "000" response with a non-empty data list goes to
     * handleData, any error is logged and passed to view.onError with code 0, and other responses
     * are ignored. The log line after subscribe runs at once, not when the data arrives.
     */
    private void getTopicsInfo(final Context context, Observable<YstTopicBean> observableTopic) {
        //后台允许一个接口可以调取多个topic
        observableTopic.subscribe(new Consumer<YstTopicBean>() {
            @Override
            public void accept(YstTopicBean yamsTopicBean) throws Exception {
                if (yamsTopicBean != null && TextUtils.equals(yamsTopicBean.getResultCode(), "000")) {
                    List<YstTopicBean.YstDataBean> dataBeanArrayList = yamsTopicBean.getData();
                    if (YstCollectionUtils.isNotEmpty(dataBeanArrayList)) {
                        handleData(context, dataBeanArrayList);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                YstLogUtils.e(TAG, "accept: " + throwable.getMessage());
                if (view != null) {
                    view.onError(throwable.getMessage(), 0);
                }
            }
        });
        YstLogUtils.e(TAG, "updateList getTopicsInfo: ");
    }

    /**
     * Only the first data bean is handed to the view; further entries in the list are not passed
     * on.
     */
    private void handleData(Context context, List<YstTopicBean.YstDataBean> yamsDataBeans) {
        if (null != yamsDataBeans && yamsDataBeans.size() > 0 && view != null) {
            view.setWaterFallData(yamsDataBeans.get(0));
        }
    }


    /**
     * 获取订购信息
     */
    @Override
    public void getSubscribeFlux() {
        // The logged-in user's phone number is the only parameter, and the call goes to the apiUcs
        // service instead of apiNdms.
        Map<String, Object> map = new HashMap<>(1);
        String phoneNo = YstUserService.getInstance().getUser().getPhone();
        map.put("phoneNo", phoneNo);
        YstLogUtils.e(TAG, "getSubscribeFlux: ");
        YstApiManager.getInstance().apiUcs().flowMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstFlowMessageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //不需要实现
                    }

                    @Override
                    public void onNext(YstFlowMessageBean response) {
                        YstLogUtils.e(TAG, "getSubscribeFlux onNext:YstFlowMessageBean ");
                        // Only a "000" response with data reaches view.setFlowInfo; a failure is
                        // just logged in onError, so the view receives nothing in that case.
                        if (null != response && TextUtils.equals(response.getResultCode(), "000") && response.getData() != null) {
                            YstFlowMessageBean.DataBean data = response.getData();
                            if (view != null) {
                                view.setFlowInfo(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstLogUtils.e(TAG, "getSubscribeFlux onError:YstFlowMessageBean ");
                    }

                    @Override
                    public void onComplete() {
                        // 不需要实现
                    }
                });
    }

    /**
     * 按单位换算订购流量
     *
     * @param flow 流量数值
     * @param flag 流量单位
     * @return 换算后的流量，解析失败时为0
     */
    public float flowTransition(String flow, String flag) {
        YstLogUtils.e(TAG, "flowTransition: " + flow);
        float flowTransition;
        // Any failure returns 0 at once, skipping the final division: a non-numeric or null flow
        // throws in parseLong, and a null flag throws when the switch is evaluated, both caught
        // below.
        try {
            long f = Long.parseLong(flow);
            YstLogUtils.e(TAG, "flowTransition1: " + f);
            // Flags are matched case-sensitively: the four kB spellings keep the value, "G" and
            // "g" divide by 1024 twice, and any other flag, such as "M", "GB" or an empty string,
            // divides once.
            switch (flag) {
                case "kB":
                    flowTransition = f;
                    break;
                case "kb":
                    flowTransition = f;
                    break;
                case "KB":
                    flowTransition = f;
                    break;
                case "Kb":
                    flowTransition = f;
                    break;
                case "G":
                    flowTransition = f / 1024F / 1024F;
                    break;
                case "g":
                    flowTransition = f / 1024F / 1024F;
                    break;
                default:
                    flowTransition = f / 1024F;
                    break;
            }
        } catch (Exception e) {
            return 0;
        }
        // Every parsed value is divided by 1024 once more, e.g. flow "2048" with "KB" gives
        // 2048/1024 = 2.0, and with "M" gives 2048/1024/1024 = 0.001953125.
        flowTransition = flowTransition / 1024;
        return flowTransition;
    }
}
