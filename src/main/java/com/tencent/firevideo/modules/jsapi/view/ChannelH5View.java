/*
 * Shows an H5 page directly inside a channel page. It specializes the base view by supplying an
 * InteractJSApi bound to this view's activity and web view manager, and by asking for the
 * CORE_TYPE_MTT core.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * 用于频道页直接加载H5页面
 */

public class ChannelH5View extends H5BaseView {

    public ChannelH5View(Context context) {
        super(context);
    }

    public ChannelH5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelH5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized IH5Plugin.JsApiInterface getJsApiInterface() {
        // Called from the base view's initView during construction, after the manager exists, so
        // getWebViewManager already returns it here.
        return new InteractJSApi(AppUiUtils.getActivity(this), getWebViewManager());
    }

    @Override
    protected int getWebViewType() {
        return CORE_TYPE_MTT;
    }
}
