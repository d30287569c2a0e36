// Stand-in for the device-id (omgid) SDK's error: a code, a message and the cause.
package com.tencent.omgid.exception;

public class IllegalParamException extends Exception {
    private final int errorCode;

    public IllegalParamException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setThrowable(Throwable t) {
        if (getCause() == null && t != null) {
            initCause(t);
        }
    }
}
