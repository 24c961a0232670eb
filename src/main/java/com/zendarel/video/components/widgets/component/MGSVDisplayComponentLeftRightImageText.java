/*
 * Shows a component's items as a vertical list of rows and routes taps through MGSVRouterUtils.
 * The constructor stores the group and component ids, then initView builds the adapter from the
 * component's type, style and display count, with this class as its item click listener. setData
 * hands each new data list to that adapter.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentLeftRightImageTextAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

public class MGSVDisplayComponentLeftRightImageText extends MGSVBaseLinearLayoutWithDataSourceRequest implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {


    private MGSVDisplayComponentLeftRightImageTextAdapter mLeftRightImageTextAdapter;
    private RecyclerView mRecyclerView;

    private  String compStyle;

    private  String currentCompId;
    private  String currentGroupId;


    /**
     * In this constructor the component id comes before the group id, the reverse of
     * MGSVDisplayComponentImageText.
     */
    public MGSVDisplayComponentLeftRightImageText(Context context, MGSVGroupItemComponentBean itemBean, String currentCompId, String currentGroupId) {
        super(context);
        this.currentGroupId = currentGroupId;
        this.currentCompId = currentCompId;
        initView(itemBean);
    }

    private void initView(MGSVGroupItemComponentBean itemBean) {
        // A null bean returns before the RecyclerView and adapter are created, so the adapter
        // stays null and setData depends on a non-null bean having been given here.
        if (null == itemBean)
            return;

        if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(itemBean.getCompStyle()) ||
                MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02.equals(itemBean.getCompStyle())) {

        } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(itemBean.getCompStyle())) {

        }

        mRecyclerView = bindView(R.id.left_right_image_text_recycler);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mAppContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mLeftRightImageTextAdapter = new MGSVDisplayComponentLeftRightImageTextAdapter(mAppContext, itemBean.getCompType(), itemBean.getCompStyle(), this, itemBean.getDisplayCount(), false, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        mRecyclerView.setAdapter(mLeftRightImageTextAdapter);

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_left_righ_text_image;
    }


    @Override
    public void onItemClickListener(View view, int position) {
        // Rows whose view has no tag are ignored. The router gets a 1-based position, so the first
        // row, at adapter position 0, is reported as "1".
        MGSVDisplayCompDataBean item = (MGSVDisplayCompDataBean) view.getTag();
        if (item != null) {
            MGSVRouterUtils.doAction(mBaseContext, item, "","1",currentGroupId, currentCompId, String.valueOf(position + 1));
        }
    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    @Override
    public void setData(MGSVDisplayCompBean compBean) {
        if (compBean != null) {
            // A null bean leaves the current rows in place.
            mLeftRightImageTextAdapter.updateItems(compBean.getData(), compStyle);

        }
    }

    @Override
    public void onClick(View v) {

    }
}
