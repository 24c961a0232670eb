package com.ixvevik.player.view;

import com.ixvevik.player.playerConfig.MGPlayerConfig;

/**
 * One queued ad of AdPlayer: its url and the player config to play it with.
 */
class AdItem {
    /**
     * Both fields stay null until set, and nothing here checks them before use.
     */
    private String url;
    private MGPlayerConfig playerConfig;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGPlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(MGPlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }
}
