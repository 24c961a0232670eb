package com.zalritix.common.bean;

/**
 * One item of a topic row.
 */
public class YstTopic2ChildBean {
}
