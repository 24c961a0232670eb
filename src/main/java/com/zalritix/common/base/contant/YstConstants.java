/*
 * Groups the external storage read and write permissions into one array, so both can be checked or
 * requested together.
 */
package com.zalritix.common.base.contant;

import android.Manifest;

public class YstConstants {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
