/*
 * Frame layout row with a title text and an icon, both inflated from R.layout.in in every
 * constructor; setText sets the title and setSelect shows the icon only when checked.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class ReportItemView extends FrameLayout{
    private TextView titleView;
    private ImageView iconView;
    public ReportItemView(Context context) {
        this(context,null);
    }

    public ReportItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReportItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setText(CharSequence text){
        titleView.setText(text);
    }

    /**
     * The icon's visibility is the only selection state this view keeps.
     */
    public void setSelect(boolean isChecked){
        ViewUtils.setVisible(iconView,isChecked);
    }


    private void initView(Context context){
        // Inflated into this view itself, so the looked-up views are its children; setText and
        // setSelect rely on these lookups.
        LayoutInflater.from(context).inflate(R.layout.in, this);
        titleView = (TextView)findViewById(R.id.a5o);
        iconView = (ImageView)findViewById(R.id.a5p);
    }
}
