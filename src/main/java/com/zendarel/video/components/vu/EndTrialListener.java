/*
 * Callbacks that the trial-end dialog's confirm button calls, with the dialog activity as the
 * context.
 */
package com.zendarel.video.components.vu;

import android.content.Context;

public interface EndTrialListener {
    //包月
    void buyMember(Context context);
    //使用魔法券
    void useTickets(Context context);
}
