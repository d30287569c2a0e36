package com.tencent.qqlive.report;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Receives the reports that ReportUtil forwards once it is set through ReportConfig.setReporter.
 */
public interface IReporter {
	void reportUserEvent(String eventID, String... pageNames);

	void reportUserEvent(String eventID, ArrayList<AKeyValue> kvList, String... pageNames);

	void reportUserEvent(String eventID, Properties param);

	void onResume(Activity act);

	void onPause(Activity act);
}
