/*
 * Wraps window content in a FrameLayout that outlines clickable views over its children whenever
 * the stored monitor strategy is not NONE. The strategy is read through PrefsHelper when the
 * layout is built and read again whenever the "sp_open_click_monitor" key changes. Each read also
 * adds or removes a pre-draw listener. While active, that listener invalidates the layout before
 * every frame, so dispatchDraw keeps redrawing the outlines through MonitorHelper as the content
 * changes.
 */
package com.tencent.firevideo.common.component.clickmonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

public class MonitorFrameLayout extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener, ViewTreeObserver.OnPreDrawListener {


    /**
     * The helper gets this layout as its root, so targets are searched under it and outlines are
     * placed relative to its top-left corner.
     */
    private MonitorHelper monitor = new MonitorHelper(this);

    private MonitorHelper.Strategy strategy = MonitorHelper.Strategy.NONE;

    public MonitorFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        loadStrategy();
        SharedPreferences prefs = PrefsHelper.getDefaultPrefs();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Outlines are drawn after the children so they sit on top of them.
        super.dispatchDraw(canvas);

        if (strategy != MonitorHelper.Strategy.NONE) {
            monitor.drawOutlines(canvas, strategy);
        }
    }

    public void loadStrategy() {
        int result = PrefsHelper.getInt2("sp_open_click_monitor", MonitorHelper.Strategy.NONE.value);
        strategy = MonitorHelper.Strategy.fromValue(result);
        // Removing first stops repeated loads from adding the same listener twice, since the
        // observer keeps duplicates.
        getViewTreeObserver().removeOnPreDrawListener(this);
        if (result != MonitorHelper.Strategy.NONE.value) {
            getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals("sp_open_click_monitor", key)) {
            loadStrategy();
        }
    }

    // 每次绘制前重绘，使标注随界面刷新
    @Override
    public boolean onPreDraw() {
        if (strategy != MonitorHelper.Strategy.NONE) {
            invalidate();
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
