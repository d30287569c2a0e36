/*
 * Settings row with an extra info text view: it gives the base row its own layout and, after the
 * base constructor has inflated it, looks up infoView for the setters here and for subclasses such
 * as SettingItemNewView.
 */
package com.tencent.firevideo.setting.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 带有提示信息的Item
 */
public class SettingTextItemView extends SettingItemView {

    /**
     * Protected so subclasses can restyle it; it is null until each constructor body runs after
     * super returns.
     */
    protected TextView infoView;

    public SettingTextItemView(Context context) {
        super(context);
        findInfoView();
    }

    public SettingTextItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findInfoView();
    }

    public SettingTextItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findInfoView();
    }

    private void findInfoView() {
        infoView = (TextView) findViewById(R.id.a6_);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iv;
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setInfoTextColor(@ColorInt int color) {
        infoView.setTextColor(color);
    }

    public void setInfoVisible(boolean visible) {
        ViewUtils.setVisible(infoView, visible);
    }
}
