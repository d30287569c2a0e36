/*
 * Abstract factory for player quality reports: subclasses build a V2 report, a V1 report and a
 * live V2 report from a context and a report key.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;

public abstract class AbstractReportFactory {
	public abstract IReportBase createReportV2( Context context, String reportKey );
	
	public abstract PlayerQualityReportBase createReportV1( Context context, String reportKey );
	
	public abstract LivePlayerQualityReport createLiveReportV2(Context context, String reportKey );
}
