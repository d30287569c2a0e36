package com.tencent.firevideo.modules.view.permute2;

/**
 * Where a child goes in a permutation: its left and top margins and its size, in px.
 */
public class ViewState {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ViewState(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ViewState{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + "}";
    }
}
