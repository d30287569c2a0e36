package com.tencent.firevideo.modules.jsapi.titlebar;

/**
 * No-op helpers for the Interactable callbacks.
 */

public abstract class TitleBarUtils {
    /**
     * does nothing
     * @param listener    handle the callback
     * @return    always false
     */
    public static boolean onHandleClose(Interactable listener) {
        // Reports the close as not handled by the caller, which the Interactable contract
        // expresses with false; the listener argument is never read.
        return false;
    }

    /**
     * does nothing
     * @param listener    handle the callback
     * @param visible     the visibility flag
     */
    public static void setTitleBarVisible(Interactable listener, boolean visible) {
    }

    /**
     * does nothing
     * @return    always false
     */
    public static boolean isViewVisible(Interactable listener) {
        // Always reports the view as not visible, whatever the listener's real state, because the
        // listener is never consulted.
        return false;
    }

    /**
     * does nothing
     * @param listener    handle the callback
     * @param title       the title name or other identifier
     */
    public static void setTitle(Interactable listener, String title) {
    }

    /**
     * does nothing
     * @param listener    handle the callback
     */
    public static void onShareImage(Interactable listener) {
    }

    /**
     * does nothing
     * @param listener    handle the callback
     * @param visible     the visibility flag
     */
    public static void setBackVisible(Interactable listener, boolean visible) {
    }

    /**
     * does nothing
     * @param listener    handle the callback
     * @param visible     the visibility flag
     */
    public static void setBackTextVisible(Interactable listener, boolean visible) {
    }
}
