/*
 * Base ViewVisitCallback that descends into every child and does nothing when a visit ends.
 * Subclasses override only the methods they need.
 */
package com.tencent.qqlive.module.videoreport.traversal;

import android.view.View;

/**
 * View遍历回调的默认空实现
 * 实现遍历时可继承该类，以减少空方法的实现，仅实现接口中的关键方法
 */
public class DefaultViewVisitCallback implements ViewVisitCallback {

    @Override
    public boolean shouldVisitChildren(View view, int level) {
        return true;
    }

    @Override
    public void onVisitEnd(View view, int level) {

    }
}
