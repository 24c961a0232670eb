package com.valrerex.analitics.domain;

import java.util.HashMap;

/**
 * 自定义/质量事件的参数表，FormatJson把它作为customInfo中的一个对象
 */
public class MapData extends HashMap<String, String> implements JsonBean {
}
