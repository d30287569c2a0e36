/*
 * Template with a button, offering a main and an alternate layout and wiring the button to the
 * shared reporting listener.
 */
package com.tencent.firevideo.common.component.dialog.template;

import android.view.View;

import com.tencent.firevideo.R;

public class ButtonTemplate implements DialogTemplate {

    @Override
    public int getLayout() {
        return R.layout.au;
    }

    @Override
    public int getAltLayout() {
        return R.layout.at;
    }

    @Override
    public void bind(View targetView) {
        // The target view must contain this id; otherwise findViewById returns null.
        targetView.findViewById(R.id.i7).setOnClickListener(ButtonClickListener.INSTANCE);
    }

    // The button click does nothing beyond being reported
    static final void noOpClick(View v) {
    }
}
