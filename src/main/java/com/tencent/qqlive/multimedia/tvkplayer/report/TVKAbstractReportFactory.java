package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

/**
 * 播放器质量上报
 */
public abstract class TVKAbstractReportFactory
{
    //所有的Boss上报类型
    public static final String REPORT_VOD_V1           = "boss_cmd_vod"; //点播
    /**
     * REPORT_VOD_V1 and REPORT_LIVE_V1 equal the command names the vod and live report classes
     * pass to their base. The loop report sends "boss_cmd_loop_quality", not REPORT_LOOP_V1.
     */
    public static final String REPORT_LIVE_V1          = "boss_cmd_live"; //直播导流
    public static final String REPORT_LOOP_V1          = "boss_cmd_loop"; //轮播
    public static final String REPORT_FEITIAN_V2       = "feitian_report"; //飞天上报
    public static final String REPORT_PRIVATE_V2 = "private_report"; //私有上报

    /**
     * Boss上报的创建工厂
     *
     * @param context 上下文
     * @param videoType 上报类型
     * @return 实例对象
     */
    public abstract TVKPlayerQualityReportBase createReportV1(Context context,
            String videoType);

    /**
     * 飞天上报的创建工厂
     *
     * @param context 上下文
     * @param videoType 上报类型
     * @return 实例对象
     */
    public abstract ITVKReportBase createReportV2(Context context, String videoType);

    /**
     * 生成直播数据的上报工厂
     *
     * @param context 上下文
     * @param videoType 上报类型
     * @return 实例对象
     */
    public abstract TVKLivePlayerQualityReport createLiveReportV2(Context context, String videoType);
}
