/*
 * Lists the two build types, debug and release, that a package can report.
 */
package com.zalritix.videosdk.common;

/**
 * 构建类型：YstVideoSdk.getBuildType 返回当前包的类型
 */
public enum YstBuildType {
    DEBUG,
    RELEASE
}
