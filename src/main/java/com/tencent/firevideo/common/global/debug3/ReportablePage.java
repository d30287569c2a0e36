/*
 * Contract for pages or holders whose operations RealtimeReporter flushes with the page's data key
 * and scene.
 */
package com.tencent.firevideo.common.global.debug3;

/**
 * 实现此接口的页面或Holder的用户操作会被统计和上报
 *
 * @see RealtimeReporter
 */
public interface ReportablePage {

    /**
     * 获取页面/Holder的标识，用于区分各页面的操作
     */
    String getPageId();

    int getOpScene();

    String getDataKey();
}
