/*
 * Modal dialog that shows a message and an image. It is laid out in the constructor, so setMessage
 * works before show. It cannot be closed by touching outside or by the back key, so the caller
 * must dismiss it.
 */
package family.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.smartfamily.R;

public class YstCreateSuccessDialog extends Dialog {
    private TextView tvNext;
    private ImageView ivImg;

    public YstCreateSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.yst_dialog_create_success);
        tvNext = (TextView) findViewById(R.id.tv_next);
        ivImg = (ImageView) findViewById(R.id.iv_img);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The transparent window background lets the layout's own shape show, and a dim of 0.5
        // darkens the screen behind by half.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.5f);
    }

    /**
     * 设置dialog的信息
     * @param message dialog的信息String
     * @return
     */
    public YstCreateSuccessDialog setMessage(String message, int imgId) {
        // Returns this so that calls can be chained, such as setting the message and then calling
        // show.
        tvNext.setText(message);
        ivImg.setImageResource(imgId);
        return this;
    }

}
