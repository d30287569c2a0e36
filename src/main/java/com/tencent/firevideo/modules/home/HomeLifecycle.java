package com.tencent.firevideo.modules.home;

/**
 * Three separate callbacks, for when the view is shown, hidden and released.
 */
public interface HomeLifecycle {
    void onShow();

    void onHide();

    void onRelease();
}
