/*
 * Holds string constants that name display components: TYPE_ values give a component kind and
 * STYLE_ values give one visual variant of a kind. Each style string is its type string followed
 * by a hyphen and a two-digit number. So STYLE_SLIDER_IMG_03 is "SLIDER_IMG-03" and belongs to
 * TYPE_SLIDER_IMG. The class holds only static constants, so code reads them directly without
 * creating an instance.
 */
package com.zendarel.video.components.constants;

/**
 * 展示组件的类型（compType）和样式（compStyle），与展示接口返回的取值一致
 */
public class MGSVDisplayKey {

    /**
     * Style values put a hyphen before the number while the constant names use an underscore, so
     * matching must use these exact strings. Comparison with equals is case-sensitive.
     */
    public static final String STYLE_AD_01 = "AD-01";
    public static final String STYLE_AD_02 = "AD-02";
    public static final String STYLE_BIG_CAROUSEL_IMG_01 = "BIG_CAROUSEL_IMG-01";
    public static final String STYLE_BIG_CAROUSEL_IMG_02 = "BIG_CAROUSEL_IMG-02";
    public static final String STYLE_BIG_CAROUSEL_IMG_03 = "BIG_CAROUSEL_IMG-03";
    public static final String STYLE_BIG_PLAY_IMG_01 = "BIG_PLAY_IMG-01";
    public static final String STYLE_BIG_PLAY_IMG_02 = "BIG_PLAY_IMG-02";
    /**
     * Only the numbers declared here exist for a kind. BIG_PLAY_IMG, for example, has 01, 02, 05
     * and 08 to 12, so a received style outside this set equals no constant.
     */
    public static final String STYLE_BIG_PLAY_IMG_05 = "BIG_PLAY_IMG-05";
    public static final String STYLE_BIG_PLAY_IMG_08 = "BIG_PLAY_IMG-08";
    public static final String STYLE_BIG_PLAY_IMG_09 = "BIG_PLAY_IMG-09";
    public static final String STYLE_BIG_PLAY_IMG_10 = "BIG_PLAY_IMG-10";
    public static final String STYLE_BIG_PLAY_IMG_11 = "BIG_PLAY_IMG-11";
    public static final String STYLE_BIG_PLAY_IMG_12 = "BIG_PLAY_IMG-12";
    public static final String STYLE_BIG_STATIC_IMG_01 = "BIG_STATIC_IMG-01";
    public static final String STYLE_BIG_STATIC_IMG_02 = "BIG_STATIC_IMG-02";
    public static final String STYLE_BIG_STATIC_IMG_03 = "BIG_STATIC_IMG-03";
    public static final String STYLE_BUTTON_01 = "BUTTON-01";
    public static final String STYLE_BUTTON_02 = "BUTTON-02";
    public static final String STYLE_LABEL_01 = "LABEL-01";
    public static final String STYLE_LABEL_02 = "LABEL-02";
    public static final String STYLE_LEFT_IMG_RIGHT_TXT_01 = "LEFT_IMG_RIGHT_TXT-01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_01 = "LEFT_TXT_RIGHT_IMG-01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_02 = "LEFT_TXT_RIGHT_IMG-02";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_03 = "LEFT_TXT_RIGHT_IMG-03";
    public static final String STYLE_NAV_BAR_01 = "NAV_BAR-01";
    public static final String STYLE_NAV_BAR_03 = "NAV_BAR-03";
    public static final String STYLE_NAV_BAR_04 = "NAV_BAR-04";
    public static final String STYLE_NOTICE_BOARD_01 = "NOTICE_BOARD-01";
    public static final String STYLE_SCORE_01 = "SCORE-01";
    public static final String STYLE_SCORE_02 = "SCORE-02";
    public static final String STYLE_SLIDER_IMG_01 = "SLIDER_IMG-01";
    public static final String STYLE_SLIDER_IMG_02 = "SLIDER_IMG-02";
    public static final String STYLE_SLIDER_IMG_03 = "SLIDER_IMG-03";
    public static final String STYLE_SLIDER_IMG_04 = "SLIDER_IMG-04";
    public static final String STYLE_SLIDER_IMG_05 = "SLIDER_IMG-05";
    public static final String STYLE_SLIDER_IMG_06 = "SLIDER_IMG-06";
    public static final String STYLE_SLIDER_IMG_07 = "SLIDER_IMG-07";
    public static final String STYLE_SLIDER_IMG_08 = "SLIDER_IMG-08";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_01 = "TOP_IMG_BOTTOM_TXT-01";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_02 = "TOP_IMG_BOTTOM_TXT-02";
    /**
     * Type values are the bare kind names with no suffix. Every kind listed here except ALL has at
     * least one STYLE_ constant above.
     */
    public static final String TYPE_AD = "AD";
    /**
     * ALL has no matching style constants.
     */
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_BIG_CAROUSEL_IMG = "BIG_CAROUSEL_IMG";
    public static final String TYPE_BIG_PLAY_IMG = "BIG_PLAY_IMG";
    public static final String TYPE_BIG_STATIC_IMG = "BIG_STATIC_IMG";
    public static final String TYPE_BUTTON = "BUTTON";
    public static final String TYPE_LABEL = "LABEL";
    public static final String TYPE_LEFT_IMG_RIGHT_TXT = "LEFT_IMG_RIGHT_TXT";
    public static final String TYPE_LEFT_TXT_RIGHT_IMG = "LEFT_TXT_RIGHT_IMG";
    public static final String TYPE_NAV_BAR = "NAV_BAR";
    public static final String TYPE_NOTICE_BOARD = "NOTICE_BOARD";
    public static final String TYPE_SCORE = "SCORE";
    public static final String TYPE_SLIDER_IMG = "SLIDER_IMG";
    public static final String TYPE_TOP_IMG_BOTTOM_TXT = "TOP_IMG_BOTTOM_TXT";
}
