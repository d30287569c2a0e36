package com.tencent.qqlive.download.core;

/**
 * 下载任务优先级，支持开发者自己指定优先级数字
 */
public class DownloadPriority {
    /**
     * 低优先级
     */
    public static final int LOW = -1;
    /**
     * 正常优先级
     */
    public static final int NORMAL = 0;
    /**
     * 高优先级
     */
    public static final int HIGHT = 1;
    /**
     * 必须立即达到的任务
     */
    public static final int IMMEDIATELY = 2;

}
