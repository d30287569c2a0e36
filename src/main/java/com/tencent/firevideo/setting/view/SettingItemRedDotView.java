/*
 * Adds a red dot view to the base settings row: getLayoutId supplies a layout containing it, and
 * each constructor looks it up once the superclass has inflated that layout.
 */
package com.tencent.firevideo.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 带红点的设置项
 */
public class SettingItemRedDotView extends SettingItemView {
    private View redDotView;

    public SettingItemRedDotView(Context context) {
        super(context);
        findRedDotView();
    }

    public SettingItemRedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findRedDotView();
    }

    public SettingItemRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findRedDotView();
    }

    private void findRedDotView() {
        redDotView = findViewById(R.id.a69);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iu;
    }

    public void setRedDotVisible(boolean visible) {
        ViewUtils.setVisible(redDotView, visible);
    }
}
