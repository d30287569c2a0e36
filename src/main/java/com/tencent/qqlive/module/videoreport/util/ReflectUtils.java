package com.tencent.qqlive.module.videoreport.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * The value of a field declared by clazz on the object, or null when it can't be read.
     */
    public static Object getField(Class<?> clazz, String name, Object object) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }
}
