package com.tencent.qqlive.pulltorefresh;

/**
 * 下拉刷新的两段距离：offsetX 为头部(下拉)可滚动距离，offsetY 为底部(上拉)可滚动距离，单位像素。
 */
public class ScrollOffsets {

    private int offsetX;
    private int offsetY;

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
