/*
 * Count binder for a CommentInfo model; it shows the number in a TextView whose size depends on
 * whether any comments exist. setCommentInfo stores the model, derives the dataKey from it through
 * CommonHelper, and redraws at once. Later manager updates for that key redraw it again.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;

public class CommentInfoCountBinder extends CommentCountBinder {
    private String dataKey;
    private CommentInfo commentInfo;

    /**
     * Replaces the parent's threshold rule with fixed sizes: 12dip for counts of zero or below and
     * 14dip for any positive count. As a result, requestShowSmallCommentText has no visible effect
     * here.
     */
    private static class SizedCountCallback extends TextViewCountCallback {
        private SizedCountCallback(TextView textView) {
            super(textView);
        }

        @Override
        public void refreshCount(long count) {
            NullSafe.ifPresent(textView, view -> {
                view.setText(count <= 0 ? MiscUtils.getStringSafe(R.string.c0) : StringFormatUtils.formatCountWithW(count));
                if (count <= 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            });
        }
    }

    public CommentInfoCountBinder(TextView textView) {
        super(new SizedCountCallback(textView));
    }

    @Override
    protected final String getDataKey() {
        return dataKey;
    }

    @Override
    protected long getCurrentCount() {
        // Used only when the manager has no cached count for the key; a null model counts as 0.
        return commentInfo == null? 0 : commentInfo.commentCount;
    }

    public void setCommentInfo(CommentInfo info) {
        commentInfo = info;
        // The key must be derived before refreshCount, because refreshCount looks it up in the
        // cache.
        dataKey = CommonHelper.getCommentDataKey(commentInfo);
        refreshCount();
    }
}
