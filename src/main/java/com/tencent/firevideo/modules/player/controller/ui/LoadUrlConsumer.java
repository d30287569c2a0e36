/*
 * Adapts an InteractiveVideoWebView to the untyped Consumer interface, so each accepted value is
 * loaded in that view as a URL. Instances are made only through create.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoWebView;

final class LoadUrlConsumer implements Consumer {
    private final InteractiveVideoWebView webView;
    private LoadUrlConsumer(InteractiveVideoWebView webView) {
        this.webView = webView;
    }

    static Consumer create(InteractiveVideoWebView webView) {
        return new LoadUrlConsumer(webView);
    }

    @Override
    public void accept(Object o) {
        // Any value that is not a String throws ClassCastException at this cast.
        webView.loadUrl((String) o);
    }
}
