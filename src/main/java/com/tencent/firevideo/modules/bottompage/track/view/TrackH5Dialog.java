/*
 * Shows an H5 page in a dialog at the bottom of the window. onCreate sets the content and the
 * full-size, bottom-gravity window, then finds the H5View, loads the stored url and sizes the
 * page. The dialog is also the view's network-request listener and reloads the stored url when
 * asked.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog;

/**
 * Bottom-anchored dialog hosting an H5 page. setUrl must be called before the dialog is first
 * shown, because onCreate loads the url once.
 */
public class TrackH5Dialog extends ReportDialog implements
        H5BaseView.NetworkRequestListener{

    private H5View webView;
    private String url;

    public TrackH5Dialog(@NonNull Context context) {
        super(context, R.style.ey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bi);
        // Window settings follow setContentView, and initViews runs last because it needs the
        // inflated views.
        configureWindow();
        configureDialog();

        initViews();
    }

    private void initViews() {
        webView = (H5View) findViewById(R.id.j0);
        webView.setWebViewBackgroundColor(ColorUtils2.getColor(R.color.n));
        webView.setTipsViewBackgroundColor(ColorUtils2.getColor(R.color.n));
        webView.setSwitchStateChangeListener(this);
        webView.loadUrl(url);

        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        if (lp != null) {
            // The page height is 0.712 of the screen width, truncated: on a 1080-pixel-wide screen
            // that is 768 pixels; with no layout params the height is left to the layout.
            lp.height = (int) (DisplayUtils.getWidthPixels(getContext()) * 0.712F);
        }
        // The close view dismisses through DialogCloseListener; the back key and outside touches
        // cancel because of configureDialog.
        findViewById(R.id.iz).setOnClickListener(new DialogCloseListener(this));
    }

    final void onCloseClicked(View view) {
        dismiss();
    }

    private void configureWindow() {
        Window w = getWindow();
        WindowManager.LayoutParams windowParams = w.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        w.setAttributes(windowParams);
    }

    protected void configureDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webViewManager) {
        // Reloads whatever url is stored at the time of the request, so a later setUrl affects
        // reloads but not the first load.
        webViewManager.loadUrl(url);
    }

    /**
     * Loads the url passed in, not the one set by setUrl.
     */
    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webViewManager, String url) {
        webViewManager.loadUrl(url);
    }
}
