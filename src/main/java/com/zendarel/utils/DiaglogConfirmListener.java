package com.zendarel.utils;

/**
 * Answer to the "download over mobile network?" dialog of InstallManager.
 */
public interface DiaglogConfirmListener {
    /**
     * onConfirm when the user agrees to the download, onCancel when they decline.
     */
    void onConfirm();

    void onCancel();
}
