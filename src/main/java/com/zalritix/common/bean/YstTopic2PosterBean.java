package com.zalritix.common.bean;

/**
 * The poster of a two-part topic row.
 */
public class YstTopic2PosterBean {
}
