/*
 * Result sink for control actions: onSuccess takes a typed result, onFailure a message.
 */
package app.dlna.callback;

public abstract class ActionCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorMsg);
}
