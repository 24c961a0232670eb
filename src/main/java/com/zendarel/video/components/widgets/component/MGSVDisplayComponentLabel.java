/*
 * Shows a component header: a title on the left and an optional tappable link on the right, both
 * taken from the labels list of the extra data. init binds the views and hides the right link.
 * setData fills the title from the first label and the link from later labels, and stores the
 * label as the link's tag. onClick reads that tag and routes the label's action through
 * MGSVRouterUtils, using the group and component ids given to the first constructor.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

public class MGSVDisplayComponentLabel extends MGSVBaseLinearLayout {
    private TextView title;
    private LinearLayout rightClick;
    private TextView jumpTitle;
    private ImageView leftIcon;
    private ImageView rightIcon;

    private Context mContext;

    public MGSVDisplayComponentLabel(Context context, String currentGroupId, String currentCompId) {
        super(context);
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        init(context);
    }

    /**
     * The AttributeSet constructors set no group or component id, so clicks on such instances pass
     * null ids to the router.
     */
    public MGSVDisplayComponentLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGSVDisplayComponentLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_label;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the right link are handled, and only after setData has stored a label on
        // it.
        if (v.getId() == R.id.right_click) {
            MGSVGroupItemComponentExtraDataLabelBean bean = (MGSVGroupItemComponentExtraDataLabelBean) v.getTag();
            if (bean != null) {
                MGSVRouterUtils.doAction(mContext, bean.getAction(), "","","1",currentGroupId,currentCompId, "");
            }
        }
    }

    private String currentGroupId;
    private String currentCompId;

    private void init(Context context) {
        this.mContext = context;
        title = bindView(R.id.title);
        rightClick = bindView(R.id.right_click, this);
        jumpTitle = bindView(R.id.jump_title);
        leftIcon = bindView(R.id.left_icon);
        rightIcon = bindView(R.id.right_icon);
        setViewVisibility(rightClick, false);
    }

    public void setData(MGSVGroupItemComponentExtraDataBean extraDataBean) {
        for (int i = 0; i < extraDataBean.getLabels().size(); i++) {
            MGSVGroupItemComponentExtraDataLabelBean label = extraDataBean.getLabels().get(i);
            if (i == 0) {
                String titleTxt = "";
                if (!TextUtils.isEmpty(label.getTitle())) {
                    titleTxt = label.getTitle();
                    // Titles longer than 18 characters keep their first 15 and gain "...", so a
                    // 20-character title shows as 18 characters. An empty title clears the text.
                    if (titleTxt.length() > 18) {
                        titleTxt = titleTxt.substring(0, 15) + "...";
                    }
                }
                title.setText(titleTxt);
                // A non-empty default color is not parsed; it only switches the title to the fixed
                // mgsv_2C2C2C color resource.
                if (!TextUtils.isEmpty(label.getDefaultTextColor())) {
                    try {
                        title.setTextColor(getResources().getColor(R.color.mgsv_2C2C2C));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            } else {
                // Every later label with a title writes into the same right link, so the last such
                // label wins. Labels with empty titles change nothing.
                if (!TextUtils.isEmpty(label.getTitle())) {
                    setViewVisibility(rightClick, true);
                    rightClick.setTag(label);
                    String text = "";
                    text = label.getTitle();
                    if (!TextUtils.isEmpty(text)) {
                        // Link text longer than 10 characters keeps its first 8 plus "...", so a
                        // 12-character text shows as 11 characters.
                        if (text.length() > 10) {
                            text = text.substring(0, 8) + "...";
                        }
                    }
                    jumpTitle.setText(text);
                    if (!TextUtils.isEmpty(label.getDefaultTextColor())) {
                        try {
                            jumpTitle.setTextColor(getResources().getColor(R.color.mgsv_848494));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    if (!TextUtils.isEmpty(label.getIcon())) {
                        MGSVGlideTools.setImageWithGlide(mContext, label.getIcon(), rightIcon);

                    }


                }


            }
        }

    }

}
