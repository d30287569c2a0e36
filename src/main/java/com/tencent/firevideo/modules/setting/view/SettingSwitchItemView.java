/*
 * Settings row with a title, an optional icon and a public switch view that controllers use
 * directly to attach listeners and set state. Every constructor funnels into the three-argument
 * one. That constructor inflates getLayoutId() into the view and applies optional XML attributes
 * for title text and colour. It sets start/end padding last.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.SettingSwitchView;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;

/**
 * 设置页带开关控件
 */
public class SettingSwitchItemView extends LinearLayout {
    private TextView titleView;
    /**
     * Public so controllers can attach the checked-change listener and set the state without a
     * wrapper.
     */
    public SettingSwitchView switchView;
    private TXImageView iconView;

    public SettingSwitchItemView(Context context) {
        this(context, null);
    }

    public SettingSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        View.inflate(context, getLayoutId(), this);
        titleView = findViewById(R.id.adh);
        switchView = findViewById(R.id.adi);
        iconView = findViewById(R.id.xo);
        applyAttributes(context, attrs);
        setPadding(ViewPaddings.ITEM_START_PADDING, 0, ViewPaddings.ITEM_END_PADDING, 0);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.SettingSwitchItemView);
        String text = a.getString(0);
        // Unlike SettingItemView, an empty string here also leaves the layout's title untouched.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        // Falls back to R.color.h when no colour attribute is given.
        int infoColor = a.getColor(1, ColorUtils2.getColor(R.color.h));
        titleView.setTextColor(infoColor);
        a.recycle();
    }

    public void setInfo(String infoStr) {
        titleView.setText(infoStr);
    }

    public void setIcon(String icon, int defaultResourceId) {
        // Hidden only with no URL and a negative fallback id, as in PushSwitchController's
        // setIcon("", -1).
        if (TextUtils.isEmpty(icon) && defaultResourceId < 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.updateImageView(icon, defaultResourceId);
        }
    }

    protected int getLayoutId() {
        return R.layout.mu;
    }
}
