/*
 * Common base for the waterfall row holders. It finds the shared header views, fills them from a
 * component bean, collapses or restores the row, and keeps the exposure bean used when the row is
 * reported. setData first runs the subclass fillData and only then creates a new YstHomeExposeBean
 * for the parent index and attaches the bean. So during fillData, homeExposeBean still holds the
 * previous bind's object, or null. The two-argument exposureView records visibility on that bean
 * and then calls the subclass's one-argument exposureView, which decides what to report.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstExposeData;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.widget.YstRollLayout;

/**
 * desc: 多种布局的基类
 */
public abstract class YstBaseWaterFallViewHolder extends RecyclerView.ViewHolder  {

    /**
     * Uses the runtime subclass name, so each holder's log lines carry its own class name.
     */
    public final String TAG = getClass().getSimpleName();
    private Context mContext;
    private TextView title;
    private ImageView titleIconImg;
    public RelativeLayout headLayout;
    private YstRollLayout rollLayout;
    public YstHomeExposeBean homeExposeBean; //对象为每个RecyclerView.ViewHolder持有
    public YstExposeData exposeData;
    /**
     * Stays -1 until setParentIndex is called; setData takes its own parentIndex argument and does
     * not update this field.
     */
    public int parentIndex = -1;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * handleHeadView uses titleIconImg, title and rollLayout without null checks, so a subclass
     * that calls it needs those ids in its layout.
     */
    public YstBaseWaterFallViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        titleIconImg = itemView.findViewById(R.id.head_image);
        title = itemView.findViewById(R.id.head_title);
        rollLayout = itemView.findViewById(R.id.yst_head_roll);
        headLayout = itemView.findViewById(R.id.head_layout);
    }

    /**
     * 设置数据之后,需要调用setData函数,目的是绑定ystDataBean到HomeExposeBean,以便曝光时可以获取拿到数据
     * @param waterFallBean
     */
    public void setData(YstTopicBean.YstDataBean waterFallBean, int parentIndex){
        // fillData runs before the new exposure bean exists; a subclass reading homeExposeBean
        // there gets the previous bind's object.
        fillData(waterFallBean, parentIndex);
        // A fresh bean on each bind, so visibility set on an earlier bean does not carry over.
        homeExposeBean = new YstHomeExposeBean(false, parentIndex);
        /*为每个RecyclerView.ViewHolder持有的homeExposeBean绑定topicBean*/
        homeExposeBean.setYstDataBean(waterFallBean);
    }

    /**
     * 整组曝光,组件里面存在多个曝光的资源位置需要处理
     * @param tab
     * @param position
     */
    public void exposureView(boolean tab,int position){
        YstLogUtils.d("exposureView"+ position);
        // Before the first setData there is no bean, so nothing is reported.
        if (null == homeExposeBean) {
            return;
        }
        homeExposeBean.setVisible(tab);
        exposureView(tab);
    }

    /**
     * 设置原UI的控件的数据,方便显示
     * @param waterFallBean
     */
    public abstract void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex);

    /**
     * 1. 整组曝光,组件里面存在1处资源位置的时候
     * 2. 存在多处资源位置的情况,则各自获得数据并且调用YstFlowDataManage.getInstance().dataTransition()回调给用户
     * @param tab
     */
    public abstract void exposureView(boolean tab);

   /**
    * Hides the icon, title and roll list separately when their data is empty, and hides headLayout
    * only when all three are empty. For example, a bean with a title but no icon and no extend
    * items shows just the title. index arrives one-based from callers and is stored as comindex
    * text.
    */
   public void handleHeadView(YstTopicBean.YstDataBean beans, int index) {
        final String iconUrl = beans.getTitleIcon();
        if (TextUtils.isEmpty(iconUrl)) {
            titleIconImg.setVisibility(View.GONE);
        } else {
            titleIconImg.setVisibility(View.VISIBLE);
            YstGlideUtils.load(mContext, iconUrl,titleIconImg);
        }
        final String titleStr = beans.getTitle();
        if (TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
            YstColorUtils.getInstance().setTopicTitleColor(title); //更新标题颜色
        }
        if (beans == null) {
            return;
        }
        final String flowId = beans.getFlowId(); //流水id
        final String topicId = beans.getTopicId(); //专题id
        final String componentName = beans.getTitle();//组件名称
        final int layoutType = beans.getLayoutType();//组件类型
        // This click data carries only component-level fields and is handed to rollLayout along
        // with the extend items.
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setComname(componentName);
        ystClickData.setComindex(index + "");
        ystClickData.setComtype(layoutType + "");
        //为子控件滚动视图设置数据
        if (YstCollectionUtils.isEmpty(beans.getTitleExtendItemList())) {
            YstLogUtils.e("YstBaseWaterF", titleStr + "handleHeadView:1 ");
            rollLayout.setVisibility(View.GONE);
        } else {
            YstLogUtils.e("YstBaseWaterF", titleStr + "handleHeadView:2 ");
            rollLayout.setVisibility(View.VISIBLE);
            rollLayout.setData(beans.getTitleExtendItemList(),ystClickData);
        }
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(titleStr) && YstCollectionUtils.isEmpty(beans.getTitleExtendItemList())) {
            if (headLayout != null) {
                headLayout.setVisibility(View.GONE);
            }
        } else {
            if (headLayout != null) {
                headLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    /**
     * Hiding sets GONE and also zero width and height, so the row takes no space in the parent
     * list; showing restores wrap-content height and match-parent width. itemView must already
     * have layout params, since the method writes into them.
     */
    public void setVisibility(boolean visibility) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (visibility) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Action type string values; several come in pairs that differ only in case, and CUSTOM and
     * MG_CUSTOM hold the same string.
     */
    public interface YstActionType {
        String APP = "app";
        String PS = "ps";
        String OPENURL = "OpenUrl";
        String VOD = "vod";
        String CUSTOM = "custom";
        String CHANNEL = "channel";
        String ZT_PS = "zt_ps";
        String MG_JUMP_INNER_PAGE = "jump_inner_page";
        String MG_JUMP_INNER_PAGE2 = "JUMP_INNER_PAGE";

        String MG_JUMP_DETAIL_PAGE = "jump_detail_page";
        String MG_JUMP_DETAIL_PAGE2 = "JUMP_DETAIL_PAGE";

        String MG_JUMP_GRAPHIC_PAGE = "jump_graphic_page";
        String MG_JUMP_GRAPHIC_PAGE2 = "JUMP_GRAPHIC_PAGE";

        String MG_JUMP_INNER_NEW_PAGE = "jump_inner_new_page";
        String MG_JUMP_INNER_NEW_PAGE2 = "JUMP_INNER_NEW_PAGE";

        String MG_JUMP_H5_BY_WEB_VIEW2 = "JUMP_H5_BY_WEB_VIEW";
        String MG_JUMP_H5_BY_OS_BROWSER2 = "JUMP_H5_BY_OS_BROWSER";
        String MG_JUMP_OUTTER_APP = "jump_outter_app";
        String MG_JUMP_OUTTER_APP2 = "JUMP_OUTTER_APP";
        String MG_JUMP_WC_WHITE_LIST = "jump_wc_white_list";
        String MG_JUMP_WC_WHITE_LIST2 = "JUMP_WC_WHITE_LIST";
        String MG_CUSTOM = "custom";
    }

}
