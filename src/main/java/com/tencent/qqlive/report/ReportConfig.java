/*
 * Holds the process-wide IReporter that ReportUtil forwards to; while it is null, reporting is
 * skipped.
 */
package com.tencent.qqlive.report;

public class ReportConfig {
	private static IReporter	sReporter;
	static IReporter getReporter() {
		return sReporter;
	}
	
	public static void setReporter( IReporter reporter ) {
		sReporter = reporter;
	}
}
