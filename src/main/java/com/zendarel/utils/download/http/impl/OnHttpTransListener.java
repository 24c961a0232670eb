package com.zendarel.utils.download.http.impl;

/**
 * What HttpClients reports while it transfers: the answer's start (0 to go on, else an error
 * code), each buffer (0 to go on), and the end.
 */
public interface OnHttpTransListener {
    /**
     * Any nonzero return stops the transfer.
     */
    int onStart(long contentLength, String mimeType, String url, String eTag, String contentDisposition,
                String contentLocation);

    /**
     * Only the first count bytes of data are valid; the array may be longer.
     */
    int onBuffer(byte[] data, int count);

    String getLastErrorDetail();

    void onFinish();

    void onCancel();

    void onError(int status, String errorDetail);
}
