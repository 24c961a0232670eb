/*
 * Swallows the back key while the layout believes it is in landscape and forwards only the key-up
 * event to a listener. Orientation starts as landscape and is then tracked through configuration
 * changes.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class MGSVLinearnLayout extends LinearLayout {

    public MGSVLinearnLayout(Context context) {
        super(context);
    }

    /**
     * Back is intercepted from the start, even before any configuration change reports portrait.
     */
    private int currentOrientation = Configuration.ORIENTATION_LANDSCAPE; // 设置默认的屏幕方向

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                linearLayoutDispatchKeyListener.onDispatchKeyListener(event);
            }
            // Consumes the key-down as well, so super never sees either half of the back press;
            // the listener must be set before one arrives in landscape.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentOrientation = newConfig.orientation;
    }

    LinearLayoutDispatchKeyListener linearLayoutDispatchKeyListener;

    public void setLinearLayoutDispatchKeyListener(LinearLayoutDispatchKeyListener linearLayoutDispatchKeyListener) {
        this.linearLayoutDispatchKeyListener = linearLayoutDispatchKeyListener;
    }

    public interface LinearLayoutDispatchKeyListener {
        void onDispatchKeyListener(KeyEvent event);
    }
}
