/*
 * Fragment base that binds a RecyclerView using a LinearLayoutManager to an ExposureWrapper and
 * reports item exposure through an ExposureDispatcher. onCreate must run before
 * reportItemExposure, and bindRecyclerView must run before any exposure is reported.
 */
package com.tencent.firevideo.common.component.recycler;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;

/**
 * 使用RecyclerView的Fragment，可以支持曝光上报功能
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class RecyclerFragment<T extends ExposureWrapper> extends CommonFragment {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected T wrapper;
    protected ExposureListener exposureListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exposureListener = new ExposureDispatcher();
    }

    // 注意：子类在调用本函数前必须实例化wrapper
    @CallSuper
    protected void bindRecyclerView(RecyclerView recyclerView, T wrapper) {
        this.recyclerView = recyclerView;
        // No off-screen holders are cached and none are bound ahead by prefetch. The RecyclerView
        // must already have a layout manager, or the next line fails on null.
        this.recyclerView.setItemViewCacheSize(0);
        this.recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
        // Runs before the wrapper is stored, so layoutManager is already set when the orientation
        // is copied below. It throws for any layout manager that is not linear.
        configureLayoutManager();
        this.wrapper = wrapper;
        if (layoutManager != null) {
            this.wrapper.setOrientation(layoutManager.getOrientation());
        }
    }

    protected void configureLayoutManager() {
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            // 设定padding
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) manager;
                if (layoutManager.getOrientation() == LinearLayout.HORIZONTAL) {
                    // One pixel of padding goes at each end of the scroll axis; with clipToPadding
                    // off, items still draw into it.
                    recyclerView.setPadding(1, 0, 1, 0);
                } else {
                    recyclerView.setPadding(0, 1, 0, 1);
                }
            } else {
                throw new UnsupportedOperationException("please use LinearLayoutManager!");
            }

        }
    }

    // 触发曝光监听
    protected final void reportItemExposure(int position) {
        // Returns null when the position is not laid out, and then nothing is reported.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            // Page holders report their container view instead of the item view, so Activatable is
            // looked up on that container.
            View itemView = viewHolder instanceof PageViewHolder ? ((PageViewHolder) viewHolder).container : viewHolder.itemView;
            exposureListener.onExposed(position, itemView);
            onItemExposed(position, itemView);
        }
    }


    @NonNull
    protected String getPageId2() {
        // Example: a subclass named MyFragment with hash code 42 gives "MyFragment 42".
        return getClass().getSimpleName() + " " + hashCode();
    }

    /**
     * 重置曝光
     */
    protected void onResetExposure() {
    }

    /**
     * 对item进行曝光监听
     */
    protected void onItemExposed(int position, View view) {
    }
}
