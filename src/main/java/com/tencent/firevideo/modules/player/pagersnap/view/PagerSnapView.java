/*
 * Concrete board view with only the context constructor; all behavior comes from the base class.
 */
package com.tencent.firevideo.modules.player.pagersnap.view;

import android.content.Context;

public class PagerSnapView extends BaseCinemaBoardView {
    public PagerSnapView(Context context) {
        super(context);
    }
}
