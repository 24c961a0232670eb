package com.zendarel.utils.installation;

import org.json.JSONArray;

/**
 * One ad app download tracked by InstallManager: its URL after and before redirects, the package
 * it installs, its monitor URLs and its state (0 downloading, 1 downloaded, 2 installed).
 */
public class DownInfo {
    public String url;
    public String oldUrl;
    public String title;
    /**
     * Starts as "noPackage", so it is never null or empty by default.
     */
    public String package_name = "noPackage";
    public int status = 0;
    /**
     * Monitor URL lists; each one may be null.
     */
    public JSONArray url_download_start;
    public JSONArray url_download_success;
    public JSONArray url_install_start;
    public JSONArray url_install_success;
}
