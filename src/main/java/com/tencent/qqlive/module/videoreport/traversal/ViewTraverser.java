/*
 * Depth-first walk over a view tree through one shared singleton. An optional pre-visit listener
 * sees each view first, the callback decides whether to descend, and onVisitEnd fires once the
 * view's subtree is done. Children are visited from the last index down to the first.
 */
package com.tencent.qqlive.module.videoreport.traversal;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.config.ConfigManager;

/**
 * View树遍历工具类
 */
public class ViewTraverser {

    /**
     * Shared by every traversal run through the singleton, so setting it affects all later calls
     * until it is replaced.
     */
    private ViewPreVisitListener listener;

    private ViewTraverser() {
        if (ConfigManager.getInstance().isDebugMode()) {
            Logger2.d("ViewTraverser", "ViewTraverser.<init>: ", new Object[0]);
        }
    }

    public void setPreVisitListener(ViewPreVisitListener listener) {
        this.listener = listener;
    }

    public void traverse(View root, ViewVisitCallback callback) {
        if (root == null || callback == null) {
            return;
        }
        // The root is at level 1, and each child is one level deeper than its parent.
        traverseRecursive(root, 1, callback);
    }

    // 先根遍历：先访问当前View，再递归遍历子View，最后回调onVisitEnd
    private void traverseRecursive(@NonNull View root, int level, @NonNull ViewVisitCallback callback) {
        if (listener != null) {
            listener.onPreVisit(root); // 回调
        }

        // When descent is refused, onVisitEnd still fires, so each visited view receives exactly
        // one end callback.
        if (!callback.shouldVisitChildren(root, level)) {
            // 不遍历子View
            callback.onVisitEnd(root, level);
            return;
        }

        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();
            if (childCount != 0) {
                // Example: children A, B, C are visited as C, then B, then A. Each subtree
                // finishes completely before the next sibling starts.
                for (int i = childCount - 1; i >= 0; i--) { // 从最后一个子View向前遍历
                    View child = viewGroup.getChildAt(i);
                    traverseRecursive(child, level + 1, callback);
                }
            }
        }
        // Runs after all children, so a parent's onVisitEnd always comes after its children's.
        callback.onVisitEnd(root, level);
    }


    public static ViewTraverser getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final ViewTraverser instance = new ViewTraverser();
    }
}
