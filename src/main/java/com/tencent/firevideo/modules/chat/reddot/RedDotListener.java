/*
 * Callback fired whenever the red-dot manager's cached entries change.
 */
package com.tencent.firevideo.modules.chat.reddot;

public interface RedDotListener {
    void onRedDotChanged2();
}
