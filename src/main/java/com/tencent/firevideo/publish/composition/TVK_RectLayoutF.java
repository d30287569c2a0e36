/*
 * Serializable rectangle layout whose edges default to the full range from 0 to 1 on both axes, so
 * a new instance covers the whole area.
 */
package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

/**
 * 视频矩形布局
 *
 *
 */

public class TVK_RectLayoutF implements Serializable {

    public float left = 0.0f;
    public float right = 1.0f;
    public float top = 0.0f;
    public float bottom = 1.0f;

    /**
     * 构造函数
     */
    public TVK_RectLayoutF() {
        super();
    }

    @Override
    public String toString() {
        // Prints in the order left, top, right, bottom; the defaults give "( 0.0, 0.0, 1.0, 1.0
        // )".
        return "( " + left + ", " + top + ", " + right + ", " + bottom + " )";
    }
}
