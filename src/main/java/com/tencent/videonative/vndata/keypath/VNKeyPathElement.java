/*
 * Models one step of a key path: either a named key or a list index. The value is kept as a plain
 * Object. asString and asInt return a fallback when the value has the other type. equals and
 * hashCode combine the element type with the value, so a KEY and an INDEX with equal values do not
 * match.
 */
package com.tencent.videonative.vndata.keypath;

import com.tencent.videonative.vnutil.tool.ActivityUtil;

/**
 * Description: 复合keypath中的最小单元，描述一个key或者索引值
 */
public class VNKeyPathElement {
    public enum Type {KEY, INDEX}

    protected final Type elementType; // 类型
    protected Object value;           // value，String 或者 Integer

    /**
     * The constructor does not check that the value matches the type, so a KEY may hold an
     * Integer.
     */
    public VNKeyPathElement(Type type, Object value) {
        this.elementType = type;
        this.value = value;
    }

    public String asString() {
        // For an INDEX element holding 2, this returns "", and asInt returns 2.
        return value instanceof String ? (String) value : "";
    }

    public int asInt() {
        return value instanceof Integer ? (Integer) value : -1;
    }

    public Object getValue() {
        return value;
    }

    public boolean isIndex() {
        return elementType == Type.INDEX;
    }

    public boolean isKey() {
        return elementType == Type.KEY;
    }

    /**
     * Gives the raw value as text, or "null" for a null value. toString instead gives a form like
     * {KEY:'name'}.
     */
    public String toText() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof VNKeyPathElement) {
            VNKeyPathElement other = (VNKeyPathElement) obj;
            return elementType.equals(other.elementType) && ActivityUtil.isEqual(value, other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value adds 0, so the hash then comes from the element type alone.
        return 31 * elementType.hashCode() + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "{" +
                "" + elementType +
                ":'" + value + '\'' +
                '}';
    }
}
