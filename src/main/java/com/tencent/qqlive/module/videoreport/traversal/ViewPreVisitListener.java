/*
 * Callback that ViewTraverser invokes on each view just before asking the visit callback about it.
 */
package com.tencent.qqlive.module.videoreport.traversal;

import android.view.View;

/**
 * View遍历流程中，每访问到某个View前的回调接口
 */
public interface ViewPreVisitListener {

    void onPreVisit(View view);

}
