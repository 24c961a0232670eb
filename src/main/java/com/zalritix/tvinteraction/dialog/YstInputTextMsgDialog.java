/*
 * A full-width text input dialog anchored to the bottom of the screen. It shows the current user's
 * nickname and portrait, counts the characters left, and sends text through OnTextSendListener
 * after a length check and a sensitive-word check. Every edit, including the clearing done on
 * cancel or send, is pushed to the listener's cacheData. The dialog closes on cancel, a successful
 * send, the back key, a touch that reaches the window's decor view, or a layout pass that finds
 * the keyboard gone after it was up (tracked in mLastDiff). Every close goes through the
 * overridden dismiss, which resets that field and notifies the listener.
 */
package com.zalritix.tvinteraction.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstToastUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.util.WordFilterManager;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

/**
 * 底部弹出的文字输入框.
 */
public class YstInputTextMsgDialog extends AppCompatDialog {

    private EditText edContentText;
    private OnTextSendListener mOnTextSendListener;
    private InputMethodManager imm;
    private TextView tvCancel;
    private TextView tvSend;
    private TextView tvContentNum;
    private RelativeLayout rlHint;
    private RelativeLayout rlDlg;
    private ImageView imgHeader;
    private TextView tvName;
    private RelativeLayout rlInput;
    private Context mContext;
    /**
     * Window height hidden at the previous layout pass; 0 if nothing has been hidden since the
     * last dismiss.
     */
    private int mLastDiff = 0;
    /**
     * Limit checked against the trimmed text at send time; also the starting value of the
     * remaining-count label.
     */
    private int maxNumber = 300;


    /**
     * init reads the user from YstUserService, so a user must be available there before this
     * dialog is built.
     */
    public YstInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
        setLayout();
    }

    public void setMaxNumber(int number) {
        this.maxNumber = number;
        // Shows the whole new limit, not limit minus the current text; the next text change
        // recomputes the label.
        tvContentNum.setText(String.valueOf(number));
    }

    /**
     * 事件处理
     */
    private void init() {
        // The content view must be set first so that the findViewById calls below resolve.
        setContentView(R.layout.yst_tv_layout_input_data);
        edContentText = findViewById(R.id.ed_content_text);
        edContentText.requestFocus();
        tvCancel = findViewById(R.id.tv_cancel);
        rlHint = findViewById(R.id.rl_hint);
        rlInput = findViewById(R.id.rl_input);
        imgHeader = findViewById(R.id.img_header);
        tvName = findViewById(R.id.tv_name);
        tvSend = findViewById(R.id.tv_send);
        tvContentNum = findViewById(R.id.tv_content_num);
        tvContentNum.setText(String.valueOf(maxNumber));
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        tvName.setText(user.getNickName());
        YstTvGlideUtils.loadCircleHeader(getContext(), user.getUserPortrait(),imgHeader, R.mipmap.yst_icon_comment_header, R.mipmap.yst_icon_comment_header);
        // imm is assigned further down in init, before any click can arrive, so this listener can
        // use it.
        tvCancel.setOnClickListener(view -> {
            if (edContentText != null) {
                edContentText.setText("");
                imm.hideSoftInputFromWindow(edContentText.getWindowToken(), 0);
                dismiss();
            }
        });
        rlHint.setOnClickListener(view -> rlHint.setVisibility(View.GONE));
        // This listener does nothing, but it makes rlInput consume touches, so taps inside the
        // input area do not fall through to the decor view's touch listener, which dismisses the
        // dialog.
        rlInput.setOnClickListener(view -> {
        });
        RelativeLayout inputView = findViewById(R.id.ll_input_view);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with limit 300: 305 characters after trimming shows the over-limit toast
                // and stops. Blank or whitespace-only text shows the empty toast. Anything else
                // goes to sensitiveVerify.
                String content = edContentText.getText().toString().trim();
                if (content.length() > maxNumber) {
                    Toast.makeText(mContext, "超过最大字数限制" + maxNumber, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    sensitiveVerify(content);
                } else {
                    Toast.makeText(mContext, "请输入文字", Toast.LENGTH_LONG).show();
                }
            }
        });
        edContentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Applies the same checks as the send button and returns true to consume the
                // action. Empty text under the send action falls through to dismiss; other actions
                // return false untouched.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = edContentText.getText().toString().trim();
                    if (content.length() > maxNumber) {
                        Toast.makeText(mContext, "超过最大字数限制" + maxNumber, Toast.LENGTH_LONG).show();
                        return true;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        sensitiveVerify(content);
                        return true;
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dismiss();
                }
                return false;
            }
        });

        edContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //动态显示剩余字数
                int len = !TextUtils.isEmpty(s) ? s.toString().length() : 0;
                // Uses the untrimmed length: with limit 300 and 5 characters typed the label reads
                // 295, and it goes negative past the limit.
                int currentNumber = maxNumber - len;
                tvContentNum.setText(String.valueOf(currentNumber));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for programmatic setText, so setCacheData and the clearing on send or
                // cancel report to the listener too.
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.cacheData(s.toString());
                }
            }
        });
        inputView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Example: root height 1080 and visible bottom 680 give 400 hidden. A later pass
                // with nothing hidden after that 400 dismisses the dialog.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                // A pass with nothing hidden while mLastDiff is still 0 does not dismiss, so the
                // dialog waits until the keyboard has first appeared.
                if (rootInvisibleHeight <= 0) {
                    if (mLastDiff > 0) {
                        dismiss();
                    }
                }

                //保存上次弹窗的值
                mLastDiff = rootInvisibleHeight;
            }
        });
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Reacts only to the first event of a held back key; returns false, so the event
                // is not consumed here.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it;
        // WATCH_OUTSIDE_TOUCH reports them to this window as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN (0) is handled: a touch while rlHint is visible only hides it,
                // and any other touch hides the keyboard and dismisses. Returning true consumes
                // every touch that reaches the decor view.
                if (event.getAction() == 0) {
                    if (rlHint.getVisibility() == View.VISIBLE) {
                        rlHint.setVisibility(View.GONE);
                    } else {
                        reset();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置dialog的显示内容
     */
    public void setCacheData(String cache) {
        // Null or empty cache leaves the field untouched; otherwise the text is restored with the
        // cursor at its end.
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        if (edContentText != null) {
            edContentText.setText(cache);
            edContentText.setSelection(cache.length());
        }
    }

    /**
     * 重置
     */
    public void reset() {
        imm.hideSoftInputFromWindow(edContentText.getWindowToken(), 0);
        dismiss();
    }

    /**
     * 设置dialog在屏幕底部，并设置宽度适配屏幕
     */
    private void setLayout() {
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        // Requests the keyboard to be shown when the dialog window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }


    public interface OnTextSendListener {
        /**
         * 发送文字
         */
        public void onTextSend(String msg);

        /**
         * dismiss回调
         */
        public void dismiss();

        /**
         * 实时保存数据
         */
        public void cacheData(String content);
    }

    /**
     * 敏感词校验，通过后发送数据
     */
    public void sensitiveVerify(String content) {
        // A listener must be set before text passes the filter. Blocked text stays in the field
        // and rlHint is shown; a tap on the hint or the next touch on the window hides it again.
        if (WordFilterManager.getInstance().isContain(content)) {
            YstToastUtils.showShort("词汇敏感，无法发送！");
            rlHint.setVisibility(View.VISIBLE);
        } else {
            mOnTextSendListener.onTextSend(content);
            edContentText.setText("");
            imm.hideSoftInputFromWindow(edContentText.getWindowToken(), 0);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset so that the next showing has to see the keyboard appear before a hide can dismiss.
        mLastDiff = 0;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    /**
     * 检测输入法显示状态
     */
    public boolean isSoftShowing() {
        int height = getWindow().getDecorView().getHeight();
        //获取当前界面可视部分
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可视区域底部低于窗口高度的三分之二时视为输入法已弹出
        return height * 2 / 3 > rect.bottom;
    }

    @Override
    public void show() {
        super.show();

    }


}
