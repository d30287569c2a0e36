/*
 * Declares the notifications for an unlock status refresh: start, success with the unlock list,
 * failure with a data key, and retry.
 */
package com.tencent.firevideo.modules.topic;

import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;

import java.util.List;

/**
 * 定时锁关联： 锁状态更新后的回调
 */

public interface VideoUnlockCallback {
    void onUnlockStart();
    void onUnlockSuccess(List<VideoUnlock> unlocks);
    void onUnlockFailed(String dataKey);
    void onUnlockRetry();
}
