package com.zalritix.ystenreport.upload;

/**
 * Uploads captured logs; TryData keeps the listener of the upload it retries.
 */
public interface ILogUpload {

    /**
     * Told when an upload has finished.
     */
    interface OnUploadFinishedListener {
    }
}
