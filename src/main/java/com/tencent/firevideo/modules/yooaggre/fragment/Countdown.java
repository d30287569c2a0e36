/*
 * Switches a countdown display between running and paused.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

public interface Countdown {
    void setRunning(boolean running);
}
