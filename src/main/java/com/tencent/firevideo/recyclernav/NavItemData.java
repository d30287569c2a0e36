package com.tencent.firevideo.recyclernav;

/**
 * One nav item: its view type (chosen by the view holder factory) and the data its view shows.
 */
public class NavItemData {
    private final int itemType;
    private final Object data;

    public NavItemData(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
