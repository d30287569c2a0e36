/*
 * Keeps one comment-count view in step with CommentCountManager. Each binder registers itself as a
 * listener when it is constructed. It reacts only to updates whose dataKey equals the subclass's
 * getDataKey. On refreshCount it prefers the cached count over the subclass's own current count.
 * Drawing goes through a CountCallback; TextViewCountCallback writes the number into a TextView
 * and can shrink its text for large counts.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;

/**
 * 评论数展示：监听CommentCountManager的评论数更新并刷新视图
 */

public abstract class CommentCountBinder implements CommentCountManager.CountListener {
    /**
     * May be null; every use is guarded.
     */
    private CountCallback mCallback;

    public CommentCountBinder(TextView textView) {
        this(new TextViewCountCallback(textView));
    }

    public CommentCountBinder(CountCallback callback) {
        CommentCountManager.getInstance().addListener(this);
        mCallback = callback;
    }

    @Override
    public void onCommentCountUpdated(String dataKey, long count) {
        // TextUtils.equals treats two nulls as equal, so a binder with no key would match a
        // null-key update. The manager never sends such an update, because it drops empty keys.
        if (TextUtils.equals(dataKey, getDataKey())) {
            updateCountView(count);
        }
    }

    protected abstract String getDataKey();

    public void refreshCount() {
        if (mCallback != null) {
            // Example: the cache holds 12 for the key while the model says 10, so 12 is shown.
            // With no cached entry, the model's 10 is used.
            long count = CommentCountManager.getInstance().getCountOrDefault(getDataKey(), getCurrentCount());
            updateCountView(count);
        }
    }

    protected abstract long getCurrentCount();

    protected void updateCountView(long count) {
        NullSafe.ifPresent(mCallback, callback -> callback.refreshCount(count));
    }

    /**
     * Takes effect only when the callback is a TextViewCountCallback. Any other callback ignores
     * the request, as does a subclass that overrides refreshCount without reading these params.
     */
    public void requestShowSmallCommentText(boolean smallTextEnabled, int smallTextSize, long threshold) {
        if (mCallback instanceof TextViewCountCallback) {
            TextViewCountCallback callback = (TextViewCountCallback) mCallback;
            callback.setSmallTextParams(smallTextEnabled, smallTextSize, threshold);
        }
    }

    public interface CountCallback {
        void refreshCount(long count);
    }

    public static class TextViewCountCallback implements CountCallback {
        protected TextView textView;
        private boolean showSmallText;
        private int smallTextSize;
        /**
         * Captured in pixels at construction. That is why it is restored with COMPLEX_UNIT_PX,
         * while the small size uses SP.
         */
        private float defaultTextSize;
        private long smallTextThreshold;

        public TextViewCountCallback(TextView textView) {
            this.textView = textView;
            if (this.textView != null) {
                defaultTextSize = this.textView.getTextSize();
            }
        }

        @Override
        public void refreshCount(long count) {
            NullSafe.ifPresent(textView, view -> {
                // Counts of zero or below show a string resource instead of a formatted number.
                view.setText(count <= 0 ? MiscUtils.getStringSafe(R.string.c0) : StringFormatUtils.formatCountWithW(count));
                // Example: enabled with threshold 9999, a count of 10000 switches to the small SP
                // size, and a later count of 50 restores the original pixel size. A count equal to
                // the threshold keeps the default size.
                if (showSmallText && count > smallTextThreshold) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
                } else if (defaultTextSize != view.getTextSize()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                }
            });
        }

        /**
         * Stores the values only; the view changes on the next refreshCount.
         */
        public void setSmallTextParams(boolean smallTextEnabled, int smallTextSize, long threshold) {
            showSmallText = smallTextEnabled;
            this.smallTextSize = smallTextSize;
            this.smallTextThreshold = threshold;
        }
    }
}
