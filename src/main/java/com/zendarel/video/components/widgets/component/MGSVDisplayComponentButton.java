/*
 * Shows up to two tappable buttons built from the buttons list of a component's extra data. init
 * hides both button rows. setData reveals and fills them, stamps each button bean with the current
 * page and group ids, and stores the bean as the row's tag. onClick hands every click on to the
 * listener given to the constructor.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

public class MGSVDisplayComponentButton extends MGSVBaseLinearLayout {


    private View.OnClickListener mOnClickListener;

    private LinearLayout button1;
    private LinearLayout button2;
    private TextView title1Text;
    private TextView title2Text;
    private ImageView moreIcon1;
    private ImageView moreIcon2;


    private Context mContext;

    /**
     * The listener is saved before init runs, and onClick does nothing when it is null.
     */
    public MGSVDisplayComponentButton(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.mOnClickListener = onClickListener;
        init(context);
    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_button;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        button1 = bindView(R.id.button1, this);
        button2 = bindView(R.id.button2, this);
        title1Text = bindView(R.id.title1_text);
        title2Text = bindView(R.id.title2_text);
        moreIcon1 = bindView(R.id.more_icon1);
        moreIcon2 = bindView(R.id.more_icon2);
        // The rows stay hidden until setData finds a matching button, so extra data with no
        // buttons leaves the component empty.
        setViewVisibility(button1, false);
        setViewVisibility(button2, false);

    }

    /**
     * Index 0 fills the first row whether or not it has a title. Every later index with a
     * non-empty title writes into the second row, so with three titled buttons the third
     * overwrites the second. Text colors go through Color.parseColor, which throws on a string it
     * cannot parse. Icons load through Glide only when the URL is non-empty.
     */
    public void setData(String currentPageId, String currentGroupId, MGSVGroupItemComponentExtraDataBean extraDataBean) {
        for (int i = 0; i < extraDataBean.getButtons().size(); i++) {
            MGSVGroupItemComponentExtraDataButtonBean button = extraDataBean.getButtons().get(i);
            button.setPageId(currentPageId);
            button.setGroupId(currentGroupId);
            if (i == 0) {
                setViewVisibility(button1, true);
                button1.setTag(button);
                title1Text.setText(button.getTitle());
                if (!TextUtils.isEmpty(button.getDefaultTextColor())) {
                    title1Text.setTextColor(Color.parseColor(button.getDefaultTextColor()));
                }
                if (!TextUtils.isEmpty(button.getIcon())) {
                    MGSVGlideTools.setImageWithGlide(mContext, button.getIcon(), moreIcon1);

                }
            } else {
                if (!TextUtils.isEmpty(button.getTitle())) {
                    setViewVisibility(button2, true);
                    button2.setTag(button);
                    title2Text.setText(button.getTitle());
                    if (!TextUtils.isEmpty(button.getDefaultTextColor())) {
                        title2Text.setTextColor(Color.parseColor(button.getDefaultTextColor()));
                    }
                    if (!TextUtils.isEmpty(button.getIcon())) {
                        MGSVGlideTools.setImageWithGlide(mContext, button.getIcon(), moreIcon2);

                    }
                }


            }
        }

    }

}
