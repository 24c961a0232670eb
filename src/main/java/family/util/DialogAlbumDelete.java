/*
 * Confirmation dialog with a title, a message and two text buttons whose labels and click
 * callbacks come from the caller. The setters only store values. onCreate runs when the dialog is
 * first shown: it inflates the layout, copies any non-null text into the views, then wires the
 * buttons to the stored listeners. Texts must therefore be set before the first show, while the
 * listeners are read at click time and can be changed later.
 */
package family.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalritix.smartfamily.R;

public class DialogAlbumDelete extends Dialog {
    private TextView yes;//确定按钮

    private TextView no;//取消按钮

    private TextView message;//消息提示文本

    private TextView titleTV;//消息标题

    private String yesStr;
    private String noStr;
    private String titleStr;
    private String messageStr;//消息提示文本
    /**
     * Either listener may be null, and a click then does nothing.
     */
    private onNoOnclickListener noOnclickListener;    private onYesOnclickListener yesOnclickListener;

    /**
     * resId is the theme resource passed on to Dialog.
     */
    public DialogAlbumDelete(Context context, int resId) {
        super(context, resId);
    }

    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * Set the negative button text and it's listener
     * @param no
     */
    public void setNoOnclickListener(String no, onNoOnclickListener noListener) {
        // A null label keeps the previous text, or the layout's default, but the listener is
        // always replaced, even by null.
        if (no != null) {
            this.noStr = no;
        }
        this.noOnclickListener = noListener;
    }

    /**
     * Set the positive button text and it's listener
     * @param yes
     */
    public void setYesOnclickListener(String yes, onYesOnclickListener yesListener) {
        if (yes != null) {
            this.yesStr = yes;
        }
        this.yesOnclickListener = yesListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yst_dialog_album);
        // Touching outside does not close the dialog; the back key still cancels it because
        // cancelable is left on.
        setCanceledOnTouchOutside(false);
        // Order matters here: the views must be found before initData and initEvent use them.
        initView();
        initData();
        initEvent();

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (TextView) findViewById(R.id.tv_notarize);
        no = (TextView) findViewById(R.id.tv_cancel);
        titleTV = (TextView) findViewById(R.id.title);
        message = (TextView)findViewById(R.id.message);
    }

    /**
     * 初始化界面控件的文字
     */
    private void initData() {
        if (titleStr!=null){
            titleTV.setText(titleStr);
        }
        if (messageStr!=null){
            message.setText(messageStr);
        }
        if (yesStr!=null){
            yes.setText(yesStr);
        }
        if (noStr!=null){
            no.setText(noStr);
        }
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog, so the listener has to call dismiss itself.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 设置对话框标题
     * @param title
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle for String and only stores the text, so it never sets the
        // window title and has no effect once onCreate has run.
        this.titleStr = title;
    }
    /**
     * 设置对话框infomation
     * @param message
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }

}
