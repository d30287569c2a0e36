/*
 * Hosts the interactive-video page and gives its scripts an InteractiveVideoJsApiImpl. Both
 * constructors run the same setup. The base class asks getJsApiInterface for the API object, and
 * that call also stores it, so getInteractiveVideoJsApi returns null until the base class has made
 * that request.
 */
package com.tencent.firevideo.modules.player.interact;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * 提供JS API的WebView
 */
public class InteractiveVideoWebView extends H5BaseView {
    private static final String TAG = "InteractiveVideoWebView";
    private InteractiveVideoJsApi mVideoJsApi;

    public InteractiveVideoWebView(Context context) {
        super(context);
        init();
    }

    public InteractiveVideoWebView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        setDisableNormalLongClick(true);
        disableLiteWindow();
        setTipsViewBackgroundColor(ColorUtils2.getColor(R.color.n));
    }

    @Override
    protected IH5Plugin.JsApiInterface getJsApiInterface() {
        // Each call builds a new instance and overwrites the stored one, so owners should fetch it
        // through getInteractiveVideoJsApi and then call setCallback and registerListeners on it.
        mVideoJsApi = new InteractiveVideoJsApiImpl(AppUiUtils.getActivity(this), getWebViewManager());
        return mVideoJsApi;
    }

    public InteractiveVideoJsApi getInteractiveVideoJsApi() {
        return mVideoJsApi;
    }
}
