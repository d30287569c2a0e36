// Stand-in for the OPPO push SDK's callback adapter (named b in the SDK build the app links): every callback does nothing until overridden.
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public abstract class b implements c {
    public void a(int code, String registerId) {
    }

    public void a(int code) {
    }

    public void a(int code, List<e> list) {
    }

    public void b(int code, List<e> list) {
    }

    public void c(int code, List<e> list) {
    }

    public void d(int code, List<e> list) {
    }

    public void e(int code, List<e> list) {
    }

    public void f(int code, List<e> list) {
    }

    public void g(int code, List<e> list) {
    }

    public void h(int code, List<e> list) {
    }

    public void i(int code, List<e> list) {
    }

    public void a(int code, int status) {
    }

    public void b(int code, int status) {
    }

    public void b(int code, String s) {
    }
}
