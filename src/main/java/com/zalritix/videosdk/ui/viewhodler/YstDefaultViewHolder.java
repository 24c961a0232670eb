/*
 * Fallback row holder that shows nothing of its own and only records the component's layout type
 * in fillData. exposureView later reports that type with the value 1 when tab is true, except for
 * layout type 99999.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;

public class YstDefaultViewHolder extends YstBaseWaterFallViewHolder{

    private int layoutType; //组件类型

    public YstDefaultViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex) {
        if (waterFallBean == null){
            return;
        }
        // A null bean leaves the value from an earlier bind, or 0 on a new holder.
        layoutType = waterFallBean.getLayoutType();
    }


    @Override
    public void exposureView(boolean tab) {
        YstLogUtils.d(TAG, "exposureView");
        // A layout type of 99999 is never reported.
        if (layoutType == 99999){
            return;
        }
        if (tab){
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean,layoutType,1);
        }
    }
}
