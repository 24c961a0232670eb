/*
 * Runnable posted through a main-looper Handler below Android 9, so SecondMirrorView adds its
 * render view on the main thread.
 */
package com.hpplay.component.screencapture.view;

class HandlerAddViewTask implements Runnable {
    final SecondMirrorView view;

    HandlerAddViewTask(SecondMirrorView secondMirrorView) {
        this.view = secondMirrorView;
    }

    @Override
    public void run() {
        view.addRenderView();
    }
}
