// Stand-in for the OPPO push SDK's callback (named c in the SDK build the app links): a(code, regId)
// reports registration; the others report unregister, aliases, accounts, tags and status.
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public interface c {
    void a(int code, String registerId);

    void a(int code);

    void a(int code, List<e> list);

    void b(int code, List<e> list);

    void c(int code, List<e> list);

    void d(int code, List<e> list);

    void e(int code, List<e> list);

    void f(int code, List<e> list);

    void g(int code, List<e> list);

    void h(int code, List<e> list);

    void i(int code, List<e> list);

    void a(int code, int status);

    void b(int code, int status);

    void b(int code, String s);
}
