/*
 * Lets a container ask whether content is scrolled to its top.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

/**
 * 检查滚动
 */

public interface ScrollChecker {

    boolean isAtTop(float scrollY);
}
