/*
 * Settings-entry row view that adds a single red dot to the base row, toggled by setRedDotVisible,
 * with its own layout and start/end padding.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;

import android.view.View;

/**
 * 设置页入口
 */
public class SettingItemRedDotView extends SettingItemView {

    private View redDotView;

    public SettingItemRedDotView(Context context) {
        super(context);
        initViews();
    }

    public SettingItemRedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public SettingItemRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Runs after the base constructor inflated getLayoutId(), so the dot is looked up in this
        // class's layout; the padding overrides the base's symmetric padding.
        redDotView = findViewById(R.id.ad9);
        setPadding(ViewPaddings.ITEM_START_PADDING, 0, ViewPaddings.ITEM_END_PADDING, 0);
    }

    public void setRedDotVisible(boolean visible) {
        AppUiUtils.setVisible(redDotView, visible);
    }

    @Override
    protected int getLayoutId() {
        // Used by the base constructor before this class's fields are assigned.
        return R.layout.mr;
    }
}
