/*
 * Lets an item view accept the ItemClickCallback it invokes on click.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * View点击支持对象
 */
public interface ItemClickable {

    void setItemViewClick(ItemClickCallback itemClickCallback);

}
