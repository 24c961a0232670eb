/*
 * A bottom dialog that shows the play list in a RecyclerView. The adapter is built from the
 * context alone, the close icon dismisses the dialog, and the dialog is half the screen height.
 */
package com.zalritix.tvinteraction.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.multiscreen.dialog.YstBaseBottomDialog;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstTvMusicListAdapter;

/**
 * The console's play list, from the bottom: the music list with the playing entry marked.
 */
public class YstTvMusicListDialog extends YstBaseBottomDialog {
    /**
     * Returned by getFragmentTag as this dialog's fragment tag.
     */
    private static final String TAG = "music_list_dialog";

    @Override
    public int getLayoutRes() {
        return R.layout.yst_tv_dialog_music_list;
    }

    @Override
    public void bindView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_music_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // No list data is passed in here; the adapter gets only the context.
        recyclerView.setAdapter(new YstTvMusicListAdapter(view.getContext()));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public int getHeight() {
        // Integer division of the display height: a 2400-pixel screen gives 1200 pixels, and an
        // odd height such as 2401 also gives 1200.
        return getResources().getDisplayMetrics().heightPixels / 2;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
