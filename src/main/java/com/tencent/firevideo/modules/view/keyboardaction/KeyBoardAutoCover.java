package com.tencent.firevideo.modules.view.keyboardaction;

import android.view.View;

/**
 * A layout that tells a listener when the soft keyboard opens or closes over it.
 */
public interface KeyBoardAutoCover {

    interface OnKeyBoardVisibleChangeListener {
        void onKeyBoardVisibleChanged(View view, boolean visible);
    }

    void setKeyBoardVisibleChangeListener(OnKeyBoardVisibleChangeListener listener);
}
