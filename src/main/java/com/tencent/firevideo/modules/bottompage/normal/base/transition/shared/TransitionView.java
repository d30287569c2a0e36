/*
 * Implemented by row views that expose the child view SharedElementReenterManager maps as the
 * shared element for their row.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.shared;

import android.view.View;

public interface TransitionView {
    View getTransitionView();
}
