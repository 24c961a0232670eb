/*
 * Shows a component's items in a horizontal RecyclerView and turns item taps into router actions.
 * The constructor stores the group and component ids and builds the list with the bean's display
 * count. Items arrive later through setData, which also keeps the bean that click handling reads,
 * so taps are ignored until setData has run with a non-null bean. A private helper maps an action
 * JSON string to a path or url, chosen by its type.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentNavBarThreeAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import org.json.JSONObject;

public class MGSVDisplayComponentNavBarThree extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private RecyclerView mRecyclerView;
    private MGSVDisplayComponentNavBarThreeAdapter mNavBarThreeAdapter;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;

    /**
     * These ids are passed to MGSVRouterUtils.doAction on every item tap, along with the 1-based
     * item position.
     */
    private String currentGroupId, currentCompId;

    public MGSVDisplayComponentNavBarThree(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean, String currentGroupId, String currentCompId) {
        super(context);
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        initNavBarView(mGroupItemComponentBean);
    }

    private void initNavBarView(MGSVGroupItemComponentBean groupItemComponentBean) {
        if (groupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = groupItemComponentBean;
        mRecyclerView = (RecyclerView) bindView(R.id.nav_bar_03_recycler_view);
        // This component is passed as the click listener, so adapter item taps come back to
        // onItemClickListener.
        mNavBarThreeAdapter = new MGSVDisplayComponentNavBarThreeAdapter(mAppContext, R.layout.mgsv_display_component_nav_bar_three_item, groupItemComponentBean.getDisplayCount(), this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mAppContext);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mNavBarThreeAdapter);
        // With nested scrolling off, this horizontal list does not take part in a parent's nested
        // scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_three;
    }

    @Override
    public void onItemClickListener(View view, int pos) {
        // pos is 0-based and indexes the data list stored by setData; it goes to the router as pos
        // + 1, so the first item (pos 0) reports "1". An item with a null action is skipped.
        if (mMGSVDisplayCompBean != null) {
            if (mMGSVDisplayCompBean.getData().get(pos).getAction() != null) {
                String path = mMGSVDisplayCompBean.getData().get(pos).getAction();
                MGSVRouterUtils.doAction(mBaseContext, path, mMGSVDisplayCompBean.getData().get(pos).getVideoType(), "", "1", currentGroupId, currentCompId, String.valueOf(pos + 1));
            }
        }
    }

    @Override
    public void onItemLongClickListener(View view, int pos) {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Expects JSON shaped like {"type": ..., "params": {...}}. JUMP_INNER_PAGE returns
     * params.path, while JUMP_H5_BY_WEB_VIEW and JUMP_INNER_NEW_PAGE return params.url. Any other
     * type, empty or null input, or a parse error returns null.
     */
    private String getAction(String params) {
        String url = null;
        try {
            if (params != null && !TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String type = jsonObject.getString("type");
                JSONObject paramsJson = jsonObject.getJSONObject("params");
                MGSVLogUtil.i("VIDEO_PLAYING", "params == " + paramsJson);
                if (type.equals("JUMP_INNER_PAGE")) {
                    url = paramsJson.getString("path");
                } else if (type.equals("JUMP_H5_BY_WEB_VIEW")) {
                    url = paramsJson.getString("url");
                } else if (type.equals("JUMP_INNER_NEW_PAGE")) {
                    url = paramsJson.getString("url");
                }
            }
        } catch (Exception rxError) {
            rxError.printStackTrace();
        }
        return url;
    }


    public void setData(MGSVDisplayCompBean moduleBean) {
        // Without a bean from construction the adapter was never created, so the call is dropped;
        // the display bean is kept only when both are present.
        if (mGroupItemComponentBean == null || moduleBean == null) {
            return;
        }
        mMGSVDisplayCompBean = moduleBean;
        // The adapter gets the new items together with the component style taken from the
        // construction-time bean.
        mNavBarThreeAdapter.updateItems(moduleBean.getData(), mGroupItemComponentBean.getCompStyle());
    }
}
