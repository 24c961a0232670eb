/*
 * Lets the user set timed screen power with two switches that exclude each other: switch1, saved
 * as aiSwitch, and switch2, saved as openSwitch. A start-up card and a shutdown card each show an
 * "HH:MM" time, and the hour and minute pickers edit whichever card is selected. initData fills
 * the pickers, resets the switches and asks the presenter for stored settings. onSuccess passes
 * them to settingInfo, which sets the switches and card texts and marks the data as loaded. From
 * then on, every onPause sends the switches and both times back through the presenter.
 */
package business.activity;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import business.bean.YstSettingBean;
import business.contract.YstSettingContract;
import business.presenter.YstSettingPresenter;
import business.view.PickerView;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videosdk.ui.main.YstUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开关机设置
 */
public class YstSwitchSettingActivity
        extends BaseYstMvpActivity<YstSettingContract.YstPresenter> implements YstSettingContract.YstView, View.OnClickListener {

    private Switch switch1, switch2;
    private ImageView imgOn, imgOff;
    private PickerView pvHour, pvMinute;
    private TextView tvOn, tvOff;
    private View view;
    private RelativeLayout rlShowTime;
    private LinearLayout llSelectTime, llStartingUp, llShutdown;
    /**
     * Card modes: ON selects the start-up card (tvOn) and OFF the shutdown card (tvOff); state
     * holds the current one, and setTime writes picker changes into the matching card.
     */
    private static final int ON = 1, OFF = 0;
    private int state = ON;
    /**
     * The last label chosen on each picker, in picker form such as "07时" and "30分", not in the
     * "HH:MM" card form.
     */
    private String hourTime = "00时", minuteTime = "00分";
    /**
     * Set once server data has been applied, so onPause does not save layout defaults.
     */
    private boolean dataLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_switch_setting;
    }

    @Override
    public void initView() {

        ((ImageButton) findViewById(R.id.btn_left))
                .setOnClickListener(view -> finish());

        TextView title = ((TextView) findViewById(R.id.tv_title));
        switch1 = ((Switch) findViewById(R.id.switchBtn1));
        switch2 = ((Switch) findViewById(R.id.switchBtn2));
        imgOn = ((ImageView) findViewById(R.id.img_on));
        imgOff = ((ImageView) findViewById(R.id.img_off));
        tvOn = ((TextView) findViewById(R.id.tv_on));
        tvOff = ((TextView) findViewById(R.id.tv_off));
        view = findViewById(R.id.view);
        rlShowTime = ((RelativeLayout) findViewById(R.id.rl_show_time));
        llSelectTime = ((LinearLayout) findViewById(R.id.ll_select_time));
        pvHour = ((PickerView) findViewById(R.id.picker1));
        pvMinute = ((PickerView) findViewById(R.id.picker2));
        llStartingUp = ((LinearLayout) findViewById(R.id.ll_starting_up));
        llShutdown = ((LinearLayout) findViewById(R.id.ll_shutdown));
        title.setText("开关设置");

    }

    @Override
    public void initData() {
        super.initData();
        initListener();
        // Picker labels are two-digit numbers with a unit suffix, so i = 7 gives "07时" and "07分";
        // setTime later keeps only the first two characters of such a label.
        List<String> lstHour = new ArrayList<>();
        List<String> lstMinute = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            lstHour.add((i < 10 ? "0" : "") + i + "时");
        }
        for (int i = 0; i < 60; i++) {
            lstMinute.add((i < 10 ? "0" : "") + i + "分");
        }
        pvHour.setData(lstHour);
        pvMinute.setData(lstMinute);

        switch1.setChecked(false);
        switch2.setChecked(false);
        // setChecked(false) on a switch that is already off does not call its listener, so the
        // greyed look and the touch-consuming listener for the time area are applied directly
        // here.
        showSelectTime(switch2, false);

        selectMode(ON);

        // The result arrives in onSuccess under YstSettingPresenter.GET_DATA; until it is applied,
        // dataLoaded stays false and onPause sends nothing.
        mPresenter.getData(this);

    }

    @Override
    public void initListener() {

        pvHour.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, String s2) {
                YstLogUtils.d(text + "pvMinute+onSelect" + s2);
                // Pairs the newly chosen hour with the value pvMinute.getData returns and writes
                // the "HH:MM" text into the selected card.
                hourTime = text;
                String time = pvMinute.getData();
                setTime(hourTime, time);
            }
        });

        pvMinute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, String s2) {
                YstLogUtils.d(text + "onSelect" + s2);
                minuteTime = text;
                String time = pvHour.getData();
                setTime(time, minuteTime);
            }
        });

        switch1.setOnCheckedChangeListener((compoundButton, b) -> {
            showSelectTime((CompoundButton) compoundButton, b);
        });
        switch2.setOnCheckedChangeListener((compoundButton, b) -> {
            showSelectTime((CompoundButton) compoundButton, b);
        });
        llStartingUp.setOnClickListener((View v) -> {
            onClick(v);
        });
        llShutdown.setOnClickListener((View v) -> {
            onClick(v);
        });


    }

    /**
     * Keeps the switches exclusive: turning either one on unchecks the other, whose listener then
     * runs this method again with false. Only switch2 controls the time area. When it is on, the
     * area keeps full colour and touches on view pass through. When it is off, the area turns grey
     * and every touch on view is consumed.
     */
    public void showSelectTime(CompoundButton compoundButton, boolean b) {

        if (compoundButton.getId() == R.id.switchBtn1) {
            YstLogUtils.d("showSelectTime1");
            if (b) {
                switch2.setChecked(false);
            }
        } else {
            if (b) {
                switch1.setChecked(false);
                view.setOnTouchListener(this::onYesTouch);
            } else {
                view.setOnTouchListener(this::onNOTouch);
            }
            YstLogUtils.d("showSelectTime2");
            setCustomTheme(rlShowTime, b);
            setCustomTheme(llSelectTime, b);
        }

    }

    /**
     * Consumes each touch on the view it is attached to; it is installed while switch2 is off.
     */
    public boolean onNOTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Leaves touches unhandled; it is installed while switch2 is on.
     */
    public boolean onYesTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Saturation 1 keeps the original colours and 0 draws the view in greyscale. The filter is the
     * paint of a hardware layer, so it covers the view and all its children.
     */
    private void setCustomTheme(View view, boolean b) {

        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        if (b) {
            colorMatrix.setSaturation(1);
        } else {
            colorMatrix.setSaturation(0);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ll_starting_up) {

            selectMode(ON);

        } else if (view.getId() == R.id.ll_shutdown) {

            selectMode(OFF);

        }

    }

    /**
     * Highlights the chosen card with the focus background, focus icon and white text, and resets
     * the other card. It then moves the pickers to the chosen card's current time.
     */
    public void selectMode(int mode) {

        Resources resources = getResources();

        state = mode;
        if (mode == ON) {
            llStartingUp.setBackground(resources.getDrawable(R.drawable.yst_shap_switch_setting_focus));
            llShutdown.setBackground(resources.getDrawable(R.drawable.yst_shap_switch_setting));
            imgOn.setImageDrawable(resources.getDrawable(R.mipmap.yst_starting_up_focus));
            imgOff.setImageDrawable(resources.getDrawable(R.mipmap.yst_shutdown));
            tvOn.setTextColor(resources.getColor(R.color.yst_white));
            tvOff.setTextColor(resources.getColor(R.color.yst_black));
            setSelectTime(tvOn.getText().toString());
        } else {
            llStartingUp.setBackground(resources.getDrawable(R.drawable.yst_shap_switch_setting));
            llShutdown.setBackground(resources.getDrawable(R.drawable.yst_shap_switch_setting_focus));
            imgOn.setImageDrawable(resources.getDrawable(R.mipmap.yst_starting_up));
            imgOff.setImageDrawable(resources.getDrawable(R.mipmap.yst_shutdown_focus));
            tvOn.setTextColor(resources.getColor(R.color.yst_black));
            tvOff.setTextColor(resources.getColor(R.color.yst_white));
            setSelectTime(tvOff.getText().toString());
        }


    }

    /**
     * Expects "HH:MM" and drops one leading zero from each part before parsing, so "07:05" selects
     * index 7 on the hour picker and 5 on the minute picker, and "00" becomes 0. The indexes match
     * the lists built in initData, where entry i is the label for i. An empty string leaves the
     * pickers unchanged.
     */
    public void setSelectTime(String time) {


        if (!TextUtils.isEmpty(time)) {

            String[] strings = time.split(":");
            String hour = strings[0];
            if (strings[0].indexOf("0") == 0) {
                hour = strings[0].substring(1);
            }
            String minute = strings[1];
            if (strings[1].indexOf("0") == 0) {
                minute = strings[1].substring(1);
            }
            YstLogUtils.d(hour + "setSelectTime" + minute);
            pvHour.setSelected(Integer.parseInt(hour));
            pvMinute.setSelected(Integer.parseInt(minute));

        }

    }

    /**
     * Builds the card text from picker labels by keeping their first two characters, so "07时" and
     * "30分" give "07:30". An empty part is skipped but the colon stays, so an empty hour gives
     * ":30".
     */
    public void setTime(String hour, String minute) {

        StringBuffer time = new StringBuffer();

        if (!TextUtils.isEmpty(hour)) {
            hour = hour.substring(0, 2);
            time.append(hour);
        }
        time.append(":");
        if (!TextUtils.isEmpty(minute)) {
            time.append(minute.substring(0, 2));
        }

        if (state == ON) {
            tvOn.setText(time.toString());
        } else {
            tvOff.setText(time.toString());
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!dataLoaded) {
            return;
        }
        // The switches are sent as "1" or "0" and the times as the card texts in "HH:MM" form.
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        params.put("mac", YstScreenManager.getInstance(this).getCurrentDevice().mac);
        params.put("deviceCode", "0");
        params.put("openSwitch", ((switch2.isChecked()) ? 1 : 0) + "");
        params.put("aiSwitch", ((switch1.isChecked()) ? 1 : 0) + "");
        params.put("openScreenTime", tvOn.getText().toString());
        params.put("closeScreenTime", tvOff.getText().toString());
        mPresenter.setInfo(params);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public YstSettingContract.YstPresenter initPresenter() {
        return new YstSettingPresenter(this);
    }

    /**
     * Applies stored settings. Each switch that is on loads its own pair of times; the openSwitch
     * times are set last, so they win when both are on, and with both off the AI times are shown.
     * Checking switch2 unchecks switch1 through showSelectTime, so aiSwitch = 1 with openSwitch =
     * 1 ends with only switch2 on. selectMode(ON) then reloads the pickers from the start-up time.
     */
    public void settingInfo(YstSettingBean.DataBean data) {

        // A null payload leaves dataLoaded false, so onPause will not send the layout defaults in
        // place of the stored settings.
        if (data == null) {
            return;
        }
        dataLoaded = true;
        int aiSwitch = data.getAiSwitch();
        int openSwitch = data.getOpenSwitch();
        String aiOpenScreenTime = data.getAiOpenScreenTime();
        String aiCloseScreenTime = data.getAiCloseScreenTime();
        String openScreenTime = data.getOpenScreenTime();
        String closeScreenTime = data.getCloseScreenTime();
        if (aiSwitch == 1) {
            switch1.setChecked(true);
            tvOn.setText(aiOpenScreenTime);
            tvOff.setText(aiCloseScreenTime);
        } else {
            switch1.setChecked(false);
        }
        if (openSwitch == 1) {
            switch2.setChecked(true);
            tvOn.setText(openScreenTime);
            tvOff.setText(closeScreenTime);
        } else {
            switch2.setChecked(false);
        }
        if (aiSwitch == 0 && openSwitch == 0) {
            tvOn.setText(aiOpenScreenTime);
            tvOff.setText(aiCloseScreenTime);
        }
        selectMode(ON);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode) {

        // Only the settings fetch is handled; other request codes are ignored.
        if (requestCode == YstSettingPresenter.GET_DATA) {
            YstSettingBean settingBean = (YstSettingBean) data;
            if (settingBean != null) {
                settingInfo(settingBean.getData());
            }
        }

    }

    @Override
    public void onError(String msg, String code) {

    }
}
