/*
 * Edits an automatic-mode setting (an AI-mode switch, a mute switch and a no-action time counter)
 * that is loaded from and saved back through YstSettingPresenter. initData resets the AI switch to
 * off and requests the stored values; onSuccess fills the controls, and onPause sends the current
 * control state back with setInfo. Turning the AI switch on or off greys rlTime and changes
 * whether `view` consumes touches. The dataLoaded flag links loading to saving, so nothing is
 * written until a load has succeeded.
 */
package business.activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import business.bean.YstSettingBean;
import business.contract.YstSettingContract;
import business.presenter.YstSettingPresenter;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videosdk.ui.main.YstUserService;

import java.util.HashMap;
import java.util.Map;

public class YstAutomaticModeActivity extends BaseYstMvpActivity<YstSettingContract.YstPresenter> implements YstSettingContract.YstView, View.OnClickListener {

    private Switch switch1;
    private Switch switch2;
    /**
     * Counter shown in tvValue; it stays 6 until settingInfo replaces it with the server's
     * noActionTime.
     */
    private int count = 6;
    private RelativeLayout rlTime;
    private ImageView ivReduce;
    private ImageView ivPlus;
    private TextView tvValue;
    private View view;
    /**
     * Set only by settingInfo; onPause checks it so unloaded defaults are never pushed to the
     * server.
     */
    private boolean dataLoaded = false;
    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_automatic_mode;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v-> finish());
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("自动模式");
        switch1 = findViewById(R.id.switchBtn1);
        switch2 = findViewById(R.id.switchBtn2);
        rlTime = findViewById(R.id.rl_time);
        ivReduce = findViewById(R.id.iv_reduce);
        ivPlus = findViewById(R.id.iv_plus);
        tvValue = findViewById(R.id.tv_value);
        view = findViewById(R.id.view);
    }

    @Override
    public void initData() {
        super.initData();
        switch1.setChecked(false);
        // Called directly because setChecked(false) on an already unchecked switch fires no
        // change, and the listener may not be attached yet; this applies the grey look and touch
        // blocking at once.
        checkedChange(switch1, false);
        mPresenter.getData(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivReduce.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        switch1.setOnCheckedChangeListener((v,b)-> checkedChange(v, b));
    }

    /**
     * Reacts only to the AI switch. When on, rlTime keeps full colour and `view` lets touches
     * through; when off, rlTime is desaturated and `view` consumes every touch, so its own touch
     * handling is skipped.
     */
    private void checkedChange(CompoundButton v, boolean b) {
        if (v.getId() == R.id.switchBtn1){
            YstLogUtils.d("showSelectTime1");
            setCustomTheme(rlTime ,b);
            if (b){
                view.setOnTouchListener(this::onYesTouch);
            }else{
                view.setOnTouchListener(this::onNOTouch);
            }
        }
    }


    /**
     * touch事件不响应
     */
    public boolean onNOTouch(View view, MotionEvent motionEvent) {
        // Returning true marks the event as consumed.
        return true;
    }

    /**
     * touch事件响应
     */
    public boolean onYesTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event to the view's normal handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Decrease is clamped at zero: from 0 the count goes to -1 and is reset to 0, so the label
        // never shows a negative value. Increase has no upper bound.
        if (v.getId() == R.id.iv_reduce){
            count--;
            if (count <= 0) {
                count = 0;
            }
            tvValue.setText(String.valueOf(count));
        }
        if (v.getId() == R.id.iv_plus){
            count++;
            tvValue.setText(String.valueOf(count));
        }
    }

    @Override
    public <T> void onSuccess(T t, int requestType) {
        if (requestType == YstSettingPresenter.GET_DATA) {
            // Only the GET_DATA response is handled; other request types are ignored.
            YstSettingBean ystSettingBean = (YstSettingBean) t;
            if (ystSettingBean != null) {
                YstSettingBean.DataBean data = ystSettingBean.getData();
                settingInfo(data);
            }
        }
    }

    private void settingInfo(YstSettingBean.DataBean data) {
        dataLoaded = true;
        String isAiMode = data.getIsAiMode();
        int noActionTime = data.getNoActionTime();
        int mute = data.getIsMute();
        // The AI flag arrives as the string "1" while mute arrives as the int 1; both map to a
        // checked switch. Once the listener is attached, setChecked on switch1 runs checkedChange
        // when the state changes, so the grey state follows the loaded value.
        boolean aiModeOn = "1".equals(isAiMode);
        boolean muteOn = (1 == mute);
        switch1.setChecked(aiModeOn);
        count = noActionTime;
        tvValue.setText(String.valueOf(count));
        switch2.setChecked(muteOn);
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public YstSettingContract.YstPresenter initPresenter() {
        return new YstSettingPresenter(this);
    }

    /**
     * 转灰
     */
    private void setCustomTheme(View view, boolean enabled) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the layer grey and 1 keeps the original colours.
        float satify = 0;
        if(enabled) {
            satify = 1;
        }
        colorMatrix.setSaturation(satify);
        ColorMatrixColorFilter colorMatrixColorFilter=
                new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        // A hardware layer with this paint applies the filter to the view and all of its children
        // in one pass.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Skipping the save when no data arrived keeps the initial values (switches off, count 6)
        // from overwriting what is stored on the server.
        if (!dataLoaded) {
            return;
        }
        Map<String,String>map=new HashMap<>(3);
        map.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        map.put("mac", YstScreenManager.getInstance(this).getCurrentDevice().mac);
        map.put("deviceCode","0");
        map.put("isAiMode",switch1.isChecked() ? "1" :"0");
        // Reads the label rather than count; both always hold the same value because every change
        // to count updates tvValue immediately.
        map.put("noActionTime",tvValue.getText().toString());
        map.put("isMute",switch2.isChecked() ? "1":"0");
        // Runs on every pause, so leaving or backgrounding the screen saves the current settings.
        mPresenter.setInfo(map);
    }
}
