/*
 * Turns server JSON into beans and beans back into JSON through one shared Gson; every parse name
 * routes into one of the two fromJson forms, so a failure is handled the same way whichever name
 * is called.
 */
package com.dradera.mobile.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson behind every server answer. The Data of a response is read into beans by class or by a
 * TypeToken subclass; malformed JSON is logged and read as null, as an empty Data is.
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so this one default-configured instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Only parse errors are caught; the message goes to the debug log and the caller gets
            // null, so results must be null-checked.
            LogUtils.log(JsonUtils.class, "JSON解析失败-->" + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            // The token carries the full generic type, such as a list of a bean, so items are read
            // as that bean.
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            LogUtils.log(JsonUtils.class, "JSON解析失败-->" + e.getMessage());
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parse(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parseList(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T fromJsonToken(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T fromJsonByType(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The token's type writes a generic collection by its declared element type.
     */
    public static String toJson(Object object, TypeToken<?> typeToken) {
        return GSON.toJson(object, typeToken.getType());
    }
}
