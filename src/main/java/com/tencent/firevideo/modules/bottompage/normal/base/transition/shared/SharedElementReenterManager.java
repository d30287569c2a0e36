/*
 * Restores a list's shared-element return transition when coming back from another activity.
 * restoreReenter reads the returned index and transition name from the result extras, lets the
 * host remap the name to a list position, scrolls there, and holds the enter transition until the
 * list's next pre-draw. The SharedElementCallback then maps only that one name to the row's
 * transition view, once per restore. When the shared-element transition ends, it tells the host
 * which index came back. The host supplies the list, the offset and the position lookup, and
 * clearHost detaches it.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.List;
import java.util.Map;

public class SharedElementReenterManager {

    private String transitionName;
    private TransitionHost host;
    /**
     * Set by every restore, even one that exits early, and cleared by the first
     * onSharedElementEnd, so that callback notifies the host at most once per restore.
     */
    private boolean awaitingReenter;
    private int currentIndex;

    /**
     * Non-null only between a successful restore and the next mapping pass, which consumes it.
     */
    private Bundle pendingArgs;

    private SharedElementCallback sharedElementCallback = new SharedElementCallback() {

        @Override
        public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {

        }

        @Override
        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            if (awaitingReenter) {
                awaitingReenter = false;
                if (host != null) {
                    host.onEnterSharedElementsEnd(currentIndex);
                }
            }
        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            super.onMapSharedElements(names, sharedElements);
            if (pendingArgs != null) {
                pendingArgs = null;
                // 只保留当前transitionName对应的共享元素
                names.clear();
                sharedElements.clear();

                names.add(transitionName);

                PullToRefreshRecyclerView recyclerView = getRecyclerView();
                if (recyclerView != null) {
                    ONARecyclerView refreshableView = (ONARecyclerView) recyclerView.getRefreshableView();
                    // Adds the header count because currentIndex counts data items while the
                    // layout manager works in adapter positions.
                    ViewGroup view = (ViewGroup) refreshableView.getLayoutManager().findViewByPosition(currentIndex + refreshableView.getHeaderViewsCount());
                    // If the row is off screen or is not a TransitionView, the name stays in names
                    // with no view mapped to it.
                    if (view instanceof TransitionView) {
                        View transitionView = ((TransitionView) view).getTransitionView();
                        sharedElements.put(transitionName, transitionView);
                    }
                }
            }
        }
    };

    public SharedElementCallback getSharedElementCallback() {
        return sharedElementCallback;
    }

    /**
     * Unlike handleReenter, this also notifies the host right away, in addition to the
     * notification that onSharedElementEnd sends.
     */
    public void onActivityReenter(FragmentActivity activity, int resultCode, Intent data) {
        restoreReenter(activity, resultCode, data);
        if (host != null) {
            host.onEnterSharedElementsEnd(currentIndex);
        }
    }

    public void handleReenter(FragmentActivity activity, int resultCode, Intent data) {
        restoreReenter(activity, resultCode, data);
    }

    private PullToRefreshRecyclerView getRecyclerView() {
        if (host != null) {
            return host.getTransitionRecyclerView();
        }
        return null;
    }

    private void restoreReenter(final FragmentActivity activity, int resultCode, Intent data) {
        awaitingReenter = true;
        // A non-OK result or a missing list leaves pendingArgs unset, so the mapping pass keeps
        // the framework's own mapping.
        if (resultCode != Activity.RESULT_OK || getRecyclerView() == null) {
            return;
        }
        try {
            // A null data intent throws here and lands in the outer catch, which only logs it.
            pendingArgs = new Bundle(data.getExtras());
            // Bundle.getInt gives 0 when the key is absent.
            currentIndex = pendingArgs.getInt("currentIndex");
            transitionName = pendingArgs.getString("transitionName");

            // host is non-null here because getRecyclerView returned a list.
            int position = host.getTransitionPosition(transitionName);
            // NO_POSITION keeps the index sent back by the other activity.
            if (position != RecyclerView.NO_POSITION) {
                currentIndex = position;
            }

            getRecyclerView().scrollBy2(currentIndex + getRecyclerView().getHeaderViewsCount(), host.getScrollOffset());

            // 推迟进入动画, 直到列表完成布局
            activity.supportPostponeEnterTransition();

            getRecyclerView().requestLayout();

            // The listener removes itself on its first call, so the postponed transition starts
            // only once; returning true lets that frame draw.
            getRecyclerView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try {
                        getRecyclerView().getViewTreeObserver().removeOnPreDrawListener(this);
                        getRecyclerView().requestLayout();
                        activity.supportStartPostponedEnterTransition();
                    } catch (Exception e) {
                        LogUtils.logInfoFormat("SharedElementReenterManager", StackTraceUtils.getStackTraceString(e));
                    }
                    return true;
                }
            });

        } catch (Exception e) {
            LogUtils.logInfoFormat("SharedElementReenterManager", StackTraceUtils.getStackTraceString(e));
        }
    }

    public void setHost(TransitionHost host) {
        this.host = host;
    }

    public void clearHost() {
        this.host = null;
    }

    public interface TransitionHost {

        void onEnterSharedElementsEnd(int index);

        int getTransitionPosition(String transitionName);

        int getScrollOffset();

        PullToRefreshRecyclerView getTransitionRecyclerView();
    }
}
