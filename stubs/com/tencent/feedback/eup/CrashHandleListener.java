// Stand-in for the crash-report SDK's hooks that the app fills while a crash is recorded.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    byte[] getCrashExtraData(boolean isNativeCrashed, String exceptionType, String errorMessage,
                             String errorStack, int errorNo, long crashTime);

    String getCrashExtraMessage(boolean isNativeCrashed, String exceptionType, String errorMessage,
                                String errorStack, int errorNo, long crashTime);

    void onCrashHandleStart(boolean isNativeCrashed);

    boolean onCrashHandleEnd(boolean isNativeCrashed);

    boolean onCrashSaving(boolean isNativeCrashed, String errorType, String errorMessage, String errorStack,
                          int type, long time, String detailInfo, String threadName, String processName, String signal);
}
