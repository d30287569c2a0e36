/*
 * Base settings row: a horizontal, vertically centred layout that inflates getLayoutId() into
 * itself and finds the title, divider and icon. It then applies optional XML attributes for title
 * text, title colour and divider visibility. Subclasses swap the layout by overriding getLayoutId,
 * and callers use setDesc and setIcon at runtime.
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
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;

public class SettingItemView extends LinearLayout {
    private TextView titleView;
    private View divider;
    private TXImageView iconView;

    public SettingItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ViewPaddings.ITEM_PADDING, 0, ViewPaddings.ITEM_PADDING, 0);

        // getLayoutId is a virtual call made during construction, so subclass overrides run before
        // their own fields are initialised.
        inflate(context, getLayoutId(), this);
        titleView = findViewById(R.id.ad7);
        divider = findViewById(R.id.ad8);
        iconView = findViewById(R.id.xo);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // Rows built in code without attributes keep the layout's defaults for text, colour
            // and divider.
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.SettingItemView);
        String text = a.getString(0);
        if (text != null) {
            titleView.setText(text);
        }
        // The colour falls back to R.color.h and the divider to visible when those attributes are
        // absent.
        int infoColor = a.getColor(1, MiscUtils.getColorSafe(R.color.h));
        titleView.setTextColor(infoColor);

        boolean dividerIsVisible = a.getBoolean(2, true);
        AppUiUtils.setVisible(divider, dividerIsVisible);
        // Recycled after the last read, as TypedArray requires.
        a.recycle();
    }

    public void setDesc(String desc) {
        titleView.setText(desc);
    }

    public void setIcon(String icon, int defaultResourceId) {
        // Hidden only when there is no URL and the fallback id is negative. For example,
        // setIcon("", -1) hides the icon, while an empty URL with a valid id still shows the
        // fallback.
        if (TextUtils.isEmpty(icon) && defaultResourceId < 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.updateImageView(icon, defaultResourceId);
        }
    }

    protected int getLayoutId() {
        return R.layout.mp;
    }
}
