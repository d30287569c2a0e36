// Stand-in for the QQ open SDK's listener registry (named b in the SDK build the app links): the
// listener waiting for the result of each request code.
package com.tencent.connect.common;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final b INSTANCE = new b();
    private final Map<Integer, Object> listeners = new HashMap<>();

    public static b a() {
        return INSTANCE;
    }

    /** Sets (or with null, clears) the listener for a request code; returns the one it replaces. */
    public synchronized Object a(int requestCode, Object listener) {
        return listener == null ? listeners.remove(requestCode) : listeners.put(requestCode, listener);
    }

    public synchronized Object a(int requestCode) {
        return listeners.get(requestCode);
    }
}
