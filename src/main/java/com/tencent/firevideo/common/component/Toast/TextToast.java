/*
 * Text-only toast that shows its message in a custom inflated layout.
 */
package com.tencent.firevideo.common.component.Toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.firevideo.R;

/**
 * <p>
 * Description:文本Toast，暂时是通过自定义Toast实现的
 */

class TextToast extends Toast {
    private TextView textView;

    TextToast(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lo, null);
        textView = (TextView) view.findViewById(R.id.fg);
        setView(view);
    }

    /**
     * Sends the text to the custom view rather than the standard toast text.
     */
    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }
}
