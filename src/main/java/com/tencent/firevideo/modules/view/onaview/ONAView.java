/*
 * A placeholder row shown when a real ONA view for a given viewType cannot be created. When debug
 * is enabled, it shows a centered 15 dp text naming the failed viewType, and the second
 * constructor adds a caller-supplied message. Otherwise it shows nothing and logs an error that
 * includes the context. Its IONAView methods either return empty values (null report data, report
 * id 0, a null holder wrapper), ignore their input, or forward to the IONAView default
 * implementations.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

/**
 * Center gravity keeps the single debug TextView in the middle of the row.
 */
public class ONAView extends LinearLayout implements IONAView {

    public ONAView(Context context, int viewType) {
        super(context);

        setGravity(Gravity.CENTER);

        // The visible text is added only in debug builds; in a release setting the view stays
        // empty and is only logged.
        if (DebugConfig.isDebugEnabled()) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setText("创建失败：(viewType=" + viewType + ")");

            addView(textView);
        } else {
            // The log records the viewType and the context so the failure can be traced without
            // any on-screen text.
            LogUtils.logError("ONAView", "创建失败：(viewType=" + viewType + ")context=" + context);
        }
    }

    public ONAView(Context context, int viewType, String msg) {
        super(context);

        setGravity(Gravity.CENTER);

        if (DebugConfig.isDebugEnabled()) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // The caller's message follows the viewType in the debug text.
            textView.setText("创建失败：" + "(viewType=" + viewType + "):" + msg);
            addView(textView);
        } else {
            // The release log leaves out msg and records the context instead, just like the first
            // constructor.
            LogUtils.logError("ONAView", "创建失败：(viewType=" + viewType + ")context=" + context);
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns null rather than an empty list, so callers reading report data must handle null.
        return null;
    }

    @Override
    public int getReportId() {
        // Report id 0 is returned for every placeholder.
        return 0;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // No holder wrapper exists for a placeholder, so callers receive null.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public Object getConfig(Object key) {
        // This and each method below forward unchanged to the IONAView default implementation.
        return IONAView.super.getConfig(key);
    }

    @Override
    public Map getConfigMap(boolean isLazyInit) {
        return IONAView.super.getConfigMap(isLazyInit);
    }

    @Override
    public void setConfig(Map map) {
        IONAView.super.setConfig(map);
    }

    @Override
    public ArrayList getActionList() {
        return IONAView.super.getActionList();
    }

    @Override
    public void notifyItemDataChanged() {
        IONAView.super.notifyItemDataChanged();
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        IONAView.super.setItemHolder(holder);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        IONAView.super.setIItemHolder(holder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int flag, String key) {
        IONAView.super.setPublishViewEventListener(listener, flag, key);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return IONAView.super.isChildViewNeedReport();
    }

    @Override
    public void setThemeStyle(UIStyle theme) {
        IONAView.super.setThemeStyle(theme);
    }

    @Override
    public void onViewExposure() {
        IONAView.super.onViewExposure();
    }

    @Override
    public void onViewReExposure() {
        IONAView.super.onViewReExposure();
    }

    @Override
    public Object transformWrapper(Function mapper) {
        return IONAView.super.transformWrapper(mapper);
    }

    @Override
    public void withWrapper(Consumer consumer) {
        IONAView.super.withWrapper(consumer);
    }

    @Override
    public TextView createDebugView() {
        return IONAView.super.createDebugView();
    }

    @Override
    public TextView getDebugView(boolean layeredOnTop) {
        return IONAView.super.getDebugView(layeredOnTop);
    }

    @Override
    public TextView getONAViewNameView(boolean layeredOnTop) {
        return IONAView.super.getONAViewNameView(layeredOnTop);
    }

    @Override
    public void showDebugInfo() {
        IONAView.super.showDebugInfo();
    }

    @Override
    public void hideDebugInfo() {
        IONAView.super.hideDebugInfo();
    }
}
