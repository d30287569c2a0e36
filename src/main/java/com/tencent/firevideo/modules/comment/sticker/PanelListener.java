/*
 * Callback contract for a view's panel being shown, hidden or switched.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.view.View;

public interface PanelListener {

    void onShow(View target);

    void onHide(View target);

    void onSwitch(View target);
}
