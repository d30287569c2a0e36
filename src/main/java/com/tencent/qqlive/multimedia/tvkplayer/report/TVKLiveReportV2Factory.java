package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

/**
 * 直播新流程数据上报factory
 */
public class TVKLiveReportV2Factory extends TVKAbstractReportFactory
{
    /**
     * 创建上报V1对象
     *
     * @param ctx
     * @param cmd
     *
     * @return TVKPlayerQualityReportBase
     */
    @Override
    public TVKPlayerQualityReportBase createReportV1(Context ctx, String cmd)
    {
        // This factory builds only live reports, so callers asking it for a V1 or V2 report get
        // null.
        return null;
    }

    /**
     * 创建上报V2对象
     *
     * @param ctx
     * @param cmd
     *
     * @return ITVKReportBase
     */
    @Override
    public ITVKReportBase createReportV2(Context ctx, String cmd)
    {
        return null;
    }

    /**
     * 创建直播的上报对象
     *
     * @param ctx
     * @param cmd
     *
     * @return TVKLivePlayerQualityReport
     */
    @Override
    public TVKLivePlayerQualityReport createLiveReportV2(Context ctx, String cmd)
    {
        // Each call returns a new live report for the given context; cmd is not used.
        return new TVKLivePlayerQualityReport(ctx);
    }
}
