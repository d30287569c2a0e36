package com.tencent.firevideo.recyclernav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A horizontal tab strip. Focusing a tab animates the strip until the tab sits at the offset its
 * IFocusItemOffsetListener gives, telling every visible holder the progress on the way.
 */
public class RecyclerNav extends RecyclerView {

    private static final long FOCUS_ANIMATION_DURATION = 300;

    public interface INavItemClickListener {
        void onNavItemClick(int position, @Nullable NavItemData data, View view);
    }

    public interface ISetFocusProgressListener {
        void onStart(int tabIndex);

        void onProgress(int tabIndex, float progress);

        void onStop(int tabIndex);

        void onCancel(int tabIndex);
    }

    public interface IFocusItemOffsetListener {
        /**
         * The left edge, in the nav's coordinates, where the focused item comes to rest.
         */
        int getFocusItemOffset(View targetView, RecyclerNav nav);
    }

    protected LinearLayoutManager mLayoutManager;
    protected NavAdapter mNavAdapter;
    private ValueAnimator mFocusAnimator;

    public RecyclerNav(Context context) {
        super(context);
        init(context);
    }

    public RecyclerNav(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mNavAdapter = new NavAdapter(this);
        setAdapter(mNavAdapter);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                notifyAttach(view, true);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                notifyAttach(view, false);
            }
        });
    }

    private void notifyAttach(View view, boolean attached) {
        ViewHolder holder = getChildViewHolder(view);
        if (holder instanceof NavViewHolder) {
            ((NavViewHolder) holder).onAttachToWindow(attached, holder.getAdapterPosition(), this);
        }
    }

    public NavAdapter getNavAdapter() {
        return mNavAdapter;
    }

    /**
     * Shows the given items, their views made by the given factory.
     */
    public void updateTabs(ArrayList<NavItemData> datas, NavViewHolderFactory factory) {
        mNavAdapter.setViewHolderFactory(factory);
        mNavAdapter.updateAdapterInnerDataSet(datas);
    }

    public void setOnNavItemClickListener(INavItemClickListener listener) {
        mNavAdapter.setOnNavItemClickListener(listener);
    }

    /**
     * Selects the tab and animates it to its offset. A tab that is not laid out yet is scrolled
     * into view first and animated on the next frame.
     */
    public void setFocusPosition(int position, @Nullable IFocusItemOffsetListener offsetListener,
                                 @Nullable ISetFocusProgressListener progressListener) {
        if (position < 0 || position >= mNavAdapter.getItemCount()) {
            return;
        }
        mNavAdapter.setSelectedPosition(position);
        View target = mLayoutManager.findViewByPosition(position);
        if (target == null) {
            scrollToPosition(position);
            post(() -> {
                View laidOut = mLayoutManager.findViewByPosition(position);
                if (laidOut != null) {
                    animateFocus(laidOut, position, offsetListener, progressListener);
                }
            });
            return;
        }
        animateFocus(target, position, offsetListener, progressListener);
    }

    private void animateFocus(View target, int position, IFocusItemOffsetListener offsetListener,
                              ISetFocusProgressListener progressListener) {
        if (mFocusAnimator != null) {
            mFocusAnimator.cancel();
        }
        mFocusAnimator = ValueAnimator.ofFloat(0f, 1f);
        mFocusAnimator.setDuration(FOCUS_ANIMATION_DURATION);
        mFocusAnimator.addUpdateListener(new NavAnimatorUpdateListener(this, target, offsetListener,
                position, progressListener));
        mFocusAnimator.addListener(new NavAnimatorListener(this, progressListener, position));
        mFocusAnimator.start();
    }
}
