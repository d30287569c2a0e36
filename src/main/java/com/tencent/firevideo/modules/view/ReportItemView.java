/*
 * A FrameLayout row that shows a text label beside a selection icon; callers fill the label with
 * setText and mark the row as chosen or not with setSelect, which passes the icon to ViewUtils.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.view.ViewUtils;

public class ReportItemView extends FrameLayout {

    private TextView textView;
    private ImageView selectIcon;

    public ReportItemView(Context context) {
        this(context, null);
    }

    public ReportItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels into this one, so both child references are set before any
        // setter can run.
        initView(context);
    }

    public void setText(CharSequence charSequence) {
        textView.setText(charSequence);
    }

    public void setSelect(boolean isSelect) {
        ViewUtils.setSelected(selectIcon, isSelect);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.kj, this);
        textView = (TextView) findViewById(R.id.a89);
        selectIcon = (ImageView) findViewById(R.id.a8_);
    }
}
