package com.zendarel.utils.installation;

/**
 * Download progress of an ad app, in percent (100 when the download is complete).
 */
public interface InstallPrecent {
    /**
     * Whole percents, from 0 to 100.
     */
    void getPrecent(int precent);
}
