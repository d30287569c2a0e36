/*
 * Web page container whose JS interface is an InteractJSApi built from the host activity and the
 * web view manager; controllers register on it through addJsApiListener.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarControl;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * H5的网页容器, 提供带有JSApi的H5WebView
 */
public class H5View extends H5BaseView {

    private InteractJSApi jsApi;

    public H5View(Context context) {
        super(context);
    }

    public H5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized IH5Plugin.JsApiInterface getJsApiInterface() {
        jsApi = new InteractJSApi(AppUiUtils.getActivity(this), getWebViewManager());
        return jsApi;
    }

    /**
     * 供界面控制器添加JS接口调用的监听
     * @param jsApiListener 监听程序
     */
    public void addJsApiListener(TitleBarControl jsApiListener) {
        // Requires getJsApiInterface to have run, since jsApi is null until then. Listeners are
        // added only to the current jsApi.
        jsApi.registerJsApiListener(jsApiListener);
    }

}
