/*
 * Runnable posted to the main executor on Android 9 and up, so SecondMirrorView adds its render
 * view on the main thread.
 */
package com.hpplay.component.screencapture.view;

class ExecutorAddViewTask implements Runnable {
    final SecondMirrorView view;

    ExecutorAddViewTask(SecondMirrorView secondMirrorView) {
        this.view = secondMirrorView;
    }

    @Override
    public void run() {
        view.addRenderView();
    }
}
