/*
 * Interface that declares no methods and adds no behaviour of its own.
 */
package app.dlna.callback;

public interface DlnaEngineCallback {
}
