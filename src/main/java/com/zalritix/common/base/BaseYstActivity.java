/*
 * Gives every screen one setup order in onCreate: theme, content view, input manager, registration
 * with the activity manager and a connectivity receiver, then the overridable hooks from bar
 * through data. Subclasses supply the layout and views and may override the empty hooks; a
 * subclass that returns false from isDefaultCreate skips the whole sequence. The receiver is
 * registered with this activity as observer, so its three connection callbacks reach the subclass.
 * onDestroy unregisters it only if the default create made one.
 */
package com.zalritix.common.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalritix.common.R;
import com.zalritix.common.receiver.YstNetStateChangeReceiver;
import com.zalritix.common.util.YstActivityManager;

/**
 * Activity base: theme, content view, net-state observer, then the setup hooks in a fixed order.
 * A subclass whose isDefaultCreate() returns false runs that sequence itself.
 */
public abstract class BaseYstActivity extends AppCompatActivity implements YstNetStateChangeReceiver.NetStateChangeObserver {
    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected InputMethodManager inputMethodManager;
    protected YstNetStateChangeReceiver changeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early leaves changeReceiver null, which is why onDestroy tests it before
        // unregistering.
        if (!isDefaultCreate()) {
            return;
        }
        // The theme is set before setContentView so that the inflated views use it.
        setTheme(R.style.YstAppTheme2);
        int layoutId = getLayoutId();
        // A layout id of 0 means none; getLayoutView is then called twice, so a subclass that
        // builds a new view on each call has the second one shown.
        if (layoutId != 0) {
            setContentView(layoutId);
        } else if (getLayoutView() != null) {
            setContentView(getLayoutView());
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        YstActivityManager.getInstance().addActivity(this);
        changeReceiver = new YstNetStateChangeReceiver();
        // The receiver gets system connectivity broadcasts; registering this activity as its
        // observer routes them to onDisconnect, onWifiConnect and onMobileConnect.
        registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        changeReceiver.registerObserver(this);
        // Order matters: the status-bar padding needs the content view set above, and the
        // presenter is made before initView and initData so they can use it.
        initBar();
        setStatusBarHeight();
        initBasePresenter();
        setStateView(false);
        initCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cleared after unregistering, so a second call cannot unregister the same receiver twice.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * false: the subclass's own onCreate does the setup.
     */
    public boolean isDefaultCreate() {
        return true;
    }

    protected abstract int getLayoutId();

    /**
     * The content view when getLayoutId() is 0.
     */
    protected View getLayoutView() {
        return null;
    }

    protected abstract void initView();

    protected void initBar() {
    }

    /**
     * Under a translucent status bar the content starts below it.
     */
    protected void setStatusBarHeight() {
        // Tests the translucent-status bit in the window flags; if it is not set, nothing changes.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // Looks up the system dimension by name; getIdentifier returns 0 when it does not
            // exist, and the padding is then skipped.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            View content = findViewById(android.R.id.content);
            if (id > 0 && content != null) {
                // Sets all four sides, so any left, right or bottom padding already on the content
                // view is reset to 0.
                content.setPadding(0, getResources().getDimensionPixelSize(id), 0, 0);
            }
        }
    }

    protected void initBasePresenter() {
    }

    /**
     * Called with false during the default create; the base does nothing with it.
     */
    public void setStateView(boolean isState) {
    }

    protected void initCreate(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onWifiConnect() {
    }

    @Override
    public void onMobileConnect() {
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
