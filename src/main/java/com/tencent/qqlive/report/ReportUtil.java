/*
 * Static entry points for user-event and activity lifecycle reporting. Each one looks up the
 * reporter in ReportConfig on every call and passes its arguments on unchanged. When no reporter
 * is set, each call returns without doing anything, so callers need no null checks and may report
 * before setup.
 */
package com.tencent.qqlive.report;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Properties;

public class ReportUtil {
	public static void reportUserEvent(String eventID, String... pageNames) {
		// The reporter is read on every call, so one set or replaced later takes effect on the
		// next call.
		IReporter reporter = ReportConfig.getReporter();
		if( null == reporter ) {
			return;
		}
		reporter.reportUserEvent(eventID, pageNames);
	}
	
	public static void reportUserEvent(String eventID, ArrayList<AKeyValue> kvList, String... pageNames) {
		IReporter reporter = ReportConfig.getReporter();
		if( null == reporter ) {
			return;
		}
		reporter.reportUserEvent(eventID, kvList, pageNames);
	}
	
	public static void reportUserEvent(String eventID, Properties param)  {
		IReporter reporter = ReportConfig.getReporter();
		if( null == reporter ) {
			return;
		}
		reporter.reportUserEvent(eventID, param);
	}
	
	public static void onResume( Activity act ) {
		IReporter reporter = ReportConfig.getReporter();
		if( null == reporter ) {
			return;
		}
		reporter.onResume(act);
	}
	
	public static void onPause( Activity act ) {
		IReporter reporter = ReportConfig.getReporter();
		if( null == reporter ) {
			return;
		}
		reporter.onPause(act);
	}
}
