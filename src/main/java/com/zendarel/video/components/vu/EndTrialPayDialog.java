/*
 * An activity shown as a dialog to report a payment result, read from the isPaySuccess extra,
 * which is false when absent. Success shows the success icon, highlighted text and a filled
 * button. Failure shows the fail icon, gray text and a button without a background. Pressing the
 * button reports the same outcome to MGSVSDK.endTrialPayListener, if one is set, then closes
 * without animation.
 */
package com.zendarel.video.components.vu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;

/**
 * 支付结果提示界面
 */
public class EndTrialPayDialog extends Activity implements View.OnClickListener {

    /**
     * Read once in onCreate and used again in onClick, so the reported outcome matches what was
     * shown.
     */
    private boolean isPaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isPaySuccess = intent.getBooleanExtra("isPaySuccess", false);
        setContentView(R.layout.mgsv_endtrial_pay_dialog);

        ImageView iv_pay_status = (ImageView)findViewById(R.id.iv_pay_status);
        TextView tv_pay_status = (TextView)findViewById(R.id.tv_pay_status);
        Button btn_pay_finish = (Button)findViewById(R.id.btn_pay_finish);
        btn_pay_finish.setOnClickListener(this);
        if (isPaySuccess) {
            iv_pay_status.setImageResource(R.drawable.ic_mgsv_pay_success);
            tv_pay_status.setText(getResources().getString(R.string.mgsv_pay_success));
            tv_pay_status.setTextColor(getResources().getColor(R.color.mgsv_FFB325));
            btn_pay_finish.setBackgroundResource(R.drawable.mgsv_bg_jump_btn);
            btn_pay_finish.setText(getResources().getString(R.string.mgsv_pay_finish));
        } else {
            iv_pay_status.setImageResource(R.drawable.ic_mgsv_pay_fail);
            tv_pay_status.setText(getResources().getString(R.string.mgsv_pay_fail));
            tv_pay_status.setTextColor(getResources().getColor(R.color.mgsv_6C6C6C));
            // Clears the background so a failure shows a text-only button.
            btn_pay_finish.setBackground(null);
            btn_pay_finish.setText(getResources().getString(R.string.snap_shot_remove));
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay_finish) {
            if (MGSVSDK.endTrialPayListener != null) {
                if (isPaySuccess) {
                    MGSVSDK.endTrialPayListener.paySuccess(EndTrialPayDialog.this);
                } else {
                    MGSVSDK.endTrialPayListener.payFailed(EndTrialPayDialog.this);
                }
            }
            finish();
        }
    }
}
