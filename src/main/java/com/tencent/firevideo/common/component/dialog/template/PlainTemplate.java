/*
 * Plain template with two fixed layout resources. Binding is delegated to
 * DialogTemplateFactory.bind, which leaves the view unchanged.
 */
package com.tencent.firevideo.common.component.dialog.template;

import android.view.View;

import com.tencent.firevideo.R;

public class PlainTemplate implements DialogTemplate {

    @Override
    public int getLayout() {
        return R.layout.aw;
    }

    @Override
    public int getAltLayout() {
        return R.layout.av;
    }

    @Override
    public void bind(View targetView) {
        DialogTemplateFactory.bind(this, targetView);
    }
}
