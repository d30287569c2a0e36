/*
 * Shows the dialogs used around login: one shared loading dialog, prompts to log in again when a
 * QQ or WX token is overdue, and prompts to install either app. The install prompts open the app's
 * store page and fall back to a web page. The loading dialog is created and dismissed only inside
 * runnables posted to the main looper, so callers may be on any thread, and show and dismiss take
 * effect in the order they were posted. The other dialogs are built directly on the given activity
 * and are skipped when it is null or finishing.
 */
package com.tencent.firevideo.modules.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.BrowserUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class LoginDialogHelper {
    /**
     * At most one loading dialog is tracked. showLoading replaces it and dismissLoading clears it,
     * and both touch it only on the main looper.
     */
    private static LoadingDialogFragment loadingDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showLoading(final boolean cancelAble) {
        LogUtils.logInfoFormat("LoginDialog", "showLoading");
        // Any previous dialog is dismissed before a new one is shown on the top activity, so
        // repeated calls leave a single dialog. If no activity is on top, nothing is shown and the
        // previous dialog is left as is.
        mainHandler.post(() -> {
            FragmentActivity activity = ActivityListManager.getTopActivity();
            if (activity != null) {
                LogUtils.logInfoFormat("LoginDialog", "doShowLoading");
                NullSafe.ifPresent(loadingDialog, BaseDialogFragment::dismiss);
                // The one cancelAble flag sets cancellation, the back key and outside touch
                // together.
                loadingDialog = LoadingDialogFragment.newBuilder(activity)
                        .setCancelable(cancelAble).setBackKeyAllowed(cancelAble)
                        .setCanceledOnTouchOutside(cancelAble).show();
            }
        });
    }

    public static void dismissLoading() {
        LogUtils.logInfoFormat("LoginDialog", "dismiss");
        mainHandler.post(() -> {
            // If dismiss throws, the error is logged and the field keeps its reference, so a later
            // dismissLoading tries that dialog again.
            if (loadingDialog != null) {
                LogUtils.logInfoFormat("LoginDialog", "doDismiss");
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Throwable throwable) {
                    LogUtils.logWarn("LoginDialog", throwable.toString());
                    LogUtils.logWarn("LoginDialog", Log.getStackTraceString(throwable));
                }
            }
        });
    }

    public static boolean showWXOverdueDialog(final Activity activity) {
        LogUtils.logDebugFormat("LoginDialog", "showWXOverdue(activity=%s)", activity);
        // Returns false without showing anything for a null or finishing activity. A true result
        // means the dialog was built and shown. Confirming retries WX login with TOKEN_OVERDUE and
        // false.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        CommonDialogFragment.createBuilder(activity)
                .setTitle(activity.getString(R.string.g8))
                .setMessage(activity.getString(R.string.o_))
                .setPositiveButton(activity.getString(R.string.ae),
                        (dialog, which) -> LoginManager.getInstance().doWXLogin(activity, LoginSource.TOKEN_OVERDUE, false))
                .setNegativeButton(activity.getString(R.string.bh), null)
                .show();
        return true;
    }

    public static void showWXInstallDialog(final Activity activity) {
        LogUtils.logDebugFormat("LoginDialog", "showWXInstall(activity=%s)", activity);
        // Uses the same null or finishing guard, but nothing is returned. The positive button
        // leads to openWXMarket.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialogFragment.createBuilder(activity)
                .setTitle(activity.getString(2131362130))
                .setMessage(activity.getString(R.string.oj))
                .setPositiveButton(activity.getString(R.string.f8),
                        (dialog, which) -> openWXMarket(activity))
                .setNegativeButton(activity.getString(R.string.h3), null)
                .show();

    }

    private static void openWXMarket(Activity activity) {
        // This guard is checked again at click time, because the activity may have started
        // finishing since the dialog was shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // startActivity throws when no app handles the market URI. The catch then falls back to
        // opening the web page through BrowserUtils.
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            BrowserUtils.startActivity(activity, "http://weixin.qq.com/");
        }
    }

    public static void showQQInstallDialog(final Activity activity) {
        LogUtils.logDebugFormat("LoginDialog", "showQQInstall(activity=%s)", activity);
        // This mirrors showWXInstallDialog, with the QQ message and button text, and leads to
        // openQQMarket.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialogFragment.createBuilder(activity)
                .setTitle(activity.getString(2131362130))
                .setMessage(activity.getString(R.string.j0))
                .setPositiveButton(activity.getString(R.string.f7),
                        (dialog, which) -> openQQMarket(activity))
                .setNegativeButton(activity.getString(R.string.h3), null)
                .show();

    }

    private static void openQQMarket(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same fallback as openWXMarket: if the market intent cannot start, the web page opens
        // instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mobileqq");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            BrowserUtils.startActivity(activity, "http://im.qq.com/");
        }
    }

    public static boolean showQQOverdueDialog(final Activity activity) {
        // The finishing value is computed only when the activity is non-null, so this log line
        // runs before the null check without dereferencing null.
        LogUtils.logDebugFormat("LoginDialog",
                "showQQOverDue(activity=%s, activity.finishing=%b)",
                activity, activity != null && activity.isFinishing());
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Confirming retries QQ login on the same activity with TOKEN_OVERDUE and false, unlike
        // LoginActivity's buttons, which pass true.
        CommonDialogFragment.createBuilder(activity)
                .setTitle(MiscUtils.getStringSafe(R.string.g8))
                .setMessage(activity.getString(R.string.o8))
                .setPositiveButton(activity.getString(R.string.ae),
                        (dialog, which) -> LoginManager.getInstance().doQQLogin(activity, LoginSource.TOKEN_OVERDUE, false))
                .setNegativeButton(activity.getString(R.string.bh), null)
                .show();
        return true;
    }
}
