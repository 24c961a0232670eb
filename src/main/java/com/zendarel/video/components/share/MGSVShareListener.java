/*
 * Callback contract a host supplies to act on a share request's data.
 */
package com.zendarel.video.components.share;

public abstract class MGSVShareListener {

    public abstract void OnShareClickListener(MGSVShareData mGSVShareData);
}
