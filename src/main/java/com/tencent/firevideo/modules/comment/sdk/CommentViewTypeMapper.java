/*
 * Singleton view type provider installed through CommentApp.setViewTypeProvider. resolve returns
 * 0–4 and 6–8 unchanged and maps anything else, for example 5 or 9, to
 * ViewTypeRegistry.defaultViewType.
 */
package com.tencent.firevideo.modules.comment.sdk;

import android.util.SparseIntArray;

import com.tencent.qqlive.comment.view.ViewTypeRegistry;

class CommentViewTypeMapper implements ViewTypeRegistry.ViewTypeProvider {

    /**
     * Sized for 9 entries, and the constructor fills 8 of them.
     */
    private SparseIntArray viewTypes = new SparseIntArray(9);

    private CommentViewTypeMapper() {
        viewTypes.put(0, 0);
        viewTypes.put(1, 1);
        viewTypes.put(2, 2);
        viewTypes.put(3, 3);
        viewTypes.put(4, 4);
        viewTypes.put(6, 6);
        viewTypes.put(7, 7);
        viewTypes.put(8, 8);
    }

    public static CommentViewTypeMapper getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public int resolve(int viewType) {
        return viewTypes.get(viewType, ViewTypeRegistry.defaultViewType);
    }

    private static class InstanceHolder {

        private static CommentViewTypeMapper instance = new CommentViewTypeMapper();
    }
}
