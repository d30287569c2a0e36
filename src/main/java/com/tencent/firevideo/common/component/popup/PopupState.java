package com.tencent.firevideo.common.component.popup;

import com.tencent.qqlive.action.lifecycle.PopupCallback;

/**
 * On every {@link BasePopupDialog} which is created and attached to a {@link android.support.v4.app.FragmentActivity},
 * one of the {@link PopupState}s should always been assigned.
 *
 */

public class PopupState {

    /**
     * ACTIVITY: opened directly over the activity. POPUP: opened over another BasePopupDialog.
     */
    static final int ACTIVITY = 0;
    static final int POPUP = 1;

    public final int mode;
    /**
     * May be null in ACTIVITY mode.
     */
    public final PopupCallback callback;

    PopupState(int mode, PopupCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }
}
