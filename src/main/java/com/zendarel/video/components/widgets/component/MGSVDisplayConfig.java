/*
 * Holds shared integer constants for widget image sizing. Some are fixed width and height pairs
 * from a design sheet, such as 706 by 330. The others are aspect-ratio pairs, such as 16 to 9 and
 * 2 to 3. The class has no state and no methods.
 */
package com.zendarel.video.components.widgets.component;

/**
 * Each WIDTH constant pairs with the HEIGHT constant that has the same prefix. Scaling a real
 * width by height over width keeps the design shape.
 */
public class  MGSVDisplayConfig {

    /**
     * 设计图中传递的数据，按实际高度宽度计算
     */
    public static final int DESIGN_BIG_STATIC_IMG_WIDTH = 706;
    public static final int DESIGN_BIG_STATIC_IMG_HEIGHT = 330;

    public static final int DESIGN_BIG_PLAY_IMG_WIDTH = 706;
    public static final int DESIGN_BIG_PLAY_IMG_HEIGHT = 422;

    /**
     * 缩放比例
     */
    public static final int DESIGN_IMG_SCALE_HORIZONTAL_WIDTH = 16;
    /**
     * As a ratio, 16:9 maps a width of 720 to a height of 720 * 9 / 16 = 405.
     */
    public static final int DESIGN_IMG_SCALE_HORIZONTAL_HEIGHT = 9;
    public static final int DESIGN_IMG_SCALE_VERTICAL_WIDTH = 2;
    /**
     * As a ratio, 2:3 maps a width of 200 to a height of 300.
     */
    public static final int DESIGN_IMG_SCALE_VERTICAL_HEIGHT = 3;

    /**
     * 竖图设计图宽度高度
     */
    public static final int DESIGN_SLIDER_IMG_SIX_TXT_WIDTH = 200;
    public static final int DESIGN_SLIDER_IMG_SIX_TXT_HEIGHT = 302;

    /**
     * 横图设计图宽度高度
     */
    public static final int DESIGN_RIGHT_IMG_LEFT_TXT_WIDTH = 249;
    public static final int DESIGN_LEFT_IMG_RIGHT_TXT_HEIGHT = 150;

    /**
     * 横图设计图宽度高度
     */
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_1_WIDTH = 349;
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_1_HEIGHT = 198;
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_2_WIDTH = 2;
    /**
     * This pair is a 2:3 ratio, the same values as the vertical scale pair, not pixel sizes like
     * the 349 by 198 pair above.
     */
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_2_HEIGHT = 3;

    public static final int BIG_CAROUSEL_IMG_03_WIDTH = 750;
    public static final int BIG_CAROUSEL_IMG_03_HEIGHT = 375;

}
