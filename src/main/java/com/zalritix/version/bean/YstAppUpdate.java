/*
 * Carries the details of one available app update: download link, version label, force flag,
 * change notes, size text, browser link and silent-mode flag. Instances are made through the
 * nested Builder and have no setters. Parcelable support lets them pass between Android
 * components: writeToParcel and the Parcel constructor move the fields in one fixed order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.zalritix.version.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YstAppUpdate implements Parcelable {
    private String newVersionUrl;
    private String newVersionCode;
    private int forceUpdate;
    private String updateInfo;
    private String fileSize;
    private String downBrowserUrl;
    private boolean isSilentMode;

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDownBrowserUrl() {
        return downBrowserUrl;
    }

    public boolean getIsSlentMode() {
        return isSilentMode;
    }

    /**
     * Android finds this static CREATOR field by name to unparcel instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<YstAppUpdate> CREATOR = new Creator<YstAppUpdate>() {
        @Override
        public YstAppUpdate createFromParcel(Parcel in) {
            return new YstAppUpdate(in);
        }

        @Override
        public YstAppUpdate[] newArray(int size) {
            return new YstAppUpdate[size];
        }
    };

    /**
     * Copies each builder field, so later builder calls don't change an instance already built.
     */
    private YstAppUpdate(Builder builder) {
        newVersionUrl = builder.newVersionUrl;
        newVersionCode = builder.newVersionCode;
        forceUpdate = builder.forceUpdate;
        updateInfo = builder.updateInfo;
        fileSize = builder.fileSize;
        downBrowserUrl = builder.downBrowserUrl;
        isSilentMode = builder.isSilentMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // swapping two string writes swaps their values on the reading side, and moving the int
        // misaligns every read after it.
        dest.writeString(newVersionUrl);
        dest.writeString(newVersionCode);
        dest.writeInt(forceUpdate);
        dest.writeString(updateInfo);
        dest.writeString(fileSize);
        dest.writeString(downBrowserUrl);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isSilentMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    protected YstAppUpdate(Parcel in) {
        newVersionUrl = in.readString();
        newVersionCode = in.readString();
        forceUpdate = in.readInt();
        updateInfo = in.readString();
        fileSize = in.readString();
        downBrowserUrl = in.readString();
        isSilentMode = in.readByte() != 0;
    }

    /**
     * Defaults are forceUpdate 0, an empty downBrowserUrl and silent mode on; fields never set,
     * such as newVersionUrl, stay null in the built object.
     */
    public static class Builder {
        private String newVersionUrl;
        private String newVersionCode;
        private int forceUpdate = 0;
        private String updateInfo;
        private String fileSize;
        private String downBrowserUrl = "";
        private boolean isSilentMode = true;

        public Builder newVersionUrl(String url) {
            newVersionUrl = url;
            return this;
        }

        public Builder newVersionCode(String code) {
            newVersionCode = code;
            return this;
        }

        public Builder forceUpdate(int force) {
            forceUpdate = force;
            return this;
        }

        public Builder updateInfo(String info) {
            updateInfo = info;
            return this;
        }

        public Builder fileSize(String size) {
            fileSize = size;
            return this;
        }

        public Builder downBrowserUrl(String browserUrl) {
            downBrowserUrl = browserUrl;
            return this;
        }

        public Builder isSilentMode(boolean silentMode) {
            isSilentMode = silentMode;
            return this;
        }

        // 创建出对象
        public YstAppUpdate build() {
            return new YstAppUpdate(this);
        }
    }


}
