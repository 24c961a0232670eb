package com.zalritix.common.bean;

/**
 * One entry of a ranking row.
 */
public class YstRankingBean {
}
