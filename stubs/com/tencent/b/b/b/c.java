// Stand-in for the remote-config SDK's log writer (named c): takes each log entry.
package com.tencent.b.b.b;

public interface c {
    void a(b logEntry);
}
