/*
 * Stand-in for org.fourthline.cling.model.action.ActionException (cling, the UPnP library), which
 * the registry does not serve: a UPnP error code and description set on a failed invocation.
 */
package org.fourthline.cling.model.action;

public class ActionException extends Exception {

    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
