package com.zalritix.common.bean;

/**
 * One item of a "like" row.
 */
public class YstLikeBean {
}
