/*
 * Shows a stream of pick items over a container, one at a time. A worker HandlerThread takes items
 * from a blocking deque and posts each to the main thread, at most one every 720 ms; the main
 * thread fills a pooled view with the item's text and image, adds it to container and runs an
 * ItemAnimator on it. When the animation ends, the view is removed and returned to the pool.
 * release stops the loop with an end marker and ends running animations.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class PlayerLivePickAnimHelper {
    private ViewGroup container;
    private final HandlerThread thread;
    private Handler workHandler; //工作线程
    private Handler uiHandler; //UI线程
    /**
     * Views whose animation has ended, ready for reuse; filled by recycle and read by obtainView.
     */
    private ConcurrentLinkedQueue<PickItemView> viewPool = new ConcurrentLinkedQueue<>();
    /**
     * Items waiting to be shown; take() on the worker thread blocks while it is empty.
     */
    private LinkedBlockingDeque<PickItem> pendingItems = new LinkedBlockingDeque<>();
    private boolean released = false;
    /**
     * Animators still running, touched only on the main thread; release ends each.
     */
    private List<ItemAnimator> animators = new ArrayList<>();

    private Runnable pickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Blocks the worker thread until an item arrives, so the loop waits instead of
                // polling.
                PickItem item = pendingItems.take();
                // An end marker stops the loop without rescheduling.
                if (item.end) {
                    return;
                }
                uiHandler.post(() -> showItem(item));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs again after 720 ms, even after an exception, so shown items are spaced at least
            // that far apart.
            workHandler.postDelayed(pickRunnable, 720);
        }
    };

    public PlayerLivePickAnimHelper(ViewGroup container) {
        this.container = container;
        thread = new HandlerThread("PlayerLivePickAnimHelper");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper());
        // The loop starts at construction and runs until release.
        workHandler.post(pickRunnable);
    }

    private void showItem(PickItem item) {
        final PickItemView viewHolder = obtainView();

        // A pooled view may still be attached, so it is added only when it is not already a child.
        if (container.indexOfChild(viewHolder.view) < 0) {
            container.addView(viewHolder.view);
        }

        viewHolder.text.setText(item.text);

        new TXImageViewBuilder()
                .url(item.url)
                .skipWarningBitmapConfig(true)
                .defaultDrawableId(R.drawable.js)
                .build(viewHolder.image);

        final ItemAnimator itemAnimator = new ItemAnimator();
        // Slides from -150 dp to 12 dp along x and floats up 42 dp, converted to px for the
        // current density.
        itemAnimator.animate(viewHolder.view, viewHolder.text, -DensityUtils.dipToPx(FireApplication.getInstance(), 150f), DensityUtils.dipToPx(FireApplication.getInstance(), 12f), -DensityUtils.dipToPx(FireApplication.getInstance(), 42f), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                recycle(viewHolder, itemAnimator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //移除这个View
                recycle(viewHolder, itemAnimator);
            }
        });
        // Tracked so release can end it; recycle removes it.
        animators.add(itemAnimator);
    }

    private PickItemView obtainView() {
        // A new view is inflated without attaching it, since showItem adds it.
        if (viewPool.isEmpty()) {
            PickItemView itemHolder = new PickItemView();
            itemHolder.inUse = false;
            itemHolder.view = LayoutInflater.from(container.getContext()).inflate(R.layout.kt, container, false);
            itemHolder.text = itemHolder.view.findViewById(R.id.a_c);

            TextView userName = itemHolder.view.findViewById(R.id.a_b);
            AppUiUtils.clearTextView(userName);
            AppUiUtils.clearTextView(itemHolder.text);

            itemHolder.image = itemHolder.view.findViewById(R.id.a_d);
            return itemHolder;
        }
        return viewPool.poll();
    }

    public void addItems(List<PickItem> entries) {
        if (entries == null || released) {
            return;
        }
        // New entries replace any not yet shown; null entries or a released helper leave the queue
        // as is.
        pendingItems.clear();
        pendingItems.addAll(entries);
    }

    public void release() {
        released = true;
        // Drop a pending run, then put an end marker in the emptied queue so a take() that is
        // already blocked wakes and exits.
        workHandler.removeCallbacks(pickRunnable);
        thread.quitSafely();
        pendingItems.clear();
        pendingItems.add(new PickItem(true));
        viewPool.clear();
        // Copied because ending an animator calls recycle, which removes it from animators during
        // the loop.
        List<ItemAnimator> list = new ArrayList<>(animators);
        for (ItemAnimator itemAnimator : list) {
            itemAnimator.cancel();
        }
        list.clear();
    }

    private void recycle(PickItemView view, ItemAnimator itemAnimator) {
        // The view is detached before going back to the pool, so obtainView can add it again; the
        // animator is then dropped from the active list.
        if (container.indexOfChild(view.view) >= 0) {
            container.removeView(view.view);
        }
        viewPool.offer(view);
        animators.remove(itemAnimator);
    }

    public static class PickItem {
        public String url;

        public String text;

        /**
         * True only for the marker that release queues to stop the worker loop.
         */
        public boolean end = false;

        public PickItem() {
        }

        PickItem(boolean end) {
            this.end = end;
        }
    }

    private static class PickItemView {
        View view;
        TextView text;
        TXImageView image;
        boolean inUse;
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            List<PickItem> entries = new ArrayList<>();
            // Makes 0 to 4 items counting down, e.g. nextInt gives 3 so the texts are x3, x2, x1,
            // each with an empty url, hands them to addItems and repeats every 5000 ms on the main
            // thread.
            for (int num = new Random().nextInt(5); num > 0; num--) {
                PickItem model = new PickItem();
                model.text = "x" + num;
                model.url = "";
                entries.add(model);
            }
            addItems(entries);
            mainHandler.postDelayed(refreshRunnable, 5000);
        }
    };

    private Handler mainHandler = new Handler(Looper.getMainLooper());
}
