/*
 * Shows a picker of five playback speed choices plus a cancel action, in a portrait or landscape
 * layout. newInstance stores the current speed code and orientation as arguments, onCreate reads
 * them into speedNum and isLand, and onCreateView inflates the layout, wires the clicks in
 * initView, then colours the rows in switchData. Tapping a speed row stores its code in speedNum,
 * recolours the rows so only that row is highlighted, and reports the code to the
 * OnItemClickListener.
 */
package com.zalritix.videosdk.ui.detail.speed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalritix.videosdk.R;

/**
 * description: 播放器倍速弹窗
 */
public class YstSpeedFragment extends Fragment {

    private static final String SPEED = "speed";
    private static final String LAND = "land";
    public static final int SEPPD_1 = 100;
    public static final int SEPPD_2 = 75;
    public static final int SEPPD_3 = 125;
    public static final int SEPPD_4 = 150;
    public static final int SEPPD_5 = 200;

    /**
     * Stays at SEPPD_1 when no arguments were set, so the first row is highlighted by default.
     */
    private int speedNum = 100;
    private boolean isLand = false;
    private TextView tvSpeed1, tvSpeed2, tvSpeed3, tvSpeed4, tvSpeed5, tvSpeedCancel;
    /**
     * Dereferenced on every tap without a null check, so setOnItemClickListener has to be called
     * before the view can receive clicks.
     */
    private OnItemClickListener onItemClickListener;

    public YstSpeedFragment() {
        // Required empty public constructor
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param speed 倍速
     * @param land  是否横屏
     * @return A new instance of fragment YstSpeedFragment.
     */
    public static YstSpeedFragment newInstance(int speed, boolean land) {
        YstSpeedFragment fragment = new YstSpeedFragment();
        Bundle args = new Bundle();
        // The speed and orientation go under the literal keys "SPEED" and "LAND", the same
        // literals onCreate reads back.
        args.putInt("SPEED", speed);
        args.putBoolean("LAND", land);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the field defaults are kept: code 100 and portrait.
        if (getArguments() != null) {
            speedNum = getArguments().getInt("SPEED");
            isLand = getArguments().getBoolean("LAND");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        if (!isLand) {
            v = inflater.inflate(R.layout.yst_zt_fragment_speed, container, false);
        } else {
            v = inflater.inflate(R.layout.yst_zt_fragment_speed_land, container, false);
        }
        // initView must run first because switchData writes to the TextView fields that initView
        // fills.
        initView(v);
        switchData();
        return v;
    }

    /**
     * Recolours all six rows to the base colour first and only then highlights the row matching
     * speedNum; without the reset, the previously chosen row would stay highlighted after another
     * tap. The base colour is the yst_white resource in landscape and the theme attribute
     * yst_black in portrait, and the highlight comes from the theme attribute yst_color_3296FF. It
     * calls getContext, so the fragment must be attached.
     */
    private void switchData() {
        if (isLand) {
            tvSpeed1.setTextColor(getContext().getResources().getColor(R.color.yst_white));
            tvSpeed2.setTextColor(getContext().getResources().getColor(R.color.yst_white));
            tvSpeed3.setTextColor(getContext().getResources().getColor(R.color.yst_white));
            tvSpeed4.setTextColor(getContext().getResources().getColor(R.color.yst_white));
            tvSpeed5.setTextColor(getContext().getResources().getColor(R.color.yst_white));
            tvSpeedCancel.setTextColor(getContext().getResources().getColor(R.color.yst_white));
        } else {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.yst_black, typedValue, true);
            int yst_black = typedValue.data;
            tvSpeed1.setTextColor(yst_black);
            tvSpeed2.setTextColor(yst_black);
            tvSpeed3.setTextColor(yst_black);
            tvSpeed4.setTextColor(yst_black);
            tvSpeed5.setTextColor(yst_black);
            tvSpeedCancel.setTextColor(yst_black);
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.yst_color_3296FF, typedValue, true);
        int yst_color_3296FF = typedValue.data;
        // Example: speedNum 125 equals SEPPD_3, so only tvSpeed3 takes the highlight; a value
        // matching no constant leaves every row in the base colour.
        if (speedNum == SEPPD_1) {
            tvSpeed1.setTextColor(yst_color_3296FF);
        } else if (speedNum == SEPPD_2) {
            tvSpeed2.setTextColor(yst_color_3296FF);
        } else if (speedNum == SEPPD_3) {
            tvSpeed3.setTextColor(yst_color_3296FF);
        } else if (speedNum == SEPPD_4) {
            tvSpeed4.setTextColor(yst_color_3296FF);
        } else if (speedNum == SEPPD_5) {
            tvSpeed5.setTextColor(yst_color_3296FF);
        }
    }

    private void initView(View view) {
        tvSpeed1 = view.findViewById(R.id.tv_speed_1);
        tvSpeed2 = view.findViewById(R.id.tv_speed_2);
        tvSpeed3 = view.findViewById(R.id.tv_speed_3);
        tvSpeed4 = view.findViewById(R.id.tv_speed_4);
        tvSpeed5 = view.findViewById(R.id.tv_speed_5);
        tvSpeedCancel = view.findViewById(R.id.tv_speed_cancel);

        tvSpeed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is updated before switchData so the recolouring sees the new choice,
                // and only then is the listener told.
                speedNum = SEPPD_1;
                switchData();
                onItemClickListener.onclick(SEPPD_1);

            }
        });
        tvSpeed2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedNum = SEPPD_2;
                switchData();
                onItemClickListener.onclick(SEPPD_2);
            }
        });
        tvSpeed3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedNum = SEPPD_3;
                switchData();
                onItemClickListener.onclick(SEPPD_3);
            }
        });
        tvSpeed4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedNum = SEPPD_4;
                switchData();
                onItemClickListener.onclick(SEPPD_4);
            }
        });
        tvSpeed5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedNum = SEPPD_5;
                switchData();
                onItemClickListener.onclick(SEPPD_5);
            }
        });
        // Cancel reports -1, which matches no speed code, and does not touch speedNum or the
        // colours.
        tvSpeedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onclick(-1);
            }
        });
        // The rl_cancel container is a second cancel target with the same -1 result.
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onclick(-1);
            }
        });
    }

    /**
     * Callback for the picker: onclick receives one of the SEPPD codes after a speed row is
     * tapped, or -1 from either cancel target.
     */
    public interface OnItemClickListener {
        void onclick(int speed);
    }
}
