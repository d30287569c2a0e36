/*
 * Callback that an item view invokes when it is clicked; it takes no arguments.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * View点击回调
 */
public interface ItemClickCallback {

    void onItemClicked();
}
