/*
 * Parses JSON into a given class with one shared Gson instance reused for every call.
 */
package com.sg.pririlio.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * JSON转为对象，按字段名对应
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
