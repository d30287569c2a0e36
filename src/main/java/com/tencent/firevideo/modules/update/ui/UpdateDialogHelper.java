/*
 * Shows a two-button update prompt through CommonDialogFragment and reports a dismissal to the
 * caller only when the positive button was not used. The static confirmed flag links the click and
 * dismiss callbacks and is shared by every prompt shown here.
 */
package com.tencent.firevideo.modules.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class UpdateDialogHelper {

    private static boolean confirmed; // 是否点击确认按钮

    public static void show(Context context, String message, DialogInterface.OnClickListener clickListener,
            DialogInterface.OnDismissListener dismissListener) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
                // Set after the caller's listener runs and before dismiss, so the dismiss callback
                // below sees it and skips dismissListener.
                confirmed = true;
            }
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // ignore
            }
        };
        DialogInterface.OnDismissListener dialogDismiss = (dialog) -> {
            if (!confirmed && dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            // Cleared on every dismiss so the next prompt starts unconfirmed.
            confirmed = false;
        };

        // Nothing is shown for an Activity that is finishing, so neither listener is ever called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        CommonDialogFragment.createBuilder(context)
                .setBackKeyAllowed(true)
                .setTitle(MiscUtils.getStringSafe(R.string.mz))
                .setMessage(MiscUtils.isEmpty(message) ? MiscUtils.getStringSafe(R.string.gl) : message)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(MiscUtils.getStringSafe(R.string.ng), listener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.h3), null)
                .setOnDismissListener(dialogDismiss)
                .setType("update")
                .show();
    }
}
