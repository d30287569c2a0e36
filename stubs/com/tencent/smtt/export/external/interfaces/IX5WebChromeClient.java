// Stand-in for the X5 web core's chrome client callbacks: only the full-screen custom view callback is used.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
