/*
 * A dialog pinned to the bottom of the screen that offers two options, labelled by the caller,
 * plus a cancel. newInstance stores the two labels in the arguments. onViewCreated binds the
 * views, copies the labels onto the two option views and registers the fragment as their click
 * handler. onStart makes the window full width with a transparent background. Picking an option
 * reports 1 or 2 to the listener given through setOnItemClickListener, then closes the dialog.
 */
package business.fragment;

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

import com.zalritix.businesshall.R;

public class YstBottomAlbumFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout ll_bottom;
    private TextView tv_dialog_photo, tv_dialog_video, tv_dialog_cancel;

    /**
     * Null until the caller sets it; while it is null, onClick skips the callback and only
     * dismisses.
     */
    private YstBottomAlbumFragment.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(YstBottomAlbumFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * type is 1 for the first option (tv_dialog_photo) and 2 for the second (tv_dialog_video);
         * cancel and ll_bottom report nothing.
         */
        void onclick(int type);
    }

    /**
     * The labels go into the arguments Bundle under the keys that initData reads back, so they
     * survive fragment recreation.
     */
    public static YstBottomAlbumFragment newInstance(String buttonName1, String buttonName2) {
        YstBottomAlbumFragment fragment = new YstBottomAlbumFragment();
        Bundle args = new Bundle();
        args.putString("buttonName1", buttonName1);
        args.putString("buttonName2", buttonName2);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_dialog_business_buttom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData and initListener use the view fields it
        // assigns.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog and its window exist, so these attributes take effect each
        // time the dialog starts.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(View view) {
        ll_bottom = view.findViewById(R.id.ll_bottom);
        tv_dialog_photo = view.findViewById(R.id.tv_dialog_photo);
        tv_dialog_video = view.findViewById(R.id.tv_dialog_video);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
    }

    private void initData() {
        Bundle args = getArguments();
        // A missing label comes back as null, and setText(null) leaves that option blank.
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
        // ll_bottom and cancel both close the dialog without reporting a choice.
        if (v.getId() == R.id.ll_bottom || v.getId() == R.id.tv_dialog_cancel) {
            dismiss();
        }
        // The listener is called before dismiss. It is not restored when the fragment is
        // recreated, so a choice made then only dismisses the dialog.
        if (v.getId() == R.id.tv_dialog_photo) {
            if (onItemClickListener != null) {
                onItemClickListener.onclick(1);
            }
            dismiss();
        }
        if (v.getId() == R.id.tv_dialog_video) {
            if (onItemClickListener != null) {
                onItemClickListener.onclick(2);
            }
            dismiss();
        }
    }

}
