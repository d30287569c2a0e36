/*
 * Gives activities a LoadingView implementation: showLoading keeps the dialog that
 * ConfirmDialog.showLoadingDialog returns, dismissLoading closes it and forgets it, and getContext
 * returns the activity itself.
 */
package com.tencent.firevideo.publish.ui.mvp;

import android.app.Dialog;
import android.content.Context;

import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.dialog.ConfirmDialog;

public class MVPBaseActivity extends CommonActivity implements LoadingView {

    private Dialog loadingDialog;

    @Override
    public void showLoading(String hint) {
        loadingDialog = ConfirmDialog.showLoadingDialog(this, hint, false);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes a repeated dismissLoading call do nothing.
            loadingDialog = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
