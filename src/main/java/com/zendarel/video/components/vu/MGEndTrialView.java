/*
 * Builds the overlay shown when a trial ends for paid content. initView inflates it, then uses the
 * pricing data, the ticYuE amount and the isvip flag to choose which tips and action buttons
 * appear and which parts of the tip text are coloured. Further setters chain afterwards to attach
 * click listeners to the open-member, buy-ticket, use-ticket, back and retry controls, finding
 * each child by id and caching it. The ticket-use, payment, login-dialog and login-status
 * listeners are not kept on the view but passed on to MGSVSDK. initView writes paymentsCode and
 * then reads it to choose between the buy and use buttons.
 */
package com.zendarel.video.components.vu;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVSalesPricingBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

public class MGEndTrialView extends FrameLayout {

    private TextView loginView, logoutDescView;
    private ImageView backBtnView;
    private TextView retryBtnView;
    private TextView deepLinkView;
    /**
     * Written in initView only when a movie-ticket payment entry is found; it is compared with
     * MOVIE_TICKET_PAY to decide whether a ticket button appears at all.
     */
    private String paymentsCode;

    private Context context;
    private TextView mgEndTrialTip1;
    private TextView mgEndTrialTip2;
    private TextView mgEndTrialTip3;
    private TextView mgOpenMember;
    private TextView mgBuyTicket;
    private TextView mgUseTicket;

    public MGEndTrialView(Context context) {
        this(context, null);
    }

    public MGEndTrialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGEndTrialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Steps, in order: inflate the layout, look up the six tip and button views, build the second
     * tip from isvip and the ticket price, build the third tip by comparing the parsed ticYuE with
     * that price, then set the buttons. ticYuE is only parsed and inserted into text, so a value
     * that cannot be parsed counts as 0.
     */
    public MGEndTrialView initView(MGSVSalesPricingBean pricingBean, String ticYuE, boolean isvip) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mgsv_end_trial_mgvu, this, true);

        //按钮初始化
        if(mgEndTrialTip1 == null){
            mgEndTrialTip1 = findViewById(R.id.mg_end_trial_tip1);
        }
        if(mgEndTrialTip2 == null){
            mgEndTrialTip2 = findViewById(R.id.mg_end_trial_tip2);
        }
        if(mgEndTrialTip3 == null){
            mgEndTrialTip3 = findViewById(R.id.mg_end_trial_tip3);
        }
        if(mgOpenMember == null){
            mgOpenMember = findViewById(R.id.mg_open_member);
        }
        if(mgBuyTicket == null){
            mgBuyTicket = findViewById(R.id.mg_buy_ticket);
        }
        if(mgUseTicket == null){
            mgUseTicket = findViewById(R.id.mg_use_ticket);
        }
        //设置文字以及文字内部样式
        String tip2 = getResources().getString(R.string.miguvideo_end_mg_trial_tip2);
        String tip_or = getResources().getString(R.string.miguvideo_end_mg_trial_or);
        String tip3 = getResources().getString(R.string.miguvideo_end_mg_trial_tip3);
        String tip4 = getResources().getString(R.string.miguvideo_end_mg_trial_tip4);
        String tip5 = getResources().getString(R.string.miguvideo_end_mg_trial_tip5);

        ForegroundColorSpan colorSpanWhite = new ForegroundColorSpan(0xffffffff);
        ForegroundColorSpan colorSpanYellow = new ForegroundColorSpan(Color.parseColor("#ECBE79"));
        // A second yellow span object lets the VIP text carry another highlighted range next to
        // the first four characters.
        ForegroundColorSpan colorSpanYellow2 = new ForegroundColorSpan(Color.parseColor("#ECBE79"));

        mgEndTrialTip1.setText(getResources().getString(R.string.miguvideo_end_mg_trial_tip1));

        String paymentsAmount = "";
        String tip = "";

        //电影劵
        int moviePayIndex;
        // Only the first content bean is examined. The index returned by getMovieTicketPayPayments
        // is assigned inside the condition so the reads below can use it, and a result of -1 skips
        // the block.
        if (pricingBean != null && pricingBean.getContentBeans() != null && pricingBean.getContentBeans().size() > 0
                && (moviePayIndex = MGSVParseTools.getMovieTicketPayPayments(pricingBean.getContentBeans().get(0))) != -1) {
            paymentsAmount = pricingBean.getContentBeans().get(0).getPaymentsBeans().get(moviePayIndex).getPayments_amount();
            paymentsCode = pricingBean.getContentBeans().get(0).getPaymentsBeans().get(moviePayIndex).getPayments_code();
            // Each literal "%s" in tip3 is replaced with the amount; for example, an amount of "2"
            // puts 2 in its place. When no ticket payment is found, tip stays empty.
            tip = tip3.replaceAll("%s", String.valueOf(paymentsAmount));
        }

        if (isvip) {
            //如果是vip
            SpannableStringBuilder stringBuilder;
            // VIP with no ticket price shows tip2 alone with its first four characters in yellow,
            // so tip2 must have at least four characters.
            if (TextUtils.isEmpty(tip)) {//如果为空只有tip2的文字
                stringBuilder = new SpannableStringBuilder(tip2);
                stringBuilder.setSpan(colorSpanYellow, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With a ticket price, the VIP text joins tip2, the "or" string and the ticket
                // tip. Besides the first four characters, the part after the first 用, up to and
                // including the first 张, is highlighted in yellow.
                String tmp = tip2 + tip_or + tip;
                stringBuilder = new SpannableStringBuilder(tmp);
                stringBuilder.setSpan(colorSpanYellow, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpanWhite, 4, tmp.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpanYellow2, tmp.indexOf("用") + 1, tmp.indexOf("张") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpanWhite, tmp.indexOf("张") + 1, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mgEndTrialTip2.setText(stringBuilder);
        } else {
            // A non-VIP user sees only the ticket text, highlighted between the first 用 and the
            // first 张 in the same way as the VIP case.
            SpannableStringBuilder stringBuilderTip3 = new SpannableStringBuilder(tip);
            stringBuilderTip3.setSpan(colorSpanWhite, 0, tip.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilderTip3.setSpan(colorSpanYellow, tip.indexOf("用") + 1, tip.indexOf("张") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilderTip3.setSpan(colorSpanWhite, tip.indexOf("张") + 1, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mgEndTrialTip2.setText(stringBuilderTip3);
        }

        // Both amounts start at 0, so a null or non-numeric value is logged and then compared as
        // 0.
        float amount_0 = 0;
        float amount_1 = 0;

        //转换各个金额
        try {
            amount_0 = Float.parseFloat(ticYuE);
        } catch (Exception e) {
            MGSVLogUtil.i("MGEndTrialView", "amount parse error");
        }
        try {
            amount_1 = Float.parseFloat(paymentsAmount);
        } catch (Exception e) {
            MGSVLogUtil.i("MGEndTrialView", "amount parse error");
        }

        //电影劵余额提示
        if ((amount_0 <= 0)) {
            mgEndTrialTip3.setVisibility(INVISIBLE);
        } else if (amount_0 < amount_1) {
            mgEndTrialTip3.setVisibility(VISIBLE);
            String tip4_str = tip4.replaceAll("%s", String.valueOf(ticYuE));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip4_str);
            // The tip4 text is white up to the first 余, yellow from there through the first 张, and
            // white after that.
            stringBuilder.setSpan(colorSpanWhite, 0, tip4_str.indexOf("余") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(colorSpanYellow, tip4_str.indexOf("余") + 1, tip4_str.indexOf("张") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(colorSpanWhite, tip4_str.indexOf("张") + 1, tip4_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mgEndTrialTip3.setText(stringBuilder);
        } else if (amount_0 >= amount_1) {
            mgEndTrialTip3.setVisibility(VISIBLE);
            String tip5_str = tip5.replaceAll("%s", String.valueOf(ticYuE));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip5_str);
            // The tip5 text is split at the first full-width colon: white up to it, yellow after
            // it.
            stringBuilder.setSpan(colorSpanWhite, 0, tip5_str.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(colorSpanYellow, tip5_str.indexOf("：") + 1, tip5_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mgEndTrialTip3.setText(stringBuilder);
        }


        // All three buttons start GONE. The open-member button then appears only when isvip is
        // true, and the ticket buttons only when the payment code found is MOVIE_TICKET_PAY.
        mgOpenMember.setVisibility(GONE);
        mgBuyTicket.setVisibility(GONE);
        mgUseTicket.setVisibility(GONE);
        //会员操作
        if (isvip) {
            mgOpenMember.setVisibility(VISIBLE);
        } else {
            mgOpenMember.setVisibility(GONE);
        }

        if ("MOVIE_TICKET_PAY".equals(paymentsCode)) {
            // This uses the same comparison as the balance tip: below the price offers buying, and
            // equal or above offers using. A price that cannot be parsed counts as 0, so any
            // ticYuE of 0 or more gets the use button.
            if (amount_0 < amount_1) {//买券
                mgBuyTicket.setVisibility(VISIBLE);
                mgUseTicket.setVisibility(GONE);

            } else {//使用
                mgBuyTicket.setVisibility(GONE);
                mgUseTicket.setVisibility(VISIBLE);
            }
        }

        return this;
    }

    /**
     * 设置开通会员点击监听
     */
    public MGEndTrialView setOnOpenMemberClick(final OnClickListener onClickListener) {
        if (onClickListener == null) return this;
        if (mgOpenMember == null) {
            mgOpenMember = findViewById(R.id.mg_open_member);
        }
        if (mgOpenMember != null) {
            mgOpenMember.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置购买电影票点击监听
     */
    public MGEndTrialView setOnBuyTicketClick(final OnClickListener onClickListener) {
        if (onClickListener == null) return this;
        if (mgBuyTicket == null) {
            mgBuyTicket = findViewById(R.id.mg_buy_ticket);
        }
        if (mgBuyTicket != null) {
            mgBuyTicket.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置使用电影票点击监听
     */
    public MGEndTrialView setOnUseTicketClick(final OnClickListener onClickListener) {
        if (onClickListener == null) return this;
        if (mgUseTicket == null) {
            mgUseTicket = findViewById(R.id.mg_use_ticket);
        }
        if (mgUseTicket != null) {
            mgUseTicket.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 使用电影兑换券的监听，在使用电影兑换券时会回调此监听
     *
     * @param useTicketsListener 回调此借口，告知外部使用电影兑换券的情况
     * @return 返回自身
     */
    public MGEndTrialView setOnUseTicketsConfirm(EndTrialListener useTicketsListener) {
        // The listener is handed to MGSVSDK rather than kept here, and nothing in this class calls
        // it.
        MGSVSDK.setEndTrialListener(useTicketsListener);
        return this;
    }

    /**
     * 设置支付成功监听
     *
     * @param payListener 回调此借口，告知外部购票的结果
     * @return 返回自身
     */
    public MGEndTrialView setOnPaySuccess(EndTrialPayListener payListener) {
        MGSVSDK.setEndTrialPayListener(payListener);
        return this;
    }

    /**
     * 设置登录弹窗监听，在试看结束展示登录弹窗时，回调此方法
     *
     * @param loginDialogListener 回调此接口，告知外部登录弹窗的回调情况
     * @return 返回自身
     */
    public MGEndTrialView setOnLoginDialogClick(EndTrialLoginDialogListener loginDialogListener) {
        MGSVSDK.setLoginDialogListener(loginDialogListener);
        return this;
    }

    /**
     * 设置登录状态回调监听 在登陆成功，登陆失败，登陆取消和登出的情况下，回调此方法
     *
     * @param loginStatusListener 回调此接口，告知外部在上述几种情况下的情况
     * @return 返回自身
     */
    public MGEndTrialView setOnLoginStatusListener(EndTrialLoginStatusListener loginStatusListener) {
        MGSVSDK.setLoginStatusListener(loginStatusListener);
        return this;
    }

    /**
     * 设置返回按钮监听
     */
    public MGEndTrialView setOnBackClick(final OnClickListener onClickListener) {
        if (onClickListener == null) return this;
        if (backBtnView == null) {
            backBtnView = findViewById(R.id.mg_six_back_btn);
        }
        if (backBtnView != null) {
            backBtnView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置返回按钮是否可见
     */
    public MGEndTrialView setBackViewVisible(boolean isShow) {
        if (backBtnView == null) {
            backBtnView = findViewById(R.id.mg_six_back_btn);
        }

        if (isShow) {
            backBtnView.setVisibility(View.VISIBLE);
        } else {
            backBtnView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 设置返回按钮的可见性
     */
    public MGEndTrialView setBackBtnVisibility(int visibility) {
        if (backBtnView == null) {
            backBtnView = findViewById(R.id.mg_six_back_btn);
        }
        if (backBtnView != null) {
            backBtnView.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 设置重试按钮点击监听
     *
     * @param onClickListener 点击监听
     */
    public MGEndTrialView setOnRetryClick(final OnClickListener onClickListener) {
        if (onClickListener == null) return this;
        if (retryBtnView == null) {
            // The retry button uses mg_retry_button, the id in this class's own layout.
            retryBtnView = findViewById(R.id.mg_retry_button);
        }
        if (retryBtnView != null) {
            retryBtnView.setOnClickListener(onClickListener);
        }
        return this;
    }
}
