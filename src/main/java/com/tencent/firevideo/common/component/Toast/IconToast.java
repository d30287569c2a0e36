/*
 * Toast that shows custom text next to an icon, drawn from an inflated layout in place of the
 * default toast view.
 */
package com.tencent.firevideo.common.component.Toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.firevideo.R;

/**
 * <p>
 * Description: 图标toast，暂时是通过自定义Toast实现的
 */

class IconToast extends Toast {

    private TextView textView;
    private ImageView iconView;

    IconToast(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given when inflating, because the toast uses the view as its whole content.
        View view = inflater.inflate(R.layout.bm, null);
        textView = (TextView) view.findViewById(R.id.ja);
        iconView = (ImageView) view.findViewById(R.id.j_);
        setView(view);
    }

    /**
     * Writes into the custom text view, since the default setText expects the standard toast
     * layout.
     */
    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }
}
