/*
 * Base for list rows: keeps the index fixed at construction and gets each row's view type by
 * passing the row itself to ViewTypeRegistry.
 */
package com.tencent.qqlive.comment.model;

import com.tencent.qqlive.comment.view.ViewTypeRegistry;

public abstract class ListItem implements ItemData {
    private int index;

    public ListItem(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getViewType() {
        return ViewTypeRegistry.getViewType(this);
    }
}
