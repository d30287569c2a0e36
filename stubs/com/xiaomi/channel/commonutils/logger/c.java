// Stand-in for the Xiaomi push SDK's log sink (named c in the SDK build the app links).
package com.xiaomi.channel.commonutils.logger;

public interface c {
    void log(String content, Throwable t);

    void log(String content);
}
