// Stand-in for the remote-config SDK's log printer (named a): a(tag, msg) debug, b(tag, msg) error.
package com.tencent.b.b.b;

public interface a {
    void a(String tag, String msg);

    void b(String tag, String msg);
}
