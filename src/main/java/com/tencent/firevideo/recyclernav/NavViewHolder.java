package com.tencent.firevideo.recyclernav;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder
 */
public abstract class NavViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holders are recycled across positions, so fillDataToView must reset any state it sets. Its
     * oldFocusViewPosition is NO_POSITION until a selection is set.
     */
    public NavViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 填充数据到view
     * @param data item数据封装对象
     * @param holder RecyclerView.ViewHolder的子类对象
     * @param selectedPosition 当前选中项的位置
     * @param recyclerView RecyclerNav
     */
    public abstract void fillDataToView(NavItemData data, NavViewHolder holder, int selectedPosition, @NonNull RecyclerNav recyclerView);


    public abstract void onAttachToWindow(boolean isAttach, int position, @NonNull RecyclerNav recyclerView);

    /**
     * 焦点切换动画过程中，NavAnimatorUpdateListener的onAnimationUpdate会对每个可见子项回调此方法。你可以自己控制获得焦点的元素的展示
     * 比如字体放大等一些操作
     * @param animatedFraction 当前动画的进度,0~1之间
     * @param focusItemView 获得焦点的item view
     * @param focusPosition 获得焦点的position
     * @param recyclerView RecyclerNav
     */
    public abstract void onAnimationUpdate(float animatedFraction, View focusItemView, int focusPosition, @NonNull RecyclerNav recyclerView);
}
