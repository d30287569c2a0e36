/*
 * Base for the places a mid may be kept: getMidInfo checks isAvailable, fetches the raw value with
 * the subclass's loadMid, decodes it with decodeValue and parses it into a MidInfo, returning null
 * when the store is unavailable or decoding gives null.
 */
package com.tencent.mid.storage;

import android.content.Context;

public abstract class MidStore {
    protected Context context = null;

    protected MidStore(Context context) {
        this.context = context;
    }

    public static String getFileName() {
        return MidUtils.decode("6X8Y4XdM2Vhvn0KfzcEatGnWaNU=");
    }

    private String readMid() {
        if (isAvailable()) {
            // 需要解密
            return decodeValue(loadMid());
        }
        return null;
    }

    public MidInfo getMidInfo() {
        final String midinfo = readMid();
        if (midinfo != null) {
            return MidInfo.parse(midinfo);
        }
        return null;
    }

    protected abstract String loadMid();

    protected abstract boolean isAvailable();

    protected String getKeyName() {
        return MidUtils.decode("4kU71lN96TJUomD1vOU9lgj9Tw==");
    }

    protected String decodeValue(String value) {
        return MidUtils.decode(value);
    }
}
