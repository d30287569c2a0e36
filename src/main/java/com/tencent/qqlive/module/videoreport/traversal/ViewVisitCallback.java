package com.tencent.qqlive.module.videoreport.traversal;

import android.view.View;

/**
 * View遍历回调
 */
public interface ViewVisitCallback {

    /**
     * 访问到当前view后的回调，即遍历到此View时的回调
     * @param view  当前view
     * @param level 当前节点的层级，从1开始
     * @return true，继续遍历其子View
     *         false，不遍历其子View
     */
    boolean shouldVisitChildren(View view, int level);

    /**
     * Called once for each visited view, after its children, or straight away when its children
     * were skipped.
     */
    void onVisitEnd(View view, int level);
}
