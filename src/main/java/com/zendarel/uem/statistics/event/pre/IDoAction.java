package com.zendarel.uem.statistics.event.pre;

import android.content.Context;

/**
 * One piece of work for the ActionHandle's worker thread.
 */
public abstract class IDoAction {
    protected Context mContext;

    public IDoAction(Context context) {
        // Kept for doAction, which runs later on the worker thread.
        mContext = context;
    }

    public abstract void doAction();
}
