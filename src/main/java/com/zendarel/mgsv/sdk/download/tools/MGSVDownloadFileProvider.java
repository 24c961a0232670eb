/*
 * Derives this provider's authority by appending a fixed suffix to the host app's package name, so
 * each app gets its own authority.
 */
package com.zendarel.mgsv.sdk.download.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.content.FileProvider;

public class MGSVDownloadFileProvider extends FileProvider {

    private static final String AUTHORITIES = ".mgsv.download.sdk.fileprovider";

    public static String getAuthorities(Context context){
        ApplicationInfo ai = context.getApplicationInfo();
        return ai.packageName+AUTHORITIES;
    }


}
