package com.utils.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Static reflection helpers shared within this package; callers get false or null results rather
 * than exceptions where a request cannot be met.
 */
class ReflectUtils {

    private static final Class<?>[] PRIMITIVE_TYPES =
            {byte.class, short.class, char.class, int.class, long.class, float.class, double.class};

    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER =
            new HashMap<>();
    /**
     * Declared without an initializer because the static block builds it by inverting
     * PRIMITIVE_TO_WRAPPER.
     */
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    /**
     * Tests whether the member is public and non-synthetic.
     * @param member a Member
     * @return {@code true} if member is public and non-synthetic, {@code false} otherwise
     */
    static boolean isPublicMember(Member member)
    {
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    /**
     * Try to enable the Constructor/Method/Field. Only works for a public Constructor/Method/Field
     * declared in a package-private class that is not accessible yet.
     * @param accessibleObject to make accessible
     * @return {@code true} if the {@code accessibleObject} is now accessible
     */
    static boolean makeAccessible(AccessibleObject accessibleObject) {
        // Already-accessible objects return false, so true means this call changed the
        // accessibility.
        if (accessibleObject == null || accessibleObject.isAccessible())
            return false;

        // The cast requires the object to be a Member as well, such as a Constructor, Method or
        // Field.
        Member member = (Member) accessibleObject;
        // Only public members of package-private classes are opened; private, protected and
        // package-level members are left unchanged.
        if (!accessibleObject.isAccessible()
                && Modifier.isPublic(member.getModifiers())
                && isPackagePrivateModifier(member.getDeclaringClass().getModifiers())) {
            try {
                accessibleObject.setAccessible(true);
                // A SecurityException from setAccessible is swallowed and reported as false.
                return true;
            } catch (SecurityException ignored) {
            }
        }

        return false;
    }

    static {
        PRIMITIVE_TO_WRAPPER.put(boolean.class, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(byte.class, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(char.class, Character.class);
        PRIMITIVE_TO_WRAPPER.put(short.class, Short.class);
        PRIMITIVE_TO_WRAPPER.put(int.class, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(long.class, Long.class);
        PRIMITIVE_TO_WRAPPER.put(double.class, Double.class);
        PRIMITIVE_TO_WRAPPER.put(float.class, Float.class);

        // Map void to itself to avoid any special handling
        PRIMITIVE_TO_WRAPPER.put(void.class, void.class);

        // void maps to itself, so it is skipped and never counts as a wrapper.
        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        for (Class<?> primitive : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> wrapper = PRIMITIVE_TO_WRAPPER.get(primitive);
            if (!primitive.equals(wrapper)) {
                WRAPPER_TO_PRIMITIVE.put(wrapper, primitive);
            }
        }
    }

    private static boolean isPackagePrivateModifier(int modifiers) {
        // Package-private means none of the three access bits is set. For example, FINAL alone
        // (0x10) gives true, while PUBLIC|FINAL (0x11) gives false.
        return (modifiers & (Modifier.PUBLIC | Modifier.PRIVATE | Modifier.PROTECTED)) == 0;
    }
}
