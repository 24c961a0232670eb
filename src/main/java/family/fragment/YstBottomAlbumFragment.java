/*
 * Bottom-anchored dialog offering two options, whose labels come from newInstance, plus a cancel
 * entry. The labels travel in the argument bundle and are applied after the view is inflated. A
 * tap on either option reports 1 or 2 to the listener and then dismisses; a tap on the container
 * or on cancel only dismisses. onStart stretches the window to full width at the bottom of the
 * screen with a transparent background.
 */
package family.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalritix.smartfamily.R;

public class YstBottomAlbumFragment extends DialogFragment implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private LinearLayout ll_bottom;
    private TextView tv_dialog_photo;
    private TextView tv_dialog_video;
    private TextView tv_dialog_cancel;

    public void setOnItemClickListener(YstBottomAlbumFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Keeps the labels in the arguments bundle rather than in fields, so they survive the fragment
     * being recreated, unlike the listener.
     */
    public static YstBottomAlbumFragment newInstance(String buttonName1, String buttonName2) {
        YstBottomAlbumFragment fragment = new YstBottomAlbumFragment();
        Bundle args = new Bundle();
        args.putString("buttonName1", buttonName1);
        args.putString("buttonName2", buttonName2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_dialog_album_buttom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before initData sets their text and before initListener
        // attaches clicks, so this order matters.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its gravity and width can be adjusted here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        // A transparent window background lets only the inflated layout's own drawing show around
        // the options.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        ll_bottom = (LinearLayout)view.findViewById(R.id.ll_bottom);
        tv_dialog_photo = (TextView)view.findViewById(R.id.tv_dialog_photo);
        tv_dialog_video = (TextView)view.findViewById(R.id.tv_dialog_video);
        tv_dialog_cancel = (TextView)view.findViewById(R.id.tv_dialog_cancel);
    }

    private void initData() {
        Bundle args = getArguments();
        // Assumes the arguments came from newInstance; a fragment built any other way has no
        // bundle here.
        String buttonName1 = args.getString("buttonName1");
        String buttonName2 = args.getString("buttonName2");
        tv_dialog_photo.setText(buttonName1);
        tv_dialog_video.setText(buttonName2);
    }

    private void initListener() {
        ll_bottom.setOnClickListener(this);
        tv_dialog_photo.setOnClickListener(this);
        tv_dialog_video.setOnClickListener(this);
        tv_dialog_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A tap on the ll_bottom container or on cancel closes the dialog without any callback.
        if (v.getId() == R.id.ll_bottom||v.getId()==R.id.tv_dialog_cancel) {
            dismiss();
        }
        // The listener is not restored when the fragment is recreated, so a choice made then
        // only dismisses the dialog.
        if (v.getId() == R.id.tv_dialog_photo){
            if (onItemClickListener != null) {
                // 1 stands for the first option and 2 for the second, matching the order of the
                // labels given to newInstance.
                onItemClickListener.onclick(1);
            }
            dismiss();
        }
        if (v.getId() == R.id.tv_dialog_video){
            if (onItemClickListener != null) {
                onItemClickListener.onclick(2);
            }
            dismiss();
        }

    }
    public interface OnItemClickListener {
        void onclick(int type);
    }

}
