package com.zendarel.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendarel.bussiness.InternalListener;
import com.zendarel.utils.ManifestUtil;

/**
 * The layout that holds a banner, full-screen or interstitial ad view; the view asks it through
 * mInternalListener to tear the ad down.
 */
public class AdLayout extends RelativeLayout {

    /**
     * Returns true once removal is only scheduled; the view is still attached when this returns.
     */
    protected InternalListener mInternalListener = new InternalListener() {
        @Override
        public boolean onAdDestroy() {
            destroy();
            return true;
        }
    };

    public AdLayout(Context context) {
        super(context);
    }

    /** Takes the layout off the screen; the ads add their own teardown. */
    protected void destroy() {
        // Posted rather than removed at once, so the removal runs on the UI thread after the
        // current call, such as an ad callback, has returned.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) getParent();
                // The parent is null once the layout has been removed, so a second destroy does
                // nothing.
                if (parent != null) {
                    parent.removeView(AdLayout.this);
                }
            }
        });
    }

    /** The permissions the ads need (ManifestUtil.permissionArray) are granted. */
    protected static boolean checkManifest(Context context) {
        return ManifestUtil.checkPermissions(context, ManifestUtil.permissionArray);
    }
}
