package com.zalritix.common.bean;

/**
 * One programme of a live recommendation row.
 */
public class YstLiveRecommendChildBean {
}
