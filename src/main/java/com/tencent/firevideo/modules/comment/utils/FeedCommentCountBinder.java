/*
 * Count binder for feed items; it can also swap an icon and hide the count text depending on
 * whether the count is positive. setCommentInfo supplies the model and key and triggers a redraw.
 * Each redraw updates the text through the parent callback, then updates the icon. The icon step
 * runs only when the binder was built with both views and setCountEnabled(true) was called.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;

public class FeedCommentCountBinder extends CommentCountBinder {
    private TextView countView;
    private ImageView iconView;

    private String dataKey;
    private CommentInfo commentInfo;

    private boolean countEnabled;
    /**
     * Defaults used until setIcons replaces them.
     */
    private int showIconRes = R.drawable.i4;
    private int hideIconRes = R.drawable.i2;

    public FeedCommentCountBinder(TextView textView, ImageView iconView) {
        super(textView);
        countView = textView;
        this.iconView = iconView;
    }

    /**
     * Built this way, countView and iconView stay null, so updateIcon always returns early.
     */
    public FeedCommentCountBinder(CountCallback callback) {
        super(callback);
    }

    @Override
    protected final String getDataKey() {
        return dataKey;
    }

    @Override
    protected long getCurrentCount() {
        return commentInfo == null? 0 : commentInfo.commentCount;
    }

    public void setCommentInfo(CommentInfo info) {
        commentInfo = info;
        dataKey = CommonHelper.getCommentDataKey(commentInfo);
        // refreshCount draws right away. setCountEnabled and setIcons must already be set for this
        // first draw to use them.
        refreshCount();
    }

    @Override
    public void requestShowSmallCommentText(boolean smallTextEnabled, int smallTextSize,long threshold) {
        super.requestShowSmallCommentText(smallTextEnabled, smallTextSize, threshold);
    }

    @Override
    protected void updateCountView(long count) {
        super.updateCountView(count);
        // Runs after the text is set, so the text, the icon and the visibility all reflect the
        // same count.
        updateIcon(count);
    }

    private void updateIcon(long count) {
        if (iconView == null || !countEnabled || countView == null) {
            return;
        }
        // Example: a count of 3 shows showIconRes and the count text. A count of 0 shows
        // hideIconRes and removes the text from layout with GONE.
        iconView.setBackgroundResource(count > 0 ? showIconRes : hideIconRes);
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setCountEnabled(boolean enableCount) {
        // Stored only; it applies from the next count update.
        countEnabled = enableCount;
    }

    public void setIcons(@DrawableRes int showRes, @DrawableRes int hideRes) {
        showIconRes = showRes;
        hideIconRes = hideRes;
    }
}
