/*
 * Wraps one shared Gson instance for converting objects to JSON text and parsing JSON into a given
 * class or into a map with string keys.
 */
package com.tencent.firevideo.common.utils.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Json工具类
 */

public class JsonUtils {
    private static final Gson gson = new Gson();
    private static final JsonParser jsonParser = new JsonParser();
    /**
     * Reflected generic type handed to Gson so parseMap yields a Map<String, ?> rather than losing
     * its type arguments.
     */
    private static final Type mapType = new TypeToken<Map<String, ?>>(){}.getType();
    private static final Type listType = new TypeToken<List<JsonObject>>(){}.getType();

    public static String toJson(Object object){
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json , Class <T> tClass ){
        return gson.fromJson(json , tClass);
    }

    public static Map<String, ?> parseMap(String content) {
        return gson.fromJson(content, mapType);
    }

    public static Map<String, ?> parseMap(String content, Type type) {
        return gson.fromJson(content, type);
    }


}
