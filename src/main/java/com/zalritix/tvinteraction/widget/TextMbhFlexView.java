/*
 * Splits a text into screen-width lines and shows either the first two lines or all of them,
 * switching on each click of the introduction row. setData measures the text with tvContent's
 * paint, stores the full line list in strings and its first two lines in subData, then renders
 * subData through changeShow. changeShow puts every line but the last into tvContent and the last
 * into tvExpand, and hides the toggle row when there is a single line. onClick flips isShow, tells
 * the listener, and re-renders the matching list, so setData must run before the first click.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TextMbhFlexView extends LinearLayout {
    /**
     * Every constructor assigns this before calling initView, because initView inflates with it.
     */
    private Context mContext;
    public TextView tvContent;
    public TextView tvExpand;
    public RelativeLayout rlIntroduction;
    public TextView tvIntroduction;
    public ImageView ivIntroductionOut;
    /**
     * False while collapsed, with subData shown, and true while expanded, with strings shown; only
     * onClick changes it.
     */
    private boolean isShow = false; // 更多和收起的标识符
    private List<String> strings;
    private List<String> subData;
    /**
     * Character count of the first line from the last ellipsizeString run, used only in log
     * output.
     */
    private int textLen;
    /**
     * Field initializers run after the super constructor, so getResources is already usable here.
     */
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    private OnTextClickListener onTextClickListener;

    public TextMbhFlexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public TextMbhFlexView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TextMbhFlexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_tv_text_flex, this);
        tvContent = view.findViewById(R.id.tv_content);
        tvExpand = view.findViewById(R.id.tv_content2);
        rlIntroduction = view.findViewById(R.id.rl_introduction);
        tvIntroduction = view.findViewById(R.id.tv_introduction);
        ivIntroductionOut = view.findViewById(R.id.iv_introduction_out);
        rlIntroduction.setOnClickListener(this::onClick);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    //设置点击事件
    public void onClick(View v) {
        // The flip happens before the listener call, so the listener receives the state being
        // switched to.
        isShow = !isShow;
        if (onTextClickListener != null) {
            onTextClickListener.onClick(isShow);
        }
        if (isShow) {
            changeShow(strings);
            tvIntroduction.setText("收起");
            ivIntroductionOut.setImageResource(R.mipmap.yst_icon_tv_top);
        } else {
            changeShow(subData);
            tvIntroduction.setText("展开");
            ivIntroductionOut.setImageResource(R.mipmap.yst_icon_tv_down);
        }
    }

    public void setData(String content) {
        //内容填充
        int initWidth = dm.widthPixels - YstPxUtils.dip2px(40);
        strings = ellipsizeString(tvContent, content, initWidth);
        YstLogUtils.d("TextFlexView:" + strings.size());
        // subList is a view backed by strings, so the collapsed lines are shared with the full
        // list rather than copied.
        if (strings.size() >= 2) {
            subData = strings.subList(0, 2);
        } else {
            subData = strings;
        }
        changeShow(subData);
    }

    //切换是否全文展示或部分展示
    public void changeShow(List<String> strings) {
        // ellipsizeString returns one entry whenever the text fits, and such a text has nothing to
        // expand, so the second text view and the toggle row are hidden.
        if (strings.size() <= 1) {
            //全文展示
            tvContent.setText(strings.get(0));
            tvExpand.setVisibility(GONE);
            rlIntroduction.setVisibility(GONE);
        } else {
            //部分展示,有展开和收起功能
            tvExpand.setVisibility(VISIBLE);
            rlIntroduction.setVisibility(VISIBLE);
            StringBuffer contentText = new StringBuffer();
            // The last line is held back so it can sit in tvExpand beside the toggle; with the two
            // lines of subData, tvContent gets line one and tvExpand gets line two.
            for (int i = 0; i < strings.size() - 1; i++) {
                contentText.append(strings.get(i));
            }
            String lastSegment = strings.get(strings.size() - 1);

            float lastSegmentWidth = tvExpand.getPaint().measureText(lastSegment);
            YstLogUtils.d(textLen + "changeShow:" + lastSegment);
            int width = dm.widthPixels - YstPxUtils.dip2px(80);
            // The last line joins tvContent and leaves tvExpand empty only when the view is
            // expanded and that line is at least the screen width minus 80dp wide; while
            // collapsed, it always goes to tvExpand.
            if (isShow && lastSegmentWidth >= width) {
                YstLogUtils.d(lastSegment.length() + "changeShow2:" + lastSegment);
                contentText.append(lastSegment);
                tvExpand.setText("");
            } else {
                tvExpand.setText(lastSegment);
            }
            tvContent.setText(contentText.toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 文字折行处理,超过指定宽度自动折行
     */
    private List<String> ellipsizeString(TextView textView, String content, int maxWidth) {
        List<String> subStrs = new ArrayList<>();
        Paint mPaint = textView.getPaint();
        float width = mPaint.measureText(content);
        // Text narrower than maxWidth is returned unchanged as a single line.
        if (width < maxWidth) {
            subStrs.add(content);
            return subStrs;
        }

        int start = 0;
        int valideStart = 0;
        while (start < content.length()) {
            YstLogUtils.d(valideStart + "ellipsizeString:" + valideStart);
            YstLogUtils.d("ellipsizeString:" + content.length());
            // With measureForwards true, breakText counts how many characters from valideStart fit
            // within maxWidth.
            int len = mPaint.breakText(content,
                    valideStart, content.length(), true, maxWidth, null);

            if (valideStart == 0) {
                textLen = len;
            }

            int end = valideStart + len;
            String subStr = content.substring(valideStart, end);
            YstLogUtils.d("ellipsizeString+TextFlexView:" + subStr);
            // Empty pieces are dropped; the final pass at the end of the text yields one.
            if (!TextUtils.isEmpty(subStr)) {
                subStrs.add(subStr);
            }
            // start trails valideStart by one step, so the loop makes one more pass after the text
            // is used up. For 25 characters broken 10 per line, the pieces are 0-10, 10-20 and
            // 20-25, then an empty pass at 25 ends the loop.
            start = valideStart;
            valideStart = end;

        }
        return subStrs;
    }

    public interface OnTextClickListener {
        void onClick(boolean isShow);
    }
}
