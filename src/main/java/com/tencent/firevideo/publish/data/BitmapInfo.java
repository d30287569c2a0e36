/*
 * Serializable record of a bitmap's timestamp, scale and rotation. It has getters only, so unset
 * fields read as zero.
 */
package com.tencent.firevideo.publish.data;

import java.io.Serializable;

public class BitmapInfo implements Serializable {
    private long timestamp; // 相对于短视频的时间戳
    private float scale; // 放缩程度
    private float rotation; // 旋转角度

    public long getTimestamp() {
        return timestamp;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

}
