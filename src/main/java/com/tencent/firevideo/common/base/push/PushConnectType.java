/*
 * Enumerates push connection channels, each carrying a fixed integer code from 1 to 6 that getCode
 * returns.
 */
package com.tencent.firevideo.common.base.push;

public enum PushConnectType {
    TYPE_XIAOMI(1),
    TYPE_HUAWEI(2),
    TYPE_MEIZU(3),
    TYPE_OPPO(4),
    TYPE_VIVO(5),
    TYPE_OTHER(6);
    private final int code;

    PushConnectType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
