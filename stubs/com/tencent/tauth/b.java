// Stand-in for the QQ open SDK's share listener as the share code names it (b): a(response) on
// success, a(error) on failure, b() on cancel.
package com.tencent.tauth;

public interface b {
    void a(Object response);

    void a(d error);

    void b();
}
