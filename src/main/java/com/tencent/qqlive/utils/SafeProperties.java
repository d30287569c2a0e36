package com.tencent.qqlive.utils;

import java.util.Properties;

/**
 * 不会因空键值抛异常的 Properties：空键忽略，空值按空串保存。
 */
public class SafeProperties extends Properties {

    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null) {
            return null;
        }
        return super.put(key, value == null ? "" : value);
    }
}
