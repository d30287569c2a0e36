package com.tencent.qqlive.module.videoreport.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * A dialog whose window is watched for pages and exposures while it shows.
 */
public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        VideoReportAgent.getInstance().onDialogShow(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        VideoReportAgent.getInstance().onDialogDismiss(this);
    }
}
