package com.zalritix.common.bean;

/**
 * Base of the beans of one home feed row.
 */
public class YstBaseWaterFallBean {
}
