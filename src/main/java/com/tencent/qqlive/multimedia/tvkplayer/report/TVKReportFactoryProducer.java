/*
 * Hands out the three report factories (V1, V2 and live), each call returning a new instance. The
 * live factory builds only live quality reports and returns null for the V1 and V2 kinds.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

/**
 * 创建普通视频、直播点播数据上报对象的工厂类
 */
public class TVKReportFactoryProducer
{
    /**
     * 创建数据上报V1的工厂对象
     *
     * @return TVKAbstractReportFactory
     */
    public static TVKAbstractReportFactory createReportV1Factory()
    {
        return new TVKReportV1Factory();
    }

    /**
     * 创建数据上报V2的工厂对象
     *
     * @return TVKAbstractReportFactory
     */
    public static TVKAbstractReportFactory createReportV2Factory()
    {
        return new TVKReportV2Factory();
    }

    /**
     * 创建直播数据上报的工厂对象
     *
     * @return TVKAbstractReportFactory
     */
    public static TVKAbstractReportFactory createLiveReportFactory()
    {
        return new TVKLiveReportV2Factory();
    }
}
