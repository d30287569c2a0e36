/*
 * Hands the WebView's file-chooser request to a FileChooser handler that can be replaced at any
 * time; if none is set, it answers the page itself with a null result.
 */
package com.tencent.firevideo.jsapi.webclient.sys;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.firevideo.jsapi.activity.JSApiBaseActivity;
import com.tencent.firevideo.jsapi.api.JsApiInterface;

/**
 * Android5.0以上文件上传相关class
 */
public class FileUploadInjectedChromeClient extends InjectedChromeClient {

    protected JSApiBaseActivity.FileChooser uploadHandler;

    public FileUploadInjectedChromeClient(
            Activity activity,
            String interfaceName,
            JsApiInterface jsApiInterface,
            JSApiBaseActivity.FileChooser uploadHandler) {
        super(activity, interfaceName, jsApiInterface);
        this.uploadHandler = uploadHandler;
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> uploadMsg,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true in both branches tells the WebView the callback will be answered, so the
        // null branch must call onReceiveValue itself. Otherwise the page's pending file input
        // would never be released.
        if (uploadHandler != null) {
            uploadHandler.chooseFiles(uploadMsg);
        } else {
            uploadMsg.onReceiveValue(null);
        }

        return true;
    }

    public void setUploadHandler(JSApiBaseActivity.FileChooser uploadHandler) {
        this.uploadHandler = uploadHandler;
    }
}
