package com.utils.reflect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

class CommonUtils {

    static final Object[] EMPTY_ARGS = new Object[0];
    static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];

    /**
     * Get all interfaces of a class.
     * @param clz the class
     * @return all interfaces of a class.
     */
    public static List<Class<?>> getAllInterfaces(Class<?> clz) {

        // A null class yields null, not an empty list.
        if (clz == null) {
            return null;
        }
        // Insertion order is kept, so each direct interface is followed by its superinterfaces
        // (depth first) before the superclass's interfaces.
        LinkedHashSet interfaces = new LinkedHashSet();
        collectInterfaces(clz, interfaces);
        return new ArrayList(interfaces);
    }

    /**
     * Collect all interfaces of a class and its superclasses.
     * @param clz the class
     * @param interfaces all interfaces
     */
    private static void collectInterfaces(Class<?> clz, HashSet<Class<?>> interfaces)
    {
        Class<?> current = clz;
        while (current != null) {
            Class<?>[] ifcs = current.getInterfaces();
            for (Class<?> ifc : ifcs) {
                // add is false for a duplicate, so an interface reached by several paths is walked
                // only once.
                if (interfaces.add(ifc)) {
                    collectInterfaces(ifc, interfaces);
                }
            }
            // For an interface, getSuperclass is null, so the loop runs once.
            current = current.getSuperclass();
        }
    }

    public static boolean isEmpty (CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static void printStackTrace (Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
