package com.tencent.firevideo.common.global.config;

import android.app.Activity;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.report.IReporter;
import com.tencent.qqlive.report.ReportConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * 把库里的上报(ReportUtil)接到应用的 MTAReport：参数按 key、value 交替传递。
 */
public class ReporterInitializer {

    public static void init() {
        ReportConfig.setReporter(new IReporter() {
            @Override
            public void reportUserEvent(String eventID, String... keyValues) {
                MTAReport.reportUserEvent(eventID, keyValues);
            }

            @Override
            public void reportUserEvent(String eventID, ArrayList<AKeyValue> kvList, String... keyValues) {
                MTAReport.reportUserEvent(eventID, kvList, keyValues);
            }

            @Override
            public void reportUserEvent(String eventID, Properties param) {
                ArrayList<String> keyValues = new ArrayList<>();
                if (param != null) {
                    for (Map.Entry<Object, Object> entry : param.entrySet()) {
                        keyValues.add(String.valueOf(entry.getKey()));
                        keyValues.add(String.valueOf(entry.getValue()));
                    }
                }
                MTAReport.reportUserEvent(eventID, keyValues.toArray(new String[0]));
            }

            @Override
            public void onResume(Activity act) {
                MTAReport.onResume(act);
            }

            @Override
            public void onPause(Activity act) {
                MTAReport.onPause(act);
            }
        });
    }
}
