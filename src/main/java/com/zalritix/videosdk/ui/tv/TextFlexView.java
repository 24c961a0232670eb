/*
 * Splits a text into screen-width lines and shows it either collapsed to its first two lines or in
 * full, with a clickable row that switches between the two. setData measures the text with
 * tvContent's paint and breaks it into pieces. It keeps every piece in strings and the first two
 * in subData, then shows the collapsed set. changeShow places all pieces except the last in
 * tvContent and the last piece in tvExpand. onClick flips isShow, tells the listener the new
 * state, then redraws from strings or subData. setData must run before the first click, since both
 * lists start out null.
 */
package com.zalritix.videosdk.ui.tv;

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

public class TextFlexView extends LinearLayout {
    private Context mContext;
    private OnTextClickListener onTextClickListener;
    private boolean isShow = false;
    public TextView tvContent;
    public TextView tvExpand;
    public RelativeLayout rlIntroduction;
    public TextView tvIntroduction;
    /**
     * Read in a field initializer; the LinearLayout constructor has already run by then, so
     * getResources() is available.
     */
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    public ImageView ivIntroductionOut;
    private List<String> strings;
    private int textLen;
    private List<String> subData;

    public TextFlexView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TextFlexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TextFlexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_tv_text_flex, this);
        tvContent = view.findViewById(R.id.tv_content);
        tvExpand = view.findViewById(R.id.tv_content2);
        rlIntroduction = view.findViewById(R.id.rl_introduction);
        tvIntroduction = view.findViewById(R.id.tv_introduction);
        ivIntroductionOut = view.findViewById(R.id.iv_introduction_out);
        // The introduction row is the only trigger for expanding and collapsing; it is hidden when
        // the text fits in one piece.
        rlIntroduction.setOnClickListener(this::onClick);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public void onClick(View view) {
        // The listener gets the new state before the views change, so true means the text is about
        // to be shown in full.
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

    public void setData(String text) {
        // Lines are measured 40dp narrower than the screen. changeShow's overflow check uses 80dp,
        // so each piece is compared against a narrower limit there.
        int width = dm.widthPixels - YstPxUtils.dip2px(40);
        strings = ellipsizeString(tvContent, text, width);
        YstLogUtils.d("TextFlexView:" + strings.size());
        // subList is a view backed by strings; with three pieces, subData is pieces 0 and 1 and
        // piece 2 appears only when expanded.
        if (strings.size() >= 2) {
            subData = strings.subList(0, 2);
        } else {
            subData = strings;
        }
        changeShow(subData);
    }

    public void changeShow(List<String> data) {
        // A single piece needs no toggle, so tvExpand and the introduction row are hidden.
        if (data.size() <= 1) {
            tvContent.setText(data.get(0));
            tvExpand.setVisibility(View.GONE);
            rlIntroduction.setVisibility(View.GONE);
        } else {
            tvExpand.setVisibility(View.VISIBLE);
            rlIntroduction.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.size() - 1; i++) {
                sb.append(data.get(i));
            }
            String endString = data.get(data.size() - 1);
            // The last piece is measured with tvExpand's paint, not tvContent's, because that is
            // the view it would be drawn in.
            float v = tvExpand.getPaint().measureText(endString);
            YstLogUtils.d(textLen + "changeShow:" + endString);
            int width = dm.widthPixels - YstPxUtils.dip2px(80);
            // Only when expanded and the last piece is at least screen width minus 80dp is it
            // appended to tvContent, leaving tvExpand empty. When collapsed, the second piece
            // always goes to tvExpand, whatever its width.
            if (isShow && v >= width) {
                YstLogUtils.d(endString.length() + "changeShow2:" + endString);
                sb.append(endString);
                tvExpand.setText("");
            } else {
                tvExpand.setText(endString);
            }
            tvContent.setText(sb.toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 按最大行宽将字符串拆分为多段
     */
    private List<String> ellipsizeString(TextView tv, String str, int maxLinePx) {
        List<String> arr = new ArrayList<>();
        Paint mTvPaint = tv.getPaint();
        int end = 0;
        float len = mTvPaint.measureText(str);
        // A text narrower than the limit, including an empty one, comes back as a one-element
        // list, so setData never gets an empty list for non-null input.
        if (len < maxLinePx) {
            arr.add(str);
            return arr;
        } else {
            int start = 0;
            // 循环条件使用上一段的起始位置
            int lastStart = 0;
            while (lastStart < str.length()) {
                YstLogUtils.d(start + "ellipsizeString:" + start);
                YstLogUtils.d("ellipsizeString:" + str.length());
                // breakText returns how many characters from start fit in maxLinePx, not an end
                // index, hence substring(start, start + end). Example: 25 characters at 10 per
                // line give pieces [0,10), [10,20), [20,25).
                end = mTvPaint.breakText(str, start, str.length(), true, maxLinePx, null);
                if (start == 0) {
                    textLen = end;
                }
                String s = str.substring(start, end + start);
                YstLogUtils.d("ellipsizeString+TextFlexView:" + s);
                // The loop tests the previous start, so it runs one more pass beginning at
                // str.length(). That pass measures zero characters and yields an empty piece,
                // which is dropped here.
                if (!TextUtils.isEmpty(s)) {
                    arr.add(s);
                }
                lastStart = start;
                start = start + end;
            }
            return arr;
        }
    }

    public interface OnTextClickListener {
        void onClick(boolean state);
    }

}
