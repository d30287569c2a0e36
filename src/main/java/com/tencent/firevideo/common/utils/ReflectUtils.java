/*
 * Reflection helpers that make private constructors and methods accessible before use. Lookup and
 * construction failures become null results, while failures thrown from invoked methods propagate.
 */
package com.tencent.firevideo.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Any constructor visibility works because setAccessible is called. Every exception, from a
     * missing constructor to one thrown by the constructor itself, yields null, so callers cannot
     * tell these cases apart.
     */
    public static Object newInstance(Class<?> clazz, Class<?>[] paramTypes, Object[] args) {
        Object instance;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            instance = constructor.newInstance(args);
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object newInstance(Class<?> clazz) {
        // Null parameter types and arguments mean the no-argument constructor.
        return newInstance(clazz, null, null);
    }

    /**
     * A null receiver or method returns null, the same as a void method. Exceptions thrown by the
     * method come back wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object receiver, Method method, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        if (receiver == null || method == null) {
            return null;
        }

        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    /**
     * getDeclaredMethod searches only the receiver's runtime class, not its superclasses. A
     * missing method prints a stack trace and returns null.
     */
    public static Method findDeclaredMethod(Object receiver, String name, Class<?>[] paramTypes) {
        if (receiver == null) {
            return null;
        }

        Class<?> clazz = receiver.getClass();
        try {
            return clazz.getDeclaredMethod(name, paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
