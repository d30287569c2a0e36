/*
 * Implements MvpView on top of CommonActivity, using the activity itself as the Context and
 * showing or dismissing one loading dialog through DialogUtils.
 */
package com.tencent.firevideo.modules.publish.ui.mvp;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;

public class MVPBaseActivity extends CommonActivity implements MvpView {

    private DialogFragment loadingDialog;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String msg) {
        loadingDialog = DialogUtils.showLoadingDialog(this, msg, false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
        // Cleared so that a repeated hideLoading passes null to dismissDialog, not the dialog that
        // was already dismissed.
        loadingDialog = null;
    }
}
