/*
 * Stand-in for top.zibin.luban.OnCompressListener (the Luban image compressor), which the registry
 * does not serve: the callbacks of one compression, called on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
