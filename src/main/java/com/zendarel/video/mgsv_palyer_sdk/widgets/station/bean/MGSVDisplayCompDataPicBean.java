/*
 * Picks one image URL out of four orientation/size variants plus a fallback field, all filled
 * through setters that normalise their input. Each setter stores null for a null or literal "null"
 * string (in any case) and otherwise stores what SDKConfig.Companion.setNoFlowUrl returns. Because
 * TextUtils.isEmpty treats null and empty alike, getImage and getGkResolution1 skip both. getImage
 * prefers the V pair when isCurrVideoH is true and the H pair otherwise, while getGkResolution1
 * works the other way round, filling an empty fallback from the four variants.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;

public class MGSVDisplayCompDataPicBean {

    /**
     * Fields start empty rather than null, and every lookup below treats either state as missing.
     */
    private String lowResolutionH = "";
    private String lowResolutionV = "";
    private String highResolutionH = "";
    private String highResolutionV = "";
    private String gkResolution1 = "";

    /**
     * isBig decides whether the high or the low entry of the preferred pair is tried first, and
     * the other pair is reached only when both entries of the preferred pair are empty. For
     * example, isCurrVideoH true, isBig false, lowResolutionV empty and highResolutionV "x" gives
     * "x". When all four are empty, gkResolution1 is returned as stored, possibly null or empty,
     * without the fallback search that getGkResolution1 does.
     */
    public String getImage(boolean isCurrVideoH, boolean isBig) {
        if (isCurrVideoH) {
            if (isBig) {
                if (!TextUtils.isEmpty(highResolutionV)) return highResolutionV;
                if (!TextUtils.isEmpty(lowResolutionV)) return lowResolutionV;
            } else {
                if (!TextUtils.isEmpty(lowResolutionV)) return lowResolutionV;
                if (!TextUtils.isEmpty(highResolutionV)) return highResolutionV;
            }
            if (!TextUtils.isEmpty(highResolutionH)) return highResolutionH;
            if (!TextUtils.isEmpty(lowResolutionH)) return lowResolutionH;
        } else {
            if (isBig) {
                if (!TextUtils.isEmpty(highResolutionH)) return highResolutionH;
                if (!TextUtils.isEmpty(lowResolutionH)) return lowResolutionH;
            } else {
                if (!TextUtils.isEmpty(lowResolutionH)) return lowResolutionH;
                if (!TextUtils.isEmpty(highResolutionH)) return highResolutionH;
            }
            if (!TextUtils.isEmpty(highResolutionV)) return highResolutionV;
            if (!TextUtils.isEmpty(lowResolutionV)) return lowResolutionV;
        }
        return gkResolution1;
    }

    public String getLowResolutionH() {
        return lowResolutionH;
    }

    public void setLowResolutionH(String lowResolutionH) {
        // Every setter applies the same null and "null" rule, so the text "null" is never returned
        // as a URL.
        if (lowResolutionH != null && !lowResolutionH.equalsIgnoreCase("null"))
            this.lowResolutionH = SDKConfig.Companion.setNoFlowUrl(lowResolutionH);
        else this.lowResolutionH = null;
    }

    public String getLowResolutionV() {
        return lowResolutionV;
    }

    public void setLowResolutionV(String lowResolutionV) {
        if (lowResolutionV != null && !lowResolutionV.equalsIgnoreCase("null"))
            this.lowResolutionV = SDKConfig.Companion.setNoFlowUrl(lowResolutionV);
        else this.lowResolutionV = null;
    }

    public String getHighResolutionH() {
        return highResolutionH;
    }

    public void setHighResolutionH(String highResolutionH) {
        if (highResolutionH != null && !highResolutionH.equalsIgnoreCase("null"))
            this.highResolutionH = SDKConfig.Companion.setNoFlowUrl(highResolutionH);
        else this.highResolutionH = null;
    }

    public String getHighResolutionV() {
        return highResolutionV;
    }

    public void setHighResolutionV(String highResolutionV) {
        if (highResolutionV != null && !highResolutionV.equalsIgnoreCase("null"))
            this.highResolutionV = SDKConfig.Companion.setNoFlowUrl(highResolutionV);
        else this.highResolutionV = null;
    }

    public String getGkResolution1() {
        if (TextUtils.isEmpty(gkResolution1)) {
            // The fallback order here is lowH, highH, lowV, highV, which differs from the order
            // getImage uses.
            if (!TextUtils.isEmpty(lowResolutionH)) {
                return lowResolutionH;
            }
            if (!TextUtils.isEmpty(highResolutionH)) {
                return highResolutionH;
            }
            if (!TextUtils.isEmpty(lowResolutionV)) {
                return lowResolutionV;
            }
            if (!TextUtils.isEmpty(highResolutionV)) {
                return highResolutionV;
            }
        }
        return gkResolution1;
    }

    public void setGkResolution1(String gkResolution1) {
        if (gkResolution1 != null && !gkResolution1.equalsIgnoreCase("null"))
            this.gkResolution1 = SDKConfig.Companion.setNoFlowUrl(gkResolution1);
        else this.gkResolution1 = null;
    }


}
