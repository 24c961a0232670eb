package com.zalritix.common.base;

/**
 * Marker of the MVP views; each contract declares its own callbacks.
 */
public interface YstBaseView {
}
