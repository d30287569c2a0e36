/*
 * Opens a dialog of class b from the captchasdk package over the top activity and turns its JSON
 * result into a callback. Work runs on the main thread, and at most one instance is kept in a
 * static field; a new request dismisses the previous one. A ret of 0 passes ticket and randstr to
 * the callback. Any other ret passes empty strings and shows a toast. The cancel handler dismisses
 * and shows a toast without calling back.
 */
package com.tencent.firevideo.modules.view.pickanim;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class PickVerifyManager {

    /**
     * Static so any later call can dismiss the previous instance; the lint suppression covers
     * holding an activity-bound object in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static com.tencent.captchasdk.b dialog;

    public interface VerifyCallback {
        void onVerifyResult(String ticket, String randStr);
    }

    public static void showVerifyDialog(VerifyCallback callback) {
        LogUtils.logInfoFormat("PickVerifyManager", "showPickVerifyDialog: ", new Object[0]);
        try {
            // Everything that touches the activity and the dialog is posted to the main thread, so
            // callers on other threads can use this method.
            FireApplication.postToMainThread(() -> {
                Activity topActivity = ActivityListManager.getTopActivity();
                // Without a top activity nothing is shown and the callback is not called.
                if (topActivity == null) {
                    return;
                }

                LogUtils.logInfoFormat("PickVerifyManager", "topActivity: " + topActivity, new Object[0]);

                // Dismisses any earlier instance so only one is held in the static field at a
                // time.
                dismissVerifyDialog();

                // The first lambda handles cancel: it dismisses and shows a toast, but does not
                // call the callback.
                dialog = new com.tencent.captchasdk.b(topActivity, true, dialogInterface -> {
                    dismissVerifyDialog();
                    showToast(MiscUtils.getStringSafe(R.string.bj));
                    LogUtils.logInfoFormat("PickVerifyManager", "onPickAnimComboEnd onCancel: ", new Object[0]);
                }, "YOUR_CAPTCHA_APP_ID", jsonObject -> {
                    dismissVerifyDialog();
                    LogUtils.logInfoFormat("PickVerifyManager", "onPickAnimComboEnd onVerifyCallback ret=" + jsonObject.optInt("ret"), new Object[0]);
                    String ticket = jsonObject.optString("ticket");
                    String randStr = jsonObject.optString("randstr");
                    int ret = jsonObject.optInt("ret");
                    // Only 0 forwards the values read above. -1001 and any other ret both report
                    // empty strings and differ only in the toast text shown.
                    switch (ret) {
                        case 0:
                            if (callback != null) {
                                callback.onVerifyResult(ticket, randStr);
                            }
                            break;
                        case -1001:
                            if (callback != null) {
                                callback.onVerifyResult("", "");
                            }
                            showToast(MiscUtils.getStringSafe(R.string.ns));
                            break;
                        default:
                            if (callback != null) {
                                callback.onVerifyResult("", "");
                            }
                            showToast(MiscUtils.getStringSafe(R.string.bj));
                            break;
                    }
                }, "");

                dialog.setCancelable(false);
                // A finishing activity gets nothing shown, but the field still holds the instance
                // until the next dismiss.
                if (!topActivity.isFinishing()) {
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    /**
     * A failing dismiss is printed and the field is cleared anyway, so the next call starts with
     * no instance.
     */
    private static void dismissVerifyDialog() {
        try {
            if (dialog != null) {
                LogUtils.logInfoFormat("PickVerifyManager", "dismissPickVerifyDialog: ", new Object[0]);
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    private static void showToast(String toast) {
        ToastHelper.show(toast);
    }
}
