/*
 * Shows the comment that a reply answered, as a single nested entry. setData unwraps a
 * DelegatingCommentData to reach a ReplyItem and checks that the replied comment has text or
 * attachments. If it does, the item is wrapped in a RepliedCommentWrapper for bindReplies; in
 * every other case the view is hidden.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.DelegatingCommentData;
import com.tencent.firevideo.modules.comment.RepliedCommentWrapper;
import com.tencent.firevideo.protocol.qqfire_jce.RepliedComment;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.ReplyItem;

import java.util.ArrayList;

/**
 * 被回复的评论内容布局
 */
public class RepliedView extends BaseNestedCommentView {

    public RepliedView(Context context) {
        super(context);
    }

    public RepliedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RepliedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // Unlike CommentReplyView, nothing is inflated here before the base setup.
        super.initView(context);
        int yPadding = DensityUtils.dipToPx(getContext(), 2.5f);
        setPadding(DensityUtils.dipToPx(getContext(), 11f), yPadding, 0, yPadding);
        setBackground(getResources().getDrawable(R.drawable.bo));
    }

    @Override
    protected void onInitReplyView(TextView view) {
        // The replied text has no line limit, so it is never cut short by line count.
        view.setMaxLines(Integer.MAX_VALUE);
    }


    @Override
    public void setData(ItemData data) {

        // Only the unwrapped item is checked, but super.setData still receives the original data,
        // which may still be wrapped.
        ItemData itemData = data instanceof DelegatingCommentData
                ? ((DelegatingCommentData) data).getDelegate() : data;
        ReplyItem replyItem = itemData instanceof ReplyItem ? (ReplyItem) itemData : null;

        if (hasContent(replyItem)) {
            super.setData(data);
            ArrayList<ItemData> repliedComments = NullSafe.listOf(new RepliedCommentWrapper(replyItem));
            // If the list comes back empty, control falls through and the view is hidden.
            if (!MiscUtils.isEmpty(repliedComments)) {
                setVisibility(VISIBLE);
                bindReplies(repliedComments);
                return;
            }
        }

        setVisibility(GONE);
    }

    /**
     * A null item, a missing replied comment, or a comment with empty text and no attachments all
     * count as having no content.
     */
    private boolean hasContent(ReplyItem replyItem) {
        RepliedComment repliedComment = replyItem == null ? null : replyItem.getRepliedComment();
        return repliedComment != null
                && (!TextUtils.isEmpty(repliedComment.content) || !MiscUtils.isEmpty(repliedComment.attachmentList));
    }
}
