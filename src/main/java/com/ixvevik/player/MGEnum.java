package com.ixvevik.player;

/**
 * Enumerations shared by the player views.
 */
public class MGEnum {

    /**
     * Only holds nested types; never instantiated.
     */
    private MGEnum() {
    }

    public static class MGEnumCollection {

        private MGEnumCollection() {
        }

        /**
         * Picture styles of a video view. Each style is a set of brightness, contrast and
         * saturation levels (0..100, as the view's set*Level methods take them); the default
         * levels are those the render engine starts with.
         */
        public enum EMGViewDisplayStyle {
            /**
             * Gorgeous raises contrast and saturation (34, 70 against 28, 55); Soft lowers all
             * three levels (48, 24, 45).
             */
            MGViewDisplayStyleDefault(50, 28, 55),
            MGViewDisplayStyleGorgeous(52, 34, 70),
            MGViewDisplayStyleSoft(48, 24, 45);

            /**
             * Fixed for each style; only getters read them, so callers cannot change a style's
             * levels.
             */
            private final int brightness;
            private final int contrast;
            private final int saturation;

            EMGViewDisplayStyle(int brightness, int contrast, int saturation) {
                this.brightness = brightness;
                this.contrast = contrast;
                this.saturation = saturation;
            }

            public int getBrightness() {
                return brightness;
            }

            public int getContrast() {
                return contrast;
            }

            public int getSaturation() {
                return saturation;
            }
        }
    }
}
