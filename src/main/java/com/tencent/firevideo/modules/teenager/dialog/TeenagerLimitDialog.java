/*
 * A modal dialog whose mode picks between two variants: 0 and any other value differ in report
 * page id, message string and password step. The password button jumps to the password screen with
 * from_type 6 for mode 0 or 5 otherwise, then dismisses. The other button only dismisses.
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
import com.tencent.firevideo.modules.view.layout.RoundRectLinearLayout;

public class TeenagerLimitDialog extends ScheduleDialog {
    /**
     * A value of 0 selects the time-limit variant, and any other value selects the overtime one.
     */
    private int mode;

    /**
     * The constructor is private, so this method is the only way to create and show the dialog.
     */
    public static void showDialog(Context context, int mode) {
        TeenagerLimitDialog dialog = new TeenagerLimitDialog(context, mode);
        dialog.show();
    }

    private TeenagerLimitDialog(Context context, int mode) {
        super(context, R.style.fh);
        this.mode = mode;
        // The page id is set in the constructor, before show, so reports carry it from the start.
        if (this.mode == 0) {
            ReportUtil2.setPageId(this, "page_teenagermode_timelimit");
        } else {
            ReportUtil2.setPageId(this, "page_teenagermode_overtime");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        RoundRectLinearLayout roundView = findViewById(R.id.j3);
        // The 8 dp corner radius is converted to pixels for the current display density.
        roundView.setRadius(DensityUtils.dipToPx(getContext(), 8.0f));

        Button passwordBtn = findViewById(R.id.j5);
        passwordBtn.setOnClickListener(new PasswordClickListener(this));

        Button dismissBtn = findViewById(R.id.j6);
        dismissBtn.setOnClickListener(new DismissClickListener(this));

        TextView contentText = findViewById(R.id.j4);
        if (mode == 0) {
            contentText.setText(R.string.m0);
        } else {
            contentText.setText(R.string.m1);
        }

        ReportUtil2.reportElementId(passwordBtn, "input_password");
        ReportUtil2.reportElementId(dismissBtn, "already_know");
    }

    /**
     * With from_type 6 the password screen resets played time and records the allow time, while
     * with 5 it only resets played time. The dialog is dismissed right after the jump is started.
     */
    final void onPasswordClick(View v) {
        if (mode == 0) {
            ActionManager.jump("firevideo://v.qq.com/TeenagerModePwd?from_type=6", getContext());
        } else {
            ActionManager.jump("firevideo://v.qq.com/TeenagerModePwd?from_type=5", getContext());
        }

        dismiss();
    }

    final void onDismissClick(View v) {
        dismiss();
    }

    @Override
    protected String getType() {
        return "default";
    }
}
