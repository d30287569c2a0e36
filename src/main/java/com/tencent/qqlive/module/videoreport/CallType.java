/*
 * Three call kinds, each tagged with a fixed integer code from 0 to 2.
 */
package com.tencent.qqlive.module.videoreport;

public enum CallType {
    SELL_CALL(0),
    EXTERNAL_CALL(1),
    PUSH_CALL(2),
    ;

    private final int code;
    CallType(int code) {
        this.code = code;
    }
}
