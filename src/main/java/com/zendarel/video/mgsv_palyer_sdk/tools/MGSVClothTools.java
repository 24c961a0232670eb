/*
 * Computes where the station logo sits over the video and how large it is, as ratios of the
 * picture. getClothConfig picks fixed right and top margins by orientation, then multiplies a base
 * size by a per-quality factor, so lower resolutions get a larger logo. Each call returns a new
 * Config, and the shared instance itself holds no state.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * 台标（"cloth hat"）位置与大小：按清晰度与视频横竖给出相对画面的右边距、上边距与缩放比例，
 * 供 MGSVPlayerInfo.LogoConfigAutoChange 生成播放器 logo 配置。
 */
public class MGSVClothTools {

    /**
     * The factor multiplies the base logo size. It runs from 1.2 at 480p down to 0.8 at 4k, and
     * 720p leaves the size unchanged.
     */
    public enum Quality {
        _480p(1.2), _540p(1.1), _720p(1.0), _1080p(0.9), _2k(0.85), _4k(0.8);

        /** 台标图片固定像素，清晰度越低占画面比例越大 */
        final double factor;

        Quality(double factor) {
            this.factor = factor;
        }
    }

    /**
     * An immutable value holding the right-margin, top-margin and size ratios chosen by
     * getClothConfig. Its getter names follow the field spelling.
     */
    public static class Config {
        private final double scale_right;
        private final double scale_top;
        private final double scale;

        public Config(double scaleRight, double scaleTop, double scale) {
            this.scale_right = scaleRight;
            this.scale_top = scaleTop;
            this.scale = scale;
        }

        public double getScale_right() {
            return scale_right;
        }

        public double getScale_top() {
            return scale_top;
        }

        public double getScale() {
            return scale;
        }

        @Override
        public String toString() {
            return "Config{scale_right=" + scale_right + ", scale_top=" + scale_top + ", scale=" + scale + "}";
        }
    }

    /**
     * Landscape and vertical presets. Vertical video gets a wider right margin, a smaller top
     * margin and a larger base size.
     */
    private static final double LAND_RIGHT = 0.03;
    private static final double LAND_TOP = 0.05;
    private static final double LAND_SCALE = 0.10;
    private static final double VERTICAL_RIGHT = 0.04;
    private static final double VERTICAL_TOP = 0.03;
    private static final double VERTICAL_SCALE = 0.18;

    private static volatile MGSVClothTools sInstance;

    public static MGSVClothTools getInstance() {
        if (sInstance == null) {
            synchronized (MGSVClothTools.class) {
                if (sInstance == null) {
                    sInstance = new MGSVClothTools();
                }
            }
        }
        return sInstance;
    }

    private MGSVClothTools() {
    }

    /**
     * @param renderView 播放器的渲染视图；为 null 时没有画面可放台标，返回 null
     * @param quality    清晰度，未知（null）按 720p
     * @param isVertical 竖版视频
     */
    public Config getClothConfig(Object renderView, Quality quality, boolean isVertical) {
        // renderView is only checked for null. Its type and contents are never used.
        if (renderView == null) {
            return null;
        }
        // A null quality falls back to the 720p factor of 1.0. For example, landscape 1080p gives
        // scale 0.10 * 0.9 = 0.09, and vertical 480p gives 0.18 * 1.2, about 0.216. The margins do
        // not depend on quality.
        double factor = quality == null ? Quality._720p.factor : quality.factor;
        if (isVertical) {
            return new Config(VERTICAL_RIGHT, VERTICAL_TOP, VERTICAL_SCALE * factor);
        }
        return new Config(LAND_RIGHT, LAND_TOP, LAND_SCALE * factor);
    }
}
