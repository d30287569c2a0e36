package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

/**
 * 时间范围。
 *
 *
 */

public class TVK_TimeRange implements Serializable {
}
