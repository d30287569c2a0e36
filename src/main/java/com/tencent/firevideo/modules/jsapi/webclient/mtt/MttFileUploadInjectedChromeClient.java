/*
 * Adds file chooser handling to the JS-injecting chrome client by handing the page's ValueCallback
 * to an UploadHandler, which answers it. openFileChooser serves the single-Uri path and
 * onShowFileChooser the Uri-array path, and the handler can be swapped at any time through
 * setUploadHandler.
 */
package com.tencent.firevideo.modules.jsapi.webclient.mtt;

import android.app.Activity;
import android.net.Uri;

import com.tencent.firevideo.modules.jsapi.activity.JSApiBaseActivity;
import com.tencent.firevideo.modules.jsapi.api.JsApiInterface;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 处理文件上传功能并加入了js接口
 *
 */

public class MttFileUploadInjectedChromeClient extends MttInjectedChromeClient {

    protected JSApiBaseActivity.UploadHandler uploadHandler;

    public MttFileUploadInjectedChromeClient(Activity activity, String jsBridgeName, JsApiInterface api, JSApiBaseActivity.UploadHandler handler) {
        super(activity, jsBridgeName, api);
        this.uploadHandler = handler;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String accept, String capture) {
        if (uploadHandler != null) {
            uploadHandler.openFileChooser(valueCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFiles, WebChromeClient.FileChooserParams fileChooserParams) {
        if (uploadHandler != null) {
            uploadHandler.showFileChooser(uploadFiles);
        } else {
            // A null value tells the page that no file was chosen.
            uploadFiles.onReceiveValue(null);
        }
        // Returns true even without a handler, so the WebView treats the chooser as handled; it
        // is then answered with null, so later choosers on the page still open.
        return true;
    }

    /**
     * Only later chooser requests use the new handler; a callback already handed over stays with
     * the old one.
     */
    public void setUploadHandler(JSApiBaseActivity.UploadHandler uploadHandler) {
        this.uploadHandler = uploadHandler;
    }
}
