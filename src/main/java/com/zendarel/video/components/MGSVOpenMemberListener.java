/*
 * Callback that opens membership from a given Context.
 */
package com.zendarel.video.components;

import android.content.Context;

public interface MGSVOpenMemberListener {
    void	    openMember(Context context);
}
