package com.zalritix.magicbox;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The launcher: five tabs along the bottom, each fragment made on first use and kept alive
 * (shown and hidden) afterwards.
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_interaction, R.id.tab_remote, R.id.tab_album, R.id.tab_mine};
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    /**
     * Shows tab index, hiding the one shown before.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0 && mTabs[mCurrent] != null) {
            transaction.hide(mTabs[mCurrent]);
        }
        if (mTabs[index] == null) {
            mTabs[index] = createTab(index);
            if (mTabs[index] != null) {
                transaction.add(R.id.main_container, mTabs[index], String.valueOf(index));
            }
        } else {
            transaction.show(mTabs[index]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        mCurrent = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            default:
                return null;
        }
    }
}
