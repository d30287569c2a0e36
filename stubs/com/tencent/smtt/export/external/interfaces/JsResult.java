// Stand-in for the X5 web core's JS dialog result: the answer the page waits for (android.webkit.JsResult behind it).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
