/*
 * Base class for the playback control actions; it holds the callback that each subclass reports
 * its result to.
 */
package app.dlna.action;

import app.dlna.callback.ActionCallback;

public abstract class ControlAction {
    public ActionCallback callback;

    public ControlAction(ActionCallback callback) {
        this.callback = callback;
    }
}
