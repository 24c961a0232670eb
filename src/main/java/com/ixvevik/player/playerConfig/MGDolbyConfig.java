package com.ixvevik.player.playerConfig;

/**
 * Dolby decoder settings that MGMediaPlayer applies when a config is set: end point (1 speaker,
 * 2 headphone), DAP on or off, dialogue enhancement gain (0..12, applied only with DAP on) and
 * the main stream index.
 */
public class MGDolbyConfig {
    /**
     * Defaults: speaker end point, DAP on, dialogue gain 1, first stream as main.
     */
    public int mDolbyEndPoint = 1;
    public int mDolbyDapOnOff = 1;
    public int mDolbyDialogEnhancementGain = 1;
    public int mDolbyMainIndex = 0;

    /**
     * Protected, so configs come from this package or a subclass.
     */
    protected MGDolbyConfig() {
    }

    public String toString() {
        return "mDolbyEndPoint=" + mDolbyEndPoint
                + ", mDolbyDapOnOff=" + mDolbyDapOnOff
                + ", mDolbyDialogEnhancementGain=" + mDolbyDialogEnhancementGain
                + ", mDolbyMainIndex=" + mDolbyMainIndex;
    }
}
