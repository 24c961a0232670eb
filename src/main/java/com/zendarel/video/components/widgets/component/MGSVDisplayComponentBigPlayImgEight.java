/*
 * Shows a display component's items as a vertical RecyclerView list. setData copies the bean's
 * items into the data field and then calls initView. initView builds a
 * MGSVDisplayComponentBigPlayImgEightAdapter over that list with the display count and the
 * per-item layout, looks up the root and list views, and attaches a vertical LinearLayoutManager
 * and the adapter. No list is wired up until setData receives a non-empty bean.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentBigPlayImgEightAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayComponentBigPlayImgEight extends MGSVBaseLinearLayout {


    private LinearLayout llRoot;
    private RecyclerView rlList;
    private List<MGSVDisplayCompDataBean> data = new ArrayList<>();
    private MGSVGroupItemComponentBean mMGSVGroupItemComponentBean;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;

    private Context context;

    public MGSVDisplayComponentBigPlayImgEight(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A null bean, a null data list or an empty list returns before any view is touched. Every
     * call appends to the same data list and builds a fresh adapter, so a second call shows the
     * earlier items followed by the new ones.
     */
    public void setData(MGSVDisplayCompBean mMGSVDisplayCompBean, int displayCount) {
        if (null == mMGSVDisplayCompBean || null == mMGSVDisplayCompBean.getData() || mMGSVDisplayCompBean.getData().size() <= 0)
            return;

        for (int i = 0; i < mMGSVDisplayCompBean.getData().size(); i++) {
            data.add(mMGSVDisplayCompBean.getData().get(i));
        }
        initView(data, displayCount);
    }

    protected void initView(List<MGSVDisplayCompDataBean> components, int displayCount) {
        MGSVDisplayComponentBigPlayImgEightAdapter adapter = new MGSVDisplayComponentBigPlayImgEightAdapter(context, components, displayCount, R.layout.mgsv_display_component_big_play_img_eight_item_layout);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlList = (RecyclerView) findViewById(R.id.rl_list);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rlList.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        rlList.setAdapter(adapter);
    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_big_play_img_eight;
    }

    @Override
    public void onClick(View v) {

    }
}
