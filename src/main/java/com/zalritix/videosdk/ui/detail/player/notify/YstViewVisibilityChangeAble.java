/*
 * Lets a view be shown, hidden, and asked whether it shows.
 */
package com.zalritix.videosdk.ui.detail.player.notify;

public interface YstViewVisibilityChangeAble {

    void show();

    void hide();

    boolean visible();
}
