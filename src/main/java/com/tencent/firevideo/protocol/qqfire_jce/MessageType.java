/*
 * Works like an enum with a single notification type. Each instance registers itself at a fixed
 * index in a static array, and the convert methods find an instance by its int value or its name.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

/**
 * 通知消息类型
 */
public final class MessageType implements Serializable {

    public static final int _Notify = 2500;
    /**
     * This must stay declared before Notify. Static initializers run in source order, and the
     * constructor writes into this array, which has one slot per instance.
     */
    private static MessageType __values[] = new MessageType[1];
    public static final MessageType Notify = new MessageType(0, _Notify, "Notify");
    // Make sure the constructor can only used in this class
    private MessageType(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    /**
     * Linear scan that returns null when nothing matches; convert(2500) gives Notify and any other
     * value gives null.
     */
    public static MessageType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    public static MessageType convert(String s) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(s)) {
                return __values[i];
            }
        }
        return null;
    }

    public int value() {
        return __value;
    }

    @Override
    public String toString() {
        return __T;
    }

    private int __value;
    private String __T = new String();
}
