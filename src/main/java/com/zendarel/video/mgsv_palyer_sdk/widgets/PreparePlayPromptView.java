/*
 * Shows a single text prompt inside a layout inflated into this frame. Every constructor passes
 * its attributes to init, which reads size, color and text from the PreparePlayPromptView
 * styleable, inflates the layout and applies these values to the TextView. After construction,
 * only the text can be changed, through setPromptText.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

public class PreparePlayPromptView extends FrameLayout {
    private LinearLayout clRoot;
    private TextView tvPrompt;

    /**
     * Default size in sp, used when no promptTextSize attribute is set.
     */
    private int textSize = 14;
    private int textColor = 0xff000000;
    private String text = "";

    public PreparePlayPromptView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PreparePlayPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PreparePlayPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public PreparePlayPromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Values come from the XML attributes first, then the default style attribute and style
        // resource; the array must be recycled once all reads are done.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreparePlayPromptView, defStyleAttr, defStyleRes);

        // textSize
        if (typedArray.hasValue(R.styleable.PreparePlayPromptView_promptTextSize)) {
            // getDimension returns pixels, and the int cast drops any fraction.
            textSize = (int) typedArray.getDimension(R.styleable.PreparePlayPromptView_promptTextSize, textSize);
            // The pixel value is turned back into sp because TextView.setTextSize(float) reads its
            // argument as sp.
            textSize = (int) MGSVViewDisplayUtil.px2sp(context, textSize);
        }

        // textColor
        textColor = typedArray.getColor(R.styleable.PreparePlayPromptView_promptTextColor, textColor);

        // text
        text = typedArray.getString(R.styleable.PreparePlayPromptView_promptText);

        //初始化View
        initView(textSize, textColor);
        // Recycled only after initView, which is the last user of the values read from the array.
        typedArray.recycle();
    }


    private void initView(int textSize, int textColor) {
        // Inflating with a null parent means the layout's own root layout parameters are not
        // applied; addView then gives it default frame parameters.
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.mgsv_prepare_play_prompt_view, null);
        clRoot = (LinearLayout) inflateView.findViewById(R.id.cl_root);
        tvPrompt = (TextView) inflateView.findViewById(R.id.tv_prompt);

        addView(inflateView);
        tvPrompt.setTextColor(textColor);
        tvPrompt.setTextSize(textSize);
        // When no promptText attribute is set, the text field holds null rather than the empty
        // default.
        tvPrompt.setText(text);
    }

    /**
     * 设置提示文字的内容
     */
    public void setPromptText(String txt){
        // Only the text is replaced; the size and color set at construction stay as they were.
        tvPrompt.setText(txt);
    }

}
