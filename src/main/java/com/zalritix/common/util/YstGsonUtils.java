/*
 * Converts between objects and JSON through one shared Gson instance, including JSON arrays into
 * typed lists.
 */
package com.zalritix.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson 转换工具
 */
public class YstGsonUtils {

    /**
     * A single Gson with default settings serves every call.
     */
    private static final Gson GSON = new Gson();

    private YstGsonUtils() {
    }

    /** 对象转 json 字符串 */
    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /** json 字符串转对象 */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * json 数组转 ArrayList；json 不是数组时抛出异常，由调用方处理
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Throws JsonSyntaxException on malformed text and IllegalStateException when the root is
        // not an array.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : array) {
            // Each element is converted on its own with clazz, since a generic ArrayList type
            // would be erased and Gson would build maps instead of T objects.
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
