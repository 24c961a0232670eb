/*
 * Groups the CDN, player property, Dolby and logo sequence configs into one object, creating all
 * four in the constructor. Callers change settings by mutating the objects the getters return.
 * Only the logo config can later be swapped for another instance, through setLogoConfig.
 */
package com.ixvevik.player.playerConfig;

public class MGPlayerConfig {
    private MGCDNConfig mCDNConfig = null;
    private MGPlayerPropertyConfig mPlayerConfig = null;
    private MGDolbyConfig mDolbyConfig = null;
    private MGSequenceConfig mgLogoConfig;

    public MGPlayerConfig() {
        mCDNConfig = new MGCDNConfig();
        mPlayerConfig = new MGPlayerPropertyConfig();
        mDolbyConfig = new MGDolbyConfig();
        this.mgLogoConfig = new MGSequenceConfig();
    }

    public MGCDNConfig getCDNConfig() {
        return mCDNConfig;
    }

    public MGDolbyConfig getDolbyConfig() {
        return mDolbyConfig;
    }

    public MGSequenceConfig getLogoConfig() {
        return this.mgLogoConfig;
    }

    public MGPlayerPropertyConfig getPlayerPropertyConfig() {
        return mPlayerConfig;
    }

    /**
     * A null argument empties logoInfos on the current config and keeps the same object. Otherwise
     * the held config is replaced by the result of config.clone(). If cloning throws, the
     * exception is printed and the previous config stays.
     */
    public void setLogoConfig(MGSequenceConfig config) {
        if (null == config) {
            this.mgLogoConfig.logoInfos.clear();
            return;
        }

        try {
            this.mgLogoConfig = (MGSequenceConfig)config.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
