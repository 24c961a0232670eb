package com.ixvevik.player.view;

/**
 * Told when a timed logo (opening or ending) has been shown for its duration.
 */
public interface LogoListener {
    /**
     * logoItem is the logo whose time ran out, so one listener can serve several logos.
     */
    void onFinished(LogoItem logoItem);
}
