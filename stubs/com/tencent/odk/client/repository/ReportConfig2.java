// Stand-in for the analytics (MTA/ODK) SDK's report settings.
package com.tencent.odk.client.repository;

import android.content.Context;

import com.tencent.odk.OdkStatReportStrategy;

public class ReportConfig2 {
    private static int maxReportEventLength = 4096;
    private static OdkStatReportStrategy strategy = OdkStatReportStrategy.APP_LAUNCH;

    public static int getMaxReportEventLength() {
        return maxReportEventLength;
    }

    public static void setMaxReportEventLength(int length) {
        maxReportEventLength = length;
    }

    public static OdkStatReportStrategy getReportStrategy(Context context) {
        return strategy;
    }

    public static void setReportStrategy(Context context, OdkStatReportStrategy reportStrategy) {
        if (reportStrategy != null) {
            strategy = reportStrategy;
        }
    }
}
