// Stand-in for the analytics (MTA/ODK) SDK's log sink.
package com.tencent.odk;

public interface LogCallback {
    void onLog(String level, String message);
}
