package com.zendarel.video.components.constants;

/**
 * 展示组件的类型（compType）和样式（compStyle），与展示接口返回的取值一致
 */
public class MGSVDisplayKey {

    public static final String STYLE_AD_01 = "AD_01";
    public static final String STYLE_AD_02 = "AD_02";
    public static final String STYLE_BIG_CAROUSEL_IMG_01 = "BIG_CAROUSEL_IMG_01";
    public static final String STYLE_BIG_CAROUSEL_IMG_02 = "BIG_CAROUSEL_IMG_02";
    public static final String STYLE_BIG_CAROUSEL_IMG_03 = "BIG_CAROUSEL_IMG_03";
    public static final String STYLE_BIG_PLAY_IMG_01 = "BIG_PLAY_IMG_01";
    public static final String STYLE_BIG_PLAY_IMG_02 = "BIG_PLAY_IMG_02";
    public static final String STYLE_BIG_PLAY_IMG_05 = "BIG_PLAY_IMG_05";
    public static final String STYLE_BIG_PLAY_IMG_08 = "BIG_PLAY_IMG_08";
    public static final String STYLE_BIG_PLAY_IMG_09 = "BIG_PLAY_IMG_09";
    public static final String STYLE_BIG_PLAY_IMG_10 = "BIG_PLAY_IMG_10";
    public static final String STYLE_BIG_PLAY_IMG_11 = "BIG_PLAY_IMG_11";
    public static final String STYLE_BIG_PLAY_IMG_12 = "BIG_PLAY_IMG_12";
    public static final String STYLE_BIG_STATIC_IMG_01 = "BIG_STATIC_IMG_01";
    public static final String STYLE_BIG_STATIC_IMG_02 = "BIG_STATIC_IMG_02";
    public static final String STYLE_BIG_STATIC_IMG_03 = "BIG_STATIC_IMG_03";
    public static final String STYLE_BUTTON_01 = "BUTTON_01";
    public static final String STYLE_BUTTON_02 = "BUTTON_02";
    public static final String STYLE_LABEL_01 = "LABEL_01";
    public static final String STYLE_LABEL_02 = "LABEL_02";
    public static final String STYLE_LEFT_IMG_RIGHT_TXT_01 = "LEFT_IMG_RIGHT_TXT_01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_01 = "LEFT_TXT_RIGHT_IMG_01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_02 = "LEFT_TXT_RIGHT_IMG_02";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_03 = "LEFT_TXT_RIGHT_IMG_03";
    public static final String STYLE_NAV_BAR_01 = "NAV_BAR_01";
    public static final String STYLE_NAV_BAR_03 = "NAV_BAR_03";
    public static final String STYLE_NAV_BAR_04 = "NAV_BAR_04";
    public static final String STYLE_NOTICE_BOARD_01 = "NOTICE_BOARD_01";
    public static final String STYLE_SCORE_01 = "SCORE_01";
    public static final String STYLE_SCORE_02 = "SCORE_02";
    public static final String STYLE_SLIDER_IMG_01 = "SLIDER_IMG_01";
    public static final String STYLE_SLIDER_IMG_02 = "SLIDER_IMG_02";
    public static final String STYLE_SLIDER_IMG_03 = "SLIDER_IMG_03";
    public static final String STYLE_SLIDER_IMG_04 = "SLIDER_IMG_04";
    public static final String STYLE_SLIDER_IMG_05 = "SLIDER_IMG_05";
    public static final String STYLE_SLIDER_IMG_06 = "SLIDER_IMG_06";
    public static final String STYLE_SLIDER_IMG_07 = "SLIDER_IMG_07";
    public static final String STYLE_SLIDER_IMG_08 = "SLIDER_IMG_08";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_01 = "TOP_IMG_BOTTOM_TXT_01";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_02 = "TOP_IMG_BOTTOM_TXT_02";
    public static final String TYPE_AD = "AD";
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
