package com.tencent.firevideo.modules.player;

/**
 * UI层时间格式化
 */
public interface ProgressFormatter {

    /**
     * 将当前时间和总时长，格式化成用户可直接读的时间
     * @param currentPosition
     * @param duration
     */
    String format(int currentPosition, int duration);

}
