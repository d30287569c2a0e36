/*
 * Inflates the share-card preview layout and tracks the outcome of its image requests through a
 * PosterLoadTracker. The tracker decrements a pending counter on each finished request, counts
 * failures, and calls OnPreviewLoadedListener only when allRequested is true, the counter hits
 * zero and at least one request failed. PosterBackgroundListener reports into the same tracker
 * through package access.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;

public class ShareCardPreview extends ConstraintLayout {
    /**
     * Shared by every request that reports here; one tracker per preview, so its counters cover
     * all of this view's requests.
     */
    ShareCardPreview.PosterLoadTracker<Drawable> posterLoadTracker = new ShareCardPreview.PosterLoadTracker<>();
    private OnPreviewLoadedListener previewLoadedListener;
    private Handler mainHandler;

    public ShareCardPreview(Context context) {
        super(context);
        initView();
    }

    public ShareCardPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareCardPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.hg, this);
        // setPadding takes pixels: 60 px on the left and right, none on the top or bottom.
        int padding = 60;
        setPadding(padding, 0, padding, 0);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * May be null; the tracker checks for null before calling it.
     */
    public void setOnPreviewLoaded(OnPreviewLoadedListener l) {
        previewLoadedListener = l;
    }

    /**
     * 预览图片全部请求结束且存在加载失败时的回调。
     */
    public interface OnPreviewLoadedListener {
        void onPreviewLoaded();
    }

    class PosterLoadTracker<T> implements RequestListener<T> {
        private volatile boolean allRequested = false;
        private volatile int pendingCount;
        private volatile int failureCount;

        private PosterLoadTracker() {
        }

        /**
         * Each call marks one request finished. Synchronization makes the decrement and the check
         * one step, which volatile alone does not. Example: allRequested true, pendingCount 1,
         * failureCount 0 gives a count of 0 and no callback, because an all-success batch never
         * notifies.
         */
        private synchronized void notifyIfComplete() {
            pendingCount--;
            if (allRequested && pendingCount == 0) {
                if (previewLoadedListener != null && failureCount > 0) {
                    previewLoadedListener.onPreviewLoaded();
                }
            }
        }

        /**
         * Calls notifyIfComplete while holding the same lock; Java monitors are reentrant, so this
         * does not block.
         */
        private synchronized void recordFailure() {
            failureCount++;
            notifyIfComplete();
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<T> target, boolean b) {
            // glideException may be null, as PosterBackgroundListener passes null for a null or
            // recycled bitmap.
            LogUtils.logException("ShareCardPreview", "onLoadedFailed", glideException);
            recordFailure();
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource,
                                       boolean isFirstResource) {
            // A success finishes one request without touching failureCount.
            notifyIfComplete();
            return false;
        }
    }
}
