package com.tencent.qqlive.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写字段、调用方法；失败时返回 null(或什么也不做)。
 */
public class ReflectUtil {

    public static Object getField(Class<?> clazz, String fieldName, Object target) {
        try {
            Field field = findField(clazz, fieldName);
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getField(String className, String fieldName, Object target) {
        try {
            return getField(Class.forName(className), fieldName, target);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getStaticField(Class<?> clazz, String fieldName) {
        return getField(clazz, fieldName, null);
    }

    public static void setField(Class<?> clazz, String fieldName, Object value, Object target) {
        try {
            findField(clazz, fieldName).set(target, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Object invokeMethod(Class<?> clazz, String methodName, Object target, Class<?>[] paramTypes, Object... args) {
        try {
            Method method = findMethod(clazz, methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
