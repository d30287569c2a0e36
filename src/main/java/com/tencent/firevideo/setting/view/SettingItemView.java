/*
 * Base settings row: a horizontal LinearLayout that inflates a layout into itself and styles its
 * description text and divider from XML attributes. Every constructor calls init directly, which
 * sets orientation, gravity and padding, inflates getLayoutId(), binds the description and divider
 * views, then applies the attributes. Subclasses swap the layout by overriding getLayoutId and
 * find their own extra views after super returns.
 */
package com.tencent.firevideo.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.tools.Dimens;

/**
 * Setting item
 */
public class SettingItemView extends LinearLayout {

    private TextView descView;
    private View divider;

    public SettingItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
        inflate(context, getLayoutId(), this);
        descView = (TextView) findViewById(R.id.a67);
        divider = findViewById(R.id.a68);
        applyAttributes(context, attrs);
    }

    /**
     * Invoked from init inside the constructor, so an override runs before the subclass's own
     * fields are set; its layout must still hold the a67 and a68 ids that init looks up.
     */
    protected int getLayoutId() {
        return R.layout.it;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SettingItemView);
            String desc = ta.getString(0);
            // A null check only, so an empty string from XML still replaces the layout's text.
            if (desc != null) {
                descView.setText(desc);
            }
            int descColor = ta.getColor(1, StringUtils.getColor(R.color.fg));
            descView.setTextColor(descColor);
            // The divider shows unless the XML sets index 2 to false; with no attributes at all it
            // keeps the layout's own visibility.
            boolean dividable = ta.getBoolean(2, true);
            ViewUtils.setVisible(divider, dividable);
            ta.recycle();
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
