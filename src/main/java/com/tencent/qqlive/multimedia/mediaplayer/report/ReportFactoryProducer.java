/*
 * Static helpers that each return a new report factory, for live V2, V1 or V2, typed as
 * AbstractReportFactory.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

public class ReportFactoryProducer
{

    public ReportFactoryProducer()
    {
    }

    public static AbstractReportFactory createLiveReportFactory()
    {
        return new LiveReportV2Factory();
    }

    public static AbstractReportFactory createReportV1Factory()
    {
        return new ReportV1Factory();
    }

    public static AbstractReportFactory createReportV2Factory()
    {
        return new ReportV2Factory();
    }
}
