/*
 * Shows popups on a chosen activity and works out, for a popup being attached, whose PopupCallback
 * should hear its show and close events.
 */
package com.tencent.firevideo.common.component.popup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

import java.util.List;

/**
 * All {@link BasePopupDialog}s should be launched by use of {@link #show(Context, BasePopupDialog)}.
 * 因为目前PopupCallback的callback方法将在所有弹窗的生命周期内调用，所以
 * 弹框内持有的引用，请在PopupCallback的对应方法中，根据实际情况置为null，以防内存泄露。
 *
 */

public class PopupManager {

    public static void show(Context context, BasePopupDialog popup) {
        // A FragmentActivity context wins over the top activity; when there is neither, the popup
        // is silently not shown.
        FragmentActivity activity = ActivityListManager.getTopActivity();
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        if (activity == null) {
            return;
        }
        popup.show(activity.getSupportFragmentManager(), "popup_fragment_tag");
    }

    public static PopupState getPopupState(FragmentActivity activity, Fragment target) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        int targetIndex = fragments.indexOf(target);
        // The scan starts just below the target, or from the end of the list if the target is not
        // in it yet. Example: fragments [A popup, B plain, target C] give index 2, so B and then A
        // are checked, and the result is POPUP with A. With no popup below, the result is ACTIVITY
        // with the activity as callback, or null if the activity is no PopupCallback.
        int lastCheck = targetIndex == -1 ? fragments.size() : targetIndex;
        for (int i = lastCheck - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BasePopupDialog) {
                return new PopupState(PopupState.POPUP, (PopupCallback) fragment);
            }
        }
        PopupCallback callback = activity instanceof PopupCallback ? (PopupCallback) activity : null;
        return new PopupState(PopupState.ACTIVITY, callback);
    }

}
