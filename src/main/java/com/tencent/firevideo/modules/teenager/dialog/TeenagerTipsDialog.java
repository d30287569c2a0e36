/*
 * A prompt dialog kept to at most one showing at a time through a static instance. showTips
 * returns when the current dialog is showing; otherwise it creates and shows a new one, and
 * dismiss clears the field. Both buttons and the back key mark the dialog as shown in
 * TeenagerModeManager. The info button also jumps to the teenager-mode info screen.
 */
package com.tencent.firevideo.modules.teenager.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ScheduleDialog;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.modules.view.layout.RoundRectLinearLayout;

public class TeenagerTipsDialog extends ScheduleDialog {
    /**
     * Set by showTips and cleared in dismiss. The static click handlers act through this field, so
     * they expect a dialog to be present.
     */
    private static TeenagerTipsDialog instance;

    public static void showTips(Context context) {
        // A dialog that exists but is not showing is replaced by a new one.
        if (instance != null && instance.isShowing()) {
            return; // 已有弹窗在显示，不需要再显示
        }

        instance = new TeenagerTipsDialog(context);

        instance.show();
    }

    private TeenagerTipsDialog(Context context) {
        super(context, R.style.fh);
        ReportUtil2.setPageId(this, "page_teenagermode");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        RoundRectLinearLayout roundView = findViewById(R.id.j7);
        roundView.setRadius(DensityUtils.dipToPx(getContext(), 8.0f));

        TextView gotoBtn = findViewById(R.id.j8);
        gotoBtn.setOnClickListener(new InfoClickListener(this));

        Button dismissBtn = findViewById(R.id.j9);
        dismissBtn.setOnClickListener(QuitClickListener.INSTANCE);

        ReportUtil2.reportElementId(gotoBtn, "teenager_toset");
        ReportUtil2.reportElementId(dismissBtn, "teenager_quit");
    }

    final void onInfoClick(View v) {
        ActionManager.jump("firevideo://v.qq.com/TeenagerModeInfo", this.getContext());
        TeenagerModeManager.getInstance().markDialogShown();
        // This dismisses through the static field; while only one dialog exists, that is this
        // dialog.
        instance.dismiss();
    }

    static final void onQuitClick(View v) {
        TeenagerModeManager.getInstance().markDialogShown();
        instance.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field after super.dismiss lets the next showTips create a fresh dialog.
        instance = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back marks the dialog as shown after the default back handling, so every way out of the
        // dialog records it.
        TeenagerModeManager.getInstance().markDialogShown();
    }

    @Override
    protected String getType() {
        return "teenager_tips";
    }
}
