package com.zalritix.tvinteraction.bean;

/**
 * The watch-list recommendation answer of the console: the same result as the common
 * recommendation bean, whose nested entities it shares.
 */
public class YstRecommendResult extends com.zalritix.common.bean.YstRecommendResult {
}
