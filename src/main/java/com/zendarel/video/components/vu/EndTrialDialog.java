/*
 * An activity shown as a dialog when a trial ends, set up entirely from intent extras. When
 * buttonType is USE_TICKET it shows an order layout with a ticket-count line and a validity line,
 * each in two colors. Otherwise it asks the user to log in or to buy a membership, depending on
 * isLogin. The confirm button forwards to listeners held in static fields on MGSVSDK and then
 * closes; the close icon only closes. Window transitions are turned off on both open and close.
 */
package com.zendarel.video.components.vu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;

public class EndTrialDialog extends Activity implements View.OnClickListener {

    public static final String BUY_TICKET    = "BUY_TICKET";
    public static final String OPEN_MENBER   = "OPEN_MEMBER";
    public static final String USE_TICKET    = "USE_TICKET";
    /**
     * isLogin and buttonType are read in onCreate and checked again in onClick to route the
     * confirm button.
     */
    private boolean            isLogin;
    private String             buttonType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and again after super.finish, so the dialog opens and
        // closes without animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isLogin = intent.getBooleanExtra("isLogin", false);
        boolean isVip = intent.getBooleanExtra("isVip", false);
        buttonType = intent.getStringExtra("buttonType");
        String videoAmount = intent.getStringExtra("videoAmount");
        String expiredAmount = intent.getStringExtra("expiredAmount");
        String periodUnit = intent.getStringExtra("periodUnit");

        // tv_title and the three line views are null-checked below, so a layout that lacks them
        // just skips that text setup.
        if (USE_TICKET.equals(buttonType)) {
            setContentView(R.layout.mgsv_endtrial_order_dialog);
        } else {
            setContentView(R.layout.mgsv_endtrial_dialog);
        }
        Button btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        ImageView iv_close = (ImageView)findViewById(R.id.iv_close_pop);
        iv_close.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);

        TextView tv_line1 = (TextView)findViewById(R.id.tv_line1);
        TextView tv_line2 = (TextView)findViewById(R.id.tv_line2);
        TextView tv_line3 = (TextView)findViewById(R.id.tv_line3);

        if (USE_TICKET.equals(buttonType)) {
            if (tv_line1 != null && tv_line2 != null && tv_line3 != null) {

                ForegroundColorSpan colorSpan_6C6C6C = new ForegroundColorSpan(getResources().getColor(R.color.mgsv_6C6C6C));
                ForegroundColorSpan colorSpan_ECBE79 = new ForegroundColorSpan(Color.parseColor("#ECBE79"));

                String line2 = getResources().getString(R.string.mgsv_use_tickets_tips);
                String line3 = getResources().getString(R.string.mgsv_expiredon);
                tv_line1.setText(getResources().getString(R.string.mgsv_watch_video_tips));

                // Fills the placeholder with the ticket count. replaceAll reads %s as a regex that
                // matches itself literally, and String.valueOf turns a missing extra into the text
                // "null".
                line2 = line2.replaceAll("%s", String.valueOf(videoAmount));
                if (!TextUtils.isEmpty(expiredAmount) && !TextUtils.isEmpty(periodUnit)) {
                    // The unit is upper-cased so lower-case values match. An unknown unit, or a
                    // missing amount or unit, leaves the placeholder in the text.
                    switch (periodUnit.toUpperCase()) {
                        case "DAY":
                            line3 = line3.replaceAll("%s", expiredAmount + "天");
                            break;
                        case "HOUR":
                            line3 = line3.replaceAll("%s", expiredAmount + "小时");
                            break;
                        case "MONTH":
                            line3 = line3.replaceAll("%s", expiredAmount + "月");
                            break;
                        case "YEAR":
                            line3 = line3.replaceAll("%s", expiredAmount + "年");
                            break;
                        default:
                            break;
                    }
                }

                SpannableStringBuilder sp_line2 = new SpannableStringBuilder(line2);
                // Colors the ticket text in three ranges: gray through the first 用, gold from
                // there through the first 张, and gray for the rest. Example: with 用 at index 1 and
                // 张 at index 4, the ranges are [0,2), [2,5) and [5,length).
                sp_line2.setSpan(colorSpan_6C6C6C, 0, line2.indexOf("用") +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp_line2.setSpan(colorSpan_ECBE79, line2.indexOf("用") + 1, line2.indexOf("张") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // a span object can only cover one range, so the tail needs its own instance
                sp_line2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mgsv_6C6C6C)), line2.indexOf("张") + 1, line2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_line2.setText(sp_line2);

                SpannableStringBuilder sp_line3 = new SpannableStringBuilder(line3);
                // Splits the validity text at its first full-width colon, with the label in gray
                // and the value in gold. Both span objects can be used again here because this is
                // a different builder.
                sp_line3.setSpan(colorSpan_6C6C6C, 0, line3.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp_line3.setSpan(colorSpan_ECBE79, line3.indexOf("：") + 1, line3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_line3.setText(sp_line3);

                btn_confirm.setText(getResources().getString(R.string.mgsv_confirm));
            }

        } else {
            if (tv_title != null) {
                // A user who is not logged in is asked to log in; a logged-in user is offered a
                // membership.
                if (!isLogin) {
                    tv_title.setText(getResources().getString(R.string.mgsv_need_login));
                    btn_confirm.setText(getResources().getString(R.string.mgsv_login));
                } else {
                    tv_title.setText(getResources().getString(R.string.mgsv_open_member));
                    btn_confirm.setText(getResources().getString(R.string.mgsv_buy_member));
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // buttonType is checked before login state, so USE_TICKET always goes to useTickets. When
        // the matching static listener is null, the dialog just closes.
        if (id == R.id.btn_confirm) {
            if (USE_TICKET.equals(buttonType)) {
                //使用M豆、魔法券
                if (MGSVSDK.endTrialListener != null) {
                    MGSVSDK.endTrialListener.useTickets(EndTrialDialog.this);
                }
            } else if (!isLogin) {

                if (MGSVSDK.loginDialogListener != null) {
                    MGSVSDK.loginDialogListener.loginDialogClicked(EndTrialDialog.this);
                }
            } else {
                //跳转包月界面
                if (MGSVSDK.endTrialListener != null) {
                    MGSVSDK.endTrialListener.buyMember(EndTrialDialog.this);
                }
            }
            // Closes after every confirm press, whether or not a listener handled it.
            finish();
        } else if (id == R.id.iv_close_pop) {
            finish();
        }
    }
}
