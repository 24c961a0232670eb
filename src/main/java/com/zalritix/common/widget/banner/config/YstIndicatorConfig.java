/*
 * Extends the library indicator configuration without new behaviour. The nested margins type only
 * forwards its three constructors, so the values given here reach the library unchanged.
 */
package com.zalritix.common.widget.banner.config;

import com.youth.banner.config.IndicatorConfig;

/**
 * 指示器配置
 */
public class YstIndicatorConfig extends IndicatorConfig {

    /** 指示器外边距（像素）：左、上、右、下 */
    public static class YstMargins extends IndicatorConfig.Margins {
        public YstMargins() {
            super();
        }

        public YstMargins(int marginSize) {
            super(marginSize);
        }

        public YstMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            super(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }
}
