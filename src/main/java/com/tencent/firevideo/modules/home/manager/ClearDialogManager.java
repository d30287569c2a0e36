/*
 * Dismisses every BaseDialogFragment in the activity's fragment manager, except one whose dialog
 * is a ScheduleDialog reporting isUpdate(). Other kinds of fragment are left alone, and a null
 * activity is ignored.
 */
package com.tencent.firevideo.modules.home.manager;

import android.app.Dialog;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.dialog.ScheduleDialog;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.List;

public class ClearDialogManager {
    public static void clearDialogs(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseDialogFragment) {
                DialogFragment df = (DialogFragment) f;
                Dialog d = df.getDialog();
                // getDialog is checked, so a fragment whose dialog is null or of another type is
                // dismissed; only an update ScheduleDialog stays open.
                if (d instanceof ScheduleDialog && ((ScheduleDialog) d).isUpdate()) {
                    LogUtils.logDebug("ClearDialogManager","升级弹窗，不清理");
                    continue;
                }
                ((BaseDialogFragment) f).dismiss();
                LogUtils.logDebug("ClearDialogManager", f + " 已清理");
            }
        }
    }
}
