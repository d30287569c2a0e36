/*
 * Opens the interest dialog and relays its events to a single listener. showDialog checks the
 * activity and the tag list, stores the listener, and builds an InterestDialog with this helper as
 * both its tag callback and its cancel listener. onSure, onSkip and onCancel forward to the stored
 * listener, and dismissDialog closes the most recently shown dialog. Each successful showDialog
 * call replaces the stored dialog and listener.
 */
package com.tencent.firevideo.modules.home.interest;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;

import java.util.List;

public class InterestDialogHelper implements DialogInterface.OnCancelListener, UserInterestTagView.InterestCallback {
    private InterestDialog dialog;
    private InterestDialogListener listener;

    void showDialog(Activity activity, List<UserInterestTag> tagList, String source, InterestDialogListener listener) {
        // A dialog fragment needs a FragmentActivity, and a finishing activity cannot show one, so
        // both cases return before any field changes.
        if (!(activity instanceof FragmentActivity) || ActivityTranslucency.isActivityFinishing(activity)) {
            LogUtils.logWarn("UserTagDialogHelper","showDialog, activity error, return");
            return;
        }
        // With no tags there is nothing to show, so the earlier dialog and listener stay in place.
        if (MiscUtils.isEmpty(tagList)) {
            LogUtils.logWarn("UserTagDialogHelper","showDialog, tagList empty, return");
            return;
        }
        LogUtils.logDebug("UserTagDialogHelper","showDialog");
        this.listener = listener;
        dialog = new InterestDialog();
        dialog.setCallback(this);
        dialog.setOnCancelListener(this);
        dialog.setTagsAndSource(tagList, source);
        dialog.show(activity);
    }

    public void dismissDialog() {
        NullSafe.ifPresent(dialog, DialogFragment::dismiss);
    }

    @Override
    public void onSure(List<UserInterestTag> tagList, View source) {
        // A confirm with no tags selected is dropped, so the listener only ever receives non-empty
        // lists.
        if (MiscUtils.isEmpty(tagList)) {
            LogUtils.logWarn("UserTagDialogHelper","onSureClick tagList isEmpty, return");
            return;
        }
        NullSafe.ifPresent(listener, l -> l.onSure(tagList, source));
    }

    @Override
    public void onSkip() {
        NullSafe.ifPresent(listener, UserInterestTagView.InterestCallback::onSkip);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A cancel is reported to the listener as onDismiss; onSure and onSkip do not call
        // onDismiss here.
        NullSafe.ifPresent(listener, InterestDialogListener::onDismiss);
    }

    public interface InterestDialogListener extends UserInterestTagView.InterestCallback {
        void onDismiss();
    }
}
