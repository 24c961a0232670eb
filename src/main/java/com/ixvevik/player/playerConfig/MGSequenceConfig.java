package com.ixvevik.player.playerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The logos shown around playback: opening and ending logos for a duration, banners while the
 * video plays. Each entry names an image file and its size and place as fractions of the video.
 */
public class MGSequenceConfig implements Cloneable {

    /** Image file suffixes a logo may have (lower case, with the dot). */
    public static final List<String> sLogoFileTypes = Arrays.asList(".png", ".jpg", ".jpeg", ".bmp", ".webp", ".gif");

    public enum SeqType {
        OPENING_LOGO,
        ENDING_LOGO,
        BANNER_LOGO
    }

    public enum SeqAlignment {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTRAL,
        CUSTOM
    }

    public static class SeqInfo implements Cloneable {
        public SeqType type = SeqType.BANNER_LOGO;
        public String path;
        /** Logo width as a fraction of the video width. */
        public double scale = 0.1;
        /** Offsets from the aligned edges as fractions of the video width and height. */
        public double paddingScaleH = 0;
        public double paddingScaleV = 0;
        public SeqAlignment alignment = SeqAlignment.TOP_RIGHT;
        /** Milliseconds an opening or ending logo is shown. */
        public int duration = 0;

        /**
         * A field-by-field copy is enough: the fields are primitives, enums and an immutable
         * String.
         */
        @Override
        public SeqInfo clone() throws CloneNotSupportedException {
            return (SeqInfo) super.clone();
        }

        @Override
        public String toString() {
            return "SeqInfo{type=" + type + ", path=" + path + ", scale=" + scale
                    + ", paddingScaleH=" + paddingScaleH + ", paddingScaleV=" + paddingScaleV
                    + ", alignment=" + alignment + ", duration=" + duration + "}";
        }
    }

    /**
     * Entries may be null; clone keeps them as null.
     */
    public ArrayList<SeqInfo> logoInfos = new ArrayList<>();

    /**
     * Copies the list and each entry, so the copy's entries can be changed on their own.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        MGSequenceConfig copy = (MGSequenceConfig) super.clone();
        // A new list, because super.clone alone would share it and adding to the copy would change
        // the original.
        copy.logoInfos = new ArrayList<>();
        if (logoInfos != null) {
            for (SeqInfo info : logoInfos) {
                copy.logoInfos.add(info == null ? null : info.clone());
            }
        }
        return copy;
    }
}
