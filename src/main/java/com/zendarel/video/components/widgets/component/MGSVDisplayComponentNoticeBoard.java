/*
 * Shows a vertically scrolling notice board built from the "notices" array in a component bean's
 * extra JSON. Construction parses the array, then either starts the auto-scrolling title list or
 * hides the whole notice layout when no usable notice exists. As titles scroll, the text color and
 * icon switch to those of the current notice. A tap routes that notice's action with its 1-based
 * index. Scroll and click positions both index into the shared noticesList.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVNoticeBean;
import com.zendarel.video.components.widgets.util.ColorUtils;
import com.zendarel.video.components.widgets.util.VerticalTextview;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGSVDisplayComponentNoticeBoard extends MGSVBaseLinearLayout {

    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private VerticalTextview textView;
    private List<MGSVNoticeBean> noticesList;

    private ConstraintLayout noticesLayout;
    private ImageView iconView;
    private String currentGroupId, currentCompId;

    public MGSVDisplayComponentNoticeBoard(Context context, MGSVGroupItemComponentBean groupItemComponentBean, MGSVGroupItemComponentExtraDataSliderBean extraDataSliderBean, String currentGroupId, String currentCompId) {
        super(context);
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        initNoticeBoardView(groupItemComponentBean);
    }

    private void initNoticeBoardView(MGSVGroupItemComponentBean groupItemComponentBean) {
        this.mGroupItemComponentBean = groupItemComponentBean;
        textView = (VerticalTextview) bindView(R.id.notice_title_tv);
        iconView = (ImageView) bindView(R.id.notice_icon);
        noticesLayout = (ConstraintLayout) bindView(R.id.notices_layout);
        JSONObject jsonObject = mGroupItemComponentBean.getExtraDataNew();
        // Without extra JSON it returns before parsing, so no list is shown and the layout's
        // visibility is left unchanged.
        if (jsonObject == null) {
            return;
        }

        noticesList = parseData(jsonObject);
        // parseData returns null for a missing or empty array, and it may return an empty list
        // when no entry has a title; both cases hide the layout.
        if (noticesList != null && noticesList.size() > 0) {
            setStyle01DataL();
        } else {
            noticesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first notice's style is applied before scrolling starts, so the initial title shows with
     * its own color and icon. Each title stays for 3000 ms and switches over in 300 ms.
     */
    private void setStyle01DataL() {
        setNoticeBoardData(0);
        //设置垂直滚动的文本集合
        textView.setTextList(getTvList(noticesList));
        //设置提示文本显示时间
        textView.setTextStillTime(3000);
        //设置动画执行时间
        textView.setAnimTime(300);
        textView.startAutoScroll();
        setNoticeListener();
    }

    private void setNoticeListener() {
        // Each scroll to a new title restyles the text and icon for that position.
        textView.setOnItemScrollListener(position -> setNoticeBoardData(position));
        textView.setOnItemClickListener(position -> {
            // The position maps straight into noticesList, which relies on getTvList keeping every
            // entry in the same order.
            MGSVNoticeBean noticeBean = noticesList.get(position);
            if (noticeBean != null && noticeBean.getAction() != null) {
                JSONObject obj = noticeBean.getAction();
                try {
                    // Adds index = position + 1 to the action's params, so the third notice gets
                    // index 3. If params is absent, the failure is caught and logged and the
                    // action is routed without the index.
                    obj.optJSONObject("params").put("index", position + 1);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
                }
                MGSVRouterUtils.doAction(mAppContext, obj.toString(), "", "", "1", currentGroupId, currentCompId, String.valueOf(position + 1));
            }
        });
    }

    private void setNoticeBoardData(int position) {
        try {
            String colorStr = noticesList.get(position).getDefaultTextColor();
            // A color that resolves to white is replaced with #333333 before use.
            if (ColorUtils.parseColorDefault_1(colorStr) == Color.WHITE) {
                colorStr = "#333333";
            }
            // Color.parseColor throws on a malformed string. That error, or a bad position, is
            // caught below and logged, and the text keeps its previous style.
            textView.setText(12, MGSVViewDisplayUtil.dp2px(mAppContext, 5), Color.parseColor(colorStr));
            if (mAppContext != null && !TextUtils.isEmpty(noticesList.get(position).getIcon())) {
                iconView.setVisibility(View.VISIBLE);
                MGSVGlideTools.setImageWithGlide(mAppContext,
                        noticesList.get(position).getIcon(),
                        iconView);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift
                // between notices with and without icons.
                iconView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getMessage());
        }
    }


    /**
     * Entries that are null or have an empty title are left out of the text list.
     */
    private ArrayList<String> getTvList(List<MGSVNoticeBean> noticesList) {
        ArrayList<String> data = new ArrayList<>();
        for (MGSVNoticeBean bean : noticesList) {
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                data.add(bean.getTitle());
            }
        }
        return data;
    }

    public List<MGSVNoticeBean> parseData(JSONObject jsonObject) {
        List<MGSVNoticeBean> noticesList = null;
        JSONArray notices = jsonObject.optJSONArray("notices");

        if (notices != null && notices.length() > 0) {
            noticesList = new ArrayList<>();

            for (int i = 0; i < notices.length(); i++) {
                // Only objects with a non-empty "title" become notices and other entries are
                // skipped, so list positions can differ from array indexes.
                if (notices.optJSONObject(i) != null && !TextUtils.isEmpty(notices.optJSONObject(i).optString("title"))) {
                    noticesList.add(new MGSVNoticeBean(notices.optJSONObject(i)));
                }
            }
        }
        return noticesList;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_notice_board;
    }

    @Override
    public void onClick(View view) {

    }
}
