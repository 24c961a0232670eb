package com.valrerex.analitics.domain;

/**
 * 上报数据的标记接口，FormatJson.combineJson按具体类型把数据合并到对应的缓冲区
 */
public interface JsonBean {
}
