/*
 * Typed key for data in a workflow context: keys with equal names and the same Class are equal and
 * hash alike, so they address the same map entry.
 */
package com.tencent.qqlive.vworkflow.helper;

import android.text.TextUtils;

/**
 * workflow全局共享数据的key
 *
 */
public class DataKey<T> {

    public final String name;
    public final Class<T> type;

    public DataKey(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataKey)) {
            return false;
        }
        DataKey oo = (DataKey) o;
        // TextUtils.equals counts two null names as equal.
        return TextUtils.equals(this.name, oo.name) && this.type == oo.type;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }
}
