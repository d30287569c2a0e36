/*
 * Callback for a tap on a share panel item, giving its position and icon.
 */
package com.tencent.qqlive.share.ui;

public interface ShareItemListener {

    public void onItemClick(int position, ShareIcon type);
}
