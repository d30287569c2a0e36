/*
 * Hosts a vertical, bottom-anchored list of barrage items whose content is fed through a
 * BarrageController that wraps the adapter. When the controller reports an added item, the list
 * jumps to the end if the reader is already at or next to it, and type 1 messages are also
 * smooth-scrolled into view. User scrolling drives the controller: settling pauses it, idle
 * resumes it and posts a task on the main looper that returns to the bottom 5000 ms later, and
 * dragging cancels that task and resets the item views. The public methods delegate to the
 * controller or adapter, so they are meant to be called after the constructor has run initialize.
 */
package com.tencent.firevideo.player.barrage;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.player.barrage.adapter.BarrageAdapter;
import com.tencent.firevideo.player.barrage.animator.BarrageItemAnimator;
import com.tencent.firevideo.player.barrage.data.BarrageMessage;
import com.tencent.firevideo.player.barrage.parser.BarrageParser;
import com.tencent.firevideo.player.barrage.controller.BarrageController;
import com.tencent.firevideo.player.barrage.ui.BarrageItemView;
import com.tencent.firevideo.player.barrage.ui.BarrageRecyclerView;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.share.ui.decoration.SpacingItemDecoration;

import java.lang.ref.WeakReference;

/**
 * 外层ContainerBarrageView
 */
public class ContainerBarrageView extends RelativeLayout {

    /**
     * Resolved once when the class loads and shared by all instances; used as the gap in the
     * SpacingItemDecoration between items.
     */
    public static final int itemSpacing = ViewUtils.getDimensionPixelSize(R.dimen.c9);
    /**
     * Bound to the main looper so the delayed auto-scroll runs on the UI thread, where the
     * RecyclerView is touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout animatedContainer;
    private BarrageRecyclerView recyclerView;
    private BarrageAdapter adapter;
    private BarrageController controller;
    private LinearLayoutManager layoutManager;
    /**
     * Read on every canScrollVertically call and also pushed into BarrageRecyclerView, so both the
     * layout manager and the touch gate honour it; stays true unless the XML attribute turns it
     * off.
     */
    private boolean scrollEnabled = true;
    private int scrollOffset = 0;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the return-to-bottom that
     * was posted earlier.
     */
    private Runnable autoScrollTask;

    public ContainerBarrageView(Context context) {
        this(context, null);
    }

    public ContainerBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initialize so that setupRecyclerView passes the XML scroll
        // flag, not the default, to the recycler.
        readAttributes(attrs, defStyleAttr);
        initialize();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Index 0 of this styleable is read as the scroll flag with true as its default, and
            // the array is recycled right after, as TypedArray requires.
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.Styleable.ContainerBarrageView, defStyleAttr, 0);
            scrollEnabled = array.getBoolean(0, true);
            array.recycle();
        }
    }

    private void initialize() {
        // Order matters: later steps use the inflated recycler and container, and
        // setupRecyclerView needs the layout manager, adapter and layoutTransition that
        // createComponents builds.
        inflateViews();
        createComponents();
        setupRecyclerView();
        addScrollListener();
    }


    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.b0, this);
        recyclerView = findViewById(R.id.j8);
        animatedContainer = findViewById(R.id.j7);
    }

    private void createComponents() {
        adapter = new BarrageAdapter();
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                // Returning false while scrolling is off stops vertical scrolling through the
                // layout manager, on top of the touch gate in BarrageRecyclerView.
                return scrollEnabled && super.canScrollVertically();
            }
        };
        controller = new BarrageController(adapter);
        controller.setOnBarrageAddedListener(data -> {
            // Sampled before any jump, so the type 1 check below compares against where the list
            // was before this callback moved it. Example: with 10 items lastPos is 9, so a last
            // fully visible position of 8 or 9 counts as following the bottom and triggers the
            // jump, while 5 means the reader scrolled back and is left alone.
            final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int lastPos = adapter.getItemCount() - 1;
            if (lastVisibleItem >= lastPos - 1) {
                // The jump target is capped at position 199 by the min.
                recyclerView.scrollToPosition(Math.min(lastPos, 199));
            }
            // Type 1 messages are scrolled to the last item even when the reader had scrolled
            // away, unless that item was already fully visible.
            if (data instanceof BarrageMessage && ((BarrageMessage) data).getType() == 1) {
                if (adapter.getItemCount() > 0 && lastVisibleItem != adapter.getItemCount() - 1) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        autoScrollTask = new AutoScrollTask(this);
        // Assigned here because setupRecyclerView configures it next; the field itself is declared
        // further down the class.
        layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
    }

    private void setupRecyclerView() {
        // LinearLayoutManager
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //RecyclerView
        recyclerView.setScrollEnabled(scrollEnabled);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEnabled(false);
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setItemAnimator(new BarrageItemAnimator());
        // Add, move and remove animations all take 300 ms, half the 600 ms layout transition of
        // this container.
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.setAdapter(adapter);
        // LayoutTransition
        layoutTransition.setDuration(600);
        setupLayoutAnimations();
    }

    private LayoutTransition layoutTransition;

    private void setupLayoutAnimations() {
        // Appearing children fade alpha from 0 to 1 over 600 ms on a decelerating curve; the
        // disappearing animator below runs the same properties in reverse.
        PropertyValuesHolder pvhLeftIn1 = PropertyValuesHolder.ofFloat("translationX", 0f, 1f);
        PropertyValuesHolder pvhTopIn0 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator leftIn = ObjectAnimator.ofPropertyValuesHolder(animatedContainer, pvhLeftIn1, pvhTopIn0)
                .setDuration(600);
        leftIn.setInterpolator(new DecelerateInterpolator());
        layoutTransition.setAnimator(LayoutTransition.APPEARING, leftIn);

        //渐隐并左移退场动画(和入场的translationX的方式是反着的)
        PropertyValuesHolder pvhLeftOut1 = PropertyValuesHolder.ofFloat("translationX", 1f, 0);
        PropertyValuesHolder pvhBottomOut1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        final ObjectAnimator leftOut = ObjectAnimator.ofPropertyValuesHolder(animatedContainer, pvhLeftOut1, pvhBottomOut1)
                .setDuration(600);
        leftOut.setInterpolator(new DecelerateInterpolator());
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, leftOut);
    }

    /**
     * 惯性滑动时暂停弹幕并取消回底；静止后恢复弹幕，5秒后自动滚动到最底部
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.log("ContainerBarrageView", "onScrollStateChanged: newState=" + newState);
                // IDLE resumes barrages and schedules a return to the bottom after 5000 ms.
                // DRAGGING resets the children and cancels the pending return. SETTLING pauses
                // barrages and cancels the pending return.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        controller.start();
                        // Removing before posting keeps at most one pending return, so each new
                        // idle state restarts the full 5000 ms countdown instead of stacking
                        // tasks.
                        handler.removeCallbacks(autoScrollTask);
                        handler.postDelayed(autoScrollTask, 5000);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        handler.removeCallbacks(autoScrollTask);
                        // Resetting here clears any running item animation and restores full alpha
                        // while the reader drags.
                        resetChildViews();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        controller.pause();
                        handler.removeCallbacks(autoScrollTask);
                        break;
                }
            }
        });
    }

    private void resetChildViews() {
        // Every child of the recycler is cast to BarrageItemView, so the adapter must only create
        // views that implement it or this throws ClassCastException.
        ViewUtils.forEachChild(recyclerView, child -> ((BarrageItemView) child).resetView());
    }

    /**
     * 设置弹幕数据解析器
     *
     * @param parser 解析器
     */
    public void setParser(BarrageParser parser) {
        if (controller != null) {
            controller.setParser(parser);
        }
    }

    public void clearBarrages() {
        if (controller != null) {
            controller.clear();
        }
    }

    public void setDelay(long millionsSeconds) {
        if (controller != null) {
            controller.setDelay(millionsSeconds);
        }
    }

    public void startBarrages() {
        controller.start();
    }

    public void pauseBarrages() {
        controller.pause();
    }

    /**
     * 释放资源
     */
    public void release() {
        // The click listener is detached first, then the controller is stopped before it is
        // released.
        adapter.setBarrageClickListener((BarrageItemView.BarrageClickListener) null);
        controller.stop();
        controller.release();
    }


    public void destroy() {
        release();
    }

    public void addBarrageListener(BarrageController.BarrageListener listener) {
        controller.addBarrageListener(listener);
    }

    public void removeBarrageListener(BarrageController.BarrageListener listener) {
        controller.removeBarrageListener(listener);
    }

    public void setBarrageClickListener(BarrageItemView.BarrageClickListener listener) {
        adapter.setBarrageClickListener(listener);
    }

    public void setScrollEnable(boolean b) {
        // Both the field read by the layout manager and the recycler's touch gate are updated, so
        // the change takes effect for touch and layout manager alike.
        scrollEnabled = b;
        recyclerView.setScrollEnabled(b);
    }

    /**
     * Static with a weak reference so a return still pending on the main looper does not keep the
     * view alive; once the view is collected, run does nothing.
     */
    private static class AutoScrollTask implements Runnable {

        private WeakReference<ContainerBarrageView> viewRef;

        private AutoScrollTask(ContainerBarrageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            ContainerBarrageView view = viewRef.get();
            if (view != null) {
                BarrageRecyclerView container = view.recyclerView;
                RecyclerView.Adapter adapter = container.getAdapter();
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    // Nothing happens for an empty list or when the last item is already fully
                    // visible; otherwise the list smooth-scrolls to it, for example to position 11
                    // of a 12-item list.
                    if (itemCount != 0 && view.layoutManager.findLastCompletelyVisibleItemPosition() != itemCount - 1) {
                        container.smoothScrollToPosition(itemCount - 1);
                    }
                }
            }
        }
    }
}
