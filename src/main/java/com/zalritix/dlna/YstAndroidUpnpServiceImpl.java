package com.zalritix.dlna;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * The UPnP stack of the app, bound by YstDlnaManager.startDlnaService; its binder is the
 * AndroidUpnpService the DLNA actions use.
 */
public class YstAndroidUpnpServiceImpl extends AndroidUpnpServiceImpl {
}
