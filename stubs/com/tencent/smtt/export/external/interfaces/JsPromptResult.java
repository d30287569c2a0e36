// Stand-in for the X5 web core's JS prompt result (android.webkit.JsPromptResult behind it).
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
