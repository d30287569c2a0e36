/*
 * An event sent to page views, carrying an integer id such as the constants here and an untyped
 * message.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IPublishViewEvent {
    /**
     * 列表滑动动画
     */
    final int VIEW_SCROLLED = 1004;
    /**
     * 背景色变化
     */
    final int VIEW_CHANGE_BG = 1005;

    /**
     * 活动背景色变化
     */
    final int VIEW_FESTIVAL_BG = 1006;

    /**
     * 事件ID
     */
    public int getId();

    /**
     * 事件消息
     */
    public Object getMessage();
}
