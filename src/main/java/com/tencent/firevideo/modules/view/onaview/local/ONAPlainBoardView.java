/*
 * Television board view that adds nothing to ManualPlayTelevisionView and only exposes its
 * single-Context constructor.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;

public class ONAPlainBoardView extends ManualPlayTelevisionView {
    public ONAPlainBoardView(Context context) {
        super(context);
    }
}
