/*
 * A process-wide singleton that lifts a slice of a flow list out for a separate view.
 * setExpandViewListener records the slice bounds and a receiver. Each setFlowData call then copies
 * that slice, marks the original items and hands the copies to the receiver.
 */
package com.zalritix.videosdk.ui.main.expand;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 说明: 中间模块管理类
 */
public class YstExpandItemsUtil {

    public static final String TAG = "YstExpandItemsUtil";
    private ExpandViewListener expandViewListener;
    private List<YstDataBean> expandData = new ArrayList<>();
    /**
     * Only one listener is held at a time, so each new registration replaces the previous one.
     */
    private static YstExpandItemsUtil exandItemsUtil;
    private int index = -1;
    private int[] types;
    /**
     * Serves as the exclusive end index of the slice, and setFlowData may lower it.
     */
    private int length;

    private YstExpandItemsUtil() {
    }

    public static YstExpandItemsUtil getInstance() {
        if (exandItemsUtil == null) {
            synchronized (YstExpandItemsUtil.class) {
                if (exandItemsUtil == null) {
                    exandItemsUtil = new YstExpandItemsUtil();
                }
            }
        }

        return exandItemsUtil;
    }

    /**
     * 设置数据，由中间模块提供
     *
     * @param expandViewListener
     */
    public void setExpandViewListener(int index, int length, ExpandViewListener expandViewListener) {
        this.index = index;
        this.length = length;
        this.expandViewListener = expandViewListener;
    }

    /**
     * 设置流数据，在根据index从流数据中提取数据
     *
     * @param listDataBeans 返回数据
     */
    public void setFlowData(List<YstDataBean> listDataBeans) {
        if (listDataBeans == null) {
            return;
        }

        if (index != -1 && length > 0) {
            expandData.clear();
            // The clamp writes the field itself, so it lasts across calls. Length 3 against a list
            // of 2 leaves length at 2 for later calls, and an empty list sets it to 0, after which
            // extraction is skipped.
            if (length > listDataBeans.size()) {
                length = listDataBeans.size();
            }

            // Example: index 0 and length 1 on a list of 5 copies only item 0. An index at or
            // above length copies nothing.
            for (int i = index; i < length; i++) {
                YstDataBean dataBean = listDataBeans.get(i);
                // The JSON round trip makes an independent copy, so the layout-type change below
                // does not reach the copy.
                String json = YstGsonUtils.objectToJson(dataBean);
                YstDataBean dataBean1 = YstGsonUtils.fromJson(json, YstDataBean.class);
                expandData.add(dataBean1);
                // The original item stays in the list but gets code 99999, which
                // YstWaterFallAdapter renders with its default holder.
                listDataBeans.get(i).setLayoutType(99999);
            }
        }
        YstLogUtils.d(TAG, "setFlowData" + expandData.size());
        // The listener gets the same reused list object on every call. When no slice is
        // configured, it still receives that list, unchanged.
        if (expandViewListener != null) {
            expandViewListener.setData(expandData);
        }
    }

    /**
     * 更新中间模块数据
     */
    public interface ExpandViewListener {
        void setData(List<YstDataBean> flowData);
    }
}
