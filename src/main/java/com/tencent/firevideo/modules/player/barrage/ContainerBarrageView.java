/*
 * Shows danmaku items in a vertical RecyclerView that is fed by a BarrageUpdateHandler wrapping a
 * BarrageAdapter. The constructor reads a scroll flag, inflates the layout, and builds the
 * adapter, layout manager and update handler before configuring the list, because
 * configureRecycler and the scroll listener use the objects that initPresenter creates. When the
 * handler reports a new item, the list follows the newest entry if the user was already near the
 * bottom. User scrolling pauses updates. Once the list comes to rest, updates resume and an
 * auto-scroll back to the end is posted five seconds later on a main-thread handler. release
 * detaches the listeners and stops the handler.
 */
package com.tencent.firevideo.modules.player.barrage;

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
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.barrage.adapter.BarrageAdapter;
import com.tencent.firevideo.modules.player.barrage.animator.BarrageItemAnimator;
import com.tencent.firevideo.modules.player.barrage.item.CommentItem;
import com.tencent.firevideo.modules.player.barrage.queue.QueueProvider;
import com.tencent.firevideo.modules.player.barrage.ui.BarrageRecyclerView;
import com.tencent.firevideo.modules.player.barrage.ui.BarrageView;
import com.tencent.firevideo.modules.player.barrage.update.BarrageUpdateHandler;
import com.tencent.qqlive.share.ui.decoration.LinearSpacingDecoration;

import java.lang.ref.WeakReference;

/**
 * 弹幕容器
 */

public class ContainerBarrageView extends RelativeLayout {

    /**
     * Item gap in pixels, read from a dimension resource once, when the class is loaded.
     */
    public static final int ITEM_SPACING = AppUiUtils.getDimenPixelSize(R.dimen.c7);
    private BarrageRecyclerView recyclerView;
    private BarrageAdapter adapter;
    private BarrageUpdateHandler barrageController;
    private LinearLayoutManager layoutManager;
    private LayoutTransition layoutTransition;
    private FrameLayout animTarget;
    /**
     * When false, both vertical scrolling in the layout manager and touch on the list are turned
     * off.
     */
    private boolean scrollEnabled = true;
    private Runnable autoScrollRunnable;
    /**
     * Main-looper handler used only to post and cancel the delayed auto-scroll.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContainerBarrageView(Context context) {
        this(context, null);
    }

    public ContainerBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        initialize();
    }

    /**
     * Only attribute index 0 is read, and it defaults to true. Views created without attributes
     * skip the read and keep the field's default of true.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray styled = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.ResourceStyleable.ContainerBarrageView, defStyle, 0);
            scrollEnabled = styled.getBoolean(0, true);
            // Returns the TypedArray to the framework pool, so it must not be read after this
            // line.
            styled.recycle();
        }
    }

    private void initialize() {
        inflateViews();
        initPresenter();
        configureRecycler();
        addScrollListener();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.b0, this);
        recyclerView = (BarrageRecyclerView) findViewById(R.id.a7a);
        // Keeps the list from taking focus inside the container.
        recyclerView.setFocusable(false);
        animTarget = (FrameLayout) findViewById(R.id.ie);
    }

    private void initPresenter() {
        adapter = new BarrageAdapter();
        // Anonymous subclass, so every scroll check consults scrollEnabled; readAttributes has
        // already set that flag before initialize runs.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        };
        barrageController = new BarrageUpdateHandler(adapter);
        // Runs for each new item the update handler reports.
        barrageController.addListener(item -> {
            int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
            int lastPos = adapter.getItemCount() - 1;
            // Jumps to the end only if the last fully visible row is the last or second-to-last
            // row, and the jump is capped at position 199. For example, with 10 items and row 8
            // fully visible, 8 >= 9 - 1 holds, so the list scrolls to 9. If no row is completely
            // visible the position is -1, which passes only when the list holds at most one item.
            if (lastVisiblePos >= lastPos - 1) {
                recyclerView.scrollToPosition(Math.min(lastPos, 199));
            }
            if (item instanceof CommentItem) {
                // A CommentItem with selfType 1 also smooth-scrolls to the end whenever the last
                // row is not the fully visible one, even if the user has scrolled far up.
                if (((CommentItem) item).getSelfType() == 1 && adapter.getItemCount() > 0 && lastVisiblePos != adapter.getItemCount() - 1) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        // Holds this view only weakly, so a pending delayed post does not keep the view alive.
        autoScrollRunnable = new ScrollToBottomRunnable(this);
        // Animates children added to or removed from this container itself, separate from the
        // list's item animator.
        layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
    }

    private void configureRecycler() {
        // Stacking from the end keeps the content anchored to the bottom edge.
        layoutManager.setStackFromEnd(true); // 在RecyclerView最后一项做动画
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setTouchEnabled(scrollEnabled);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEnabled(false);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(ITEM_SPACING));
        // With a cache size of zero, off-screen rows skip the view cache and are rebound each time
        // they come back.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setItemAnimator(new BarrageItemAnimator());
        // Add, move and remove all take 300 ms, half of the container's 600 ms layout transition.
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        recyclerView.setAdapter(adapter);
        layoutTransition.setDuration(600);
        setupAnimations();
    }

    private void setupAnimations() {
        // 透明 0 -> 100%
        PropertyValuesHolder enterLeftX = PropertyValuesHolder.ofFloat("translationX", 0f, 1f);
        PropertyValuesHolder enterLeftAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator appear = ObjectAnimator.ofPropertyValuesHolder(animTarget, enterLeftX, enterLeftAlpha)
                .setDuration(600);
        appear.setInterpolator(new DecelerateInterpolator());
        // Registered as the container's APPEARING animation, running 600 ms with deceleration.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appear);

        // 透明 100 -> 0%
        PropertyValuesHolder exitRightX = PropertyValuesHolder.ofFloat("translationX", 1f, 0f);
        PropertyValuesHolder exitRightAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator disappear = ObjectAnimator.ofPropertyValuesHolder(animTarget, exitRightX, exitRightAlpha)
                .setDuration(600);
        disappear.setInterpolator(new DecelerateInterpolator());
        // Mirror of the appear animation, registered for DISAPPEARING.
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappear);
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.logInfoFormat("ContainerBarrageView", "onScrollStateChanged: newState=" + newState, new Object[0]);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        barrageController.resume();
                        // 滚动停止后重启动画，并运行延迟一定时间后自动滚动任务
                        handler.postDelayed(autoScrollRunnable, 5000);
                        break;
                    // Dragging resets the visible items, pauses updates and cancels a pending
                    // auto-scroll.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        pauseBarrages(ContainerBarrageView.this);
                        barrageController.pause();
                        handler.removeCallbacks(autoScrollRunnable);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 开始滚动后“暂停”弹幕更新
                        barrageController.pause();
                        // 开始滚动后停止自动滚动任务
                        handler.removeCallbacks(autoScrollRunnable);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                // do nothing
            }
        });

    }

    /**
     * Static nested class, so it holds no implicit reference to the outer view, only the weak one.
     */
    private static class ScrollToBottomRunnable implements Runnable {
        private WeakReference<ContainerBarrageView> viewRef;

        private ScrollToBottomRunnable(ContainerBarrageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            ContainerBarrageView view = viewRef.get();
            if (view == null) {
                // The view has already been collected, so there is nothing to scroll.
                return;
            }
            RecyclerView recyclerView = view.recyclerView;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // Skips an empty list and a list whose last row is already fully visible, so an
                // idle list at the bottom does not scroll again.
                if (itemCount != 0 && view.layoutManager.findLastCompletelyVisibleItemPosition() != itemCount - 1) {
                    recyclerView.smoothScrollToPosition(itemCount - 1);
                }
            }
        }
    }

    static void pauseBarrages(ContainerBarrageView containerBarrageView) {
        // 触摸后暂停
        containerBarrageView.pauseAllItems();
    }

    private void pauseAllItems() {
        // Every child of the list must be a BarrageView, because each child is cast before its
        // reset is called.
        AppUiUtils.forEachChild(recyclerView, (v) -> ((BarrageView) v).reset());
    }

    /**
     * Points the update handler at the queue it reads items from, such as BarrageManager's store.
     */
    public void setParser(QueueProvider store) {
        if (barrageController != null) {
            barrageController.setSource(store);
        }
    }

    public void start() {
        if (barrageController != null) {
            barrageController.startUpdates();
        }
    }

    public void seekTo(long time) {
        if (barrageController != null) {
            // The seek time is passed to the handler as its interval.
            barrageController.setInterval(time);
        }
    }

    public void resume() {
        barrageController.resume();
    }

    public void pause() {
        barrageController.pause();
    }

    public void stop() {
        // Only resets the handler; release below also stops it and drops its listeners.
        barrageController.reset();
    }

    public void release() {
        // After release, clicks are no longer delivered and new items no longer trigger the
        // follow-to-bottom listener.
        adapter.setBarrageClickListener(null);
        barrageController.clearListeners();
        barrageController.stop();
    }

    /**
     * 移除弹幕
     */
    public void removeFromParent() {
        // Detaches from the parent if attached, then releases in either case.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        release();
    }

    public void setBarrageClickListener(BarrageView.OnBarrageClickListener barrageClickListener) {
        adapter.setBarrageClickListener(barrageClickListener);
    }

}
