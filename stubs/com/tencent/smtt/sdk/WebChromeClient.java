// Stand-in for the X5 SDK's WebChromeClient: the same callbacks, handed on to android.webkit.WebChromeClient by WebView.setWebChromeClient.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public static abstract class FileChooserParams {
        public abstract String[] getAcceptTypes();
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String accept, String capture) {
        valueCallback.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    android.webkit.WebChromeClient toSystemClient(final WebView owner) {
        final WebChromeClient x5 = this;
        return new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                x5.onProgressChanged(owner, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                x5.onReceivedTitle(owner, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
                return x5.onJsAlert(owner, url, message, new JsResult() {
                    public void cancel() {
                        result.cancel();
                    }

                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      final android.webkit.JsPromptResult result) {
                return x5.onJsPrompt(owner, url, message, defaultValue, new JsPromptResult() {
                    public void confirm(String value) {
                        result.confirm(value);
                    }

                    public void cancel() {
                        result.cancel();
                    }

                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public View getVideoLoadingProgressView() {
                return x5.getVideoLoadingProgressView();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return x5.getDefaultVideoPoster();
            }

            @Override
            public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
                x5.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                x5.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback,
                                             final android.webkit.WebChromeClient.FileChooserParams params) {
                return x5.onShowFileChooser(owner, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }
                });
            }
        };
    }
}
