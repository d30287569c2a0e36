/*
 * Keeps at most one active Activatable. Each exposure deactivates the previous one, activates the
 * new view if it implements Activatable, then calls the onItemBound hook.
 */
package com.tencent.firevideo.common.component.recycler;

import android.view.View;

/**
 * 曝光事件分发器
 */
public class ExposureDispatcher implements ExposureListener {
    private Activatable activatable;

    @Override
    final public void onExposed(int position, View view) {
        switchActivatable(view);
        onItemBound(position, view);
    }

    private void switchActivatable(View view) {
        // Exposing the same view again deactivates it and then activates it once more.
        if (this.activatable != null) {
            this.activatable.onDeactivate();
            this.activatable = null;
        }
        if (view instanceof Activatable) {
            Activatable activatable = (Activatable) view;
            activatable.onActivate();
            this.activatable = activatable;
        }
    }

    /**
     * 对外的回调
     */
    protected void onItemBound(int position, View view) {
    }
}
