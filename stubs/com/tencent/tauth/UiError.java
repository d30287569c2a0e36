// Stand-in for the QQ open SDK's error: a code and a message (b).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String b;

    public UiError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.b = message;
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + b + "}";
    }
}
