/*
 * Adds file chooser handling to InjectedChromeClient. A page's file input request goes to a
 * replaceable UploadHandler, or is answered with no files when no handler is set.
 */
package com.tencent.firevideo.modules.jsapi.webclient.sys;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.firevideo.plugin.IH5Plugin;

public class FileUploadInjectedChromeClient extends InjectedChromeClient {
    protected IH5Plugin.UploadHandler uploadHandler;

    public FileUploadInjectedChromeClient(Activity context, String jsBridgeName, IH5Plugin.JsApiInterface jsApiInterface,
                                          IH5Plugin.UploadHandler uploadHandler) {
        super(context, jsBridgeName, jsApiInterface);
        this.uploadHandler = uploadHandler;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true means this client must answer the callback. Without a handler it gets
        // null straight away, so the page's request does not stay open.
        if (uploadHandler != null) {
            uploadHandler.onShowFileChooser(filePathCallback);
        } else {
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }

    /**
     * May be set to null, which makes later chooser requests return no files.
     */
    public void setUploadHandler(IH5Plugin.UploadHandler uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

}
