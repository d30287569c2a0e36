package com.tencent.firevideo.modules.home;

/**
 * Three separate callbacks, for when a bottom-icon refresh starts and ends, and for when the
 * bottom icon should show as the refresh icon.
 */
public interface HomeLifecycle {
    void onBottomRefreshStart();

    void onBottomRefreshEnd();

    void showBottomRefreshIcon();
}
