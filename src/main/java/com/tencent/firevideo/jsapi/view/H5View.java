/*
 * Concrete H5 view whose JS API is an InteractJSApi bound to the host Activity and the base
 * class's WebViewManager; callers register JsApiListeners through it.
 */
package com.tencent.firevideo.jsapi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.jsapi.api.InteractJSApi;
import com.tencent.firevideo.jsapi.api.JsApiInterface;
import com.tencent.firevideo.jsapi.webview.JsApiListener;

public class H5View extends H5BaseView {
    /**
     * It has no initializer, so the value assigned by getJsApiInterface during the superclass
     * constructor is kept.
     */
    private InteractJSApi interactJsApi;

    public H5View(Context context) {
        super(context);
    }

    public H5View(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public H5View(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public H5View(Context context, int webViewType) {
        super(context, webViewType);
    }

    @Override
    synchronized protected JsApiInterface getJsApiInterface() {
        interactJsApi = new InteractJSApi((Activity) getContext(), webViewManager);
        return interactJsApi;
    }

    public void addJsApiListener(JsApiListener jsApiListener) {
        // interactJsApi is set during construction, so listeners can be added any time after.
        interactJsApi.registerJsApiListener(jsApiListener);
    }
}
