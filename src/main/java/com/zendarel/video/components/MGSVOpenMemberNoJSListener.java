/*
 * Callback that reports a membership-open click with its Context.
 */
package com.zendarel.video.components;

import android.content.Context;

public interface MGSVOpenMemberNoJSListener {
    void	    openMemberClicked(Context context);
}
