/*
 * Shares one Gson instance among all callers and wraps its toJson and fromJson in two static
 * helpers.
 */
package com.cydefen.zhibodi.util;

import com.google.gson.Gson;

/**
 * Gson相关工具类
 */
public class GsonUtils {

    /**
     * Nested holder class delays creating the Gson until getGson first touches it; JVM class
     * initialization makes that happen once, even across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * 将object转成json字符串
     *
     * @param object 待转成json的对象
     * @return json字符串
     */
    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * 将json字符串转成object
     *
     * @param json  待转成javaBean的json字符串
     * @param clazz json字符串代表的类型
     * @return javabean
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }
}
