package com.tencent.firevideo.common.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * A dialog over an export: a line that tells how far it has come and, when asked, a spinner.
 */
public class ExportProgressDialog extends Dialog {
    private final TextView titleView;
    private final ProgressBar progressBar;

    public ExportProgressDialog(Activity activity, String title) {
        super(activity);
        int padding = DensityUtils.dipToPx(activity, 16f);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(android.view.View.GONE);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        content.addView(progressBar);
        content.addView(titleView);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setShowProgress(boolean show) {
        progressBar.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
