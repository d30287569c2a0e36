/*
 * Contract for a dialog template: two layout resources plus view binding.
 */
package com.tencent.firevideo.common.component.dialog.template;

import android.view.View;

public interface DialogTemplate {

    int getLayout();

    int getAltLayout();

    void bind(View targetView);
}
