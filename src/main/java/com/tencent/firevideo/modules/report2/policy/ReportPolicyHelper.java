package com.tencent.firevideo.modules.report2.policy;

import android.view.View;

import com.tencent.firevideo.modules.report2.ReportUtil2;

/**
 * Report policy of a cell's element that is both shown and clicked.
 */
public class ReportPolicyHelper {

    public static void applyReportPolicy(View view) {
        ReportUtil2.setAllPolicy(view);
    }
}
