/*
 * Shows a top-level comment's replies under it, along with a row that shows the count. initView
 * inflates the layout before the base setup runs, then finds the container and the count text.
 * setData ignores items that are themselves replies and hides the whole view when there are no
 * replies. Otherwise it maps each reply to a ReplyItem for bindReplies and shows the count row
 * only when the item reports more comments.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.model.ReplyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的回复内容容器
 */
public class CommentReplyView extends BaseNestedCommentView {

    private LinearLayout repliesContainer;
    private TextView countView;

    public CommentReplyView(Context context) {
        super(context);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // Inflating first means the layout's children already exist when the base initView runs.
        inflate(context, R.layout.eb, this);
        super.initView(context);

        setPadding(0, DensityUtils.dipToPx(FireApplication.getInstance(), 9), DensityUtils.dipToPx(FireApplication.getInstance(), 8), DensityUtils.dipToPx(FireApplication.getInstance(), 2));
        this.repliesContainer = findViewById(R.id.rz);
        this.countView = findViewById(R.id.s0);
        setBackgroundResource(R.drawable.af);
    }

    @Override
    protected void onInitReplyView(TextView view) {
        view.setPadding(DensityUtils.dipToPx(FireApplication.getInstance(), 8), 0, 0, DensityUtils.dipToPx(getContext(), 7));
    }

    @Override
    public void setData(ItemData data) {
        // A null item or a reply item returns early, which leaves the earlier content and
        // visibility as they were.
        if (data == null || data.isReply()) {
            return;
        }

        super.setData(data);

        ArrayList<Reply> replies = data.getReplies();
        if (MiscUtils.isEmpty(replies)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A reply whose getFeed is null maps to a null entry, not to a ReplyItem.
            ArrayList<ItemData> datas = Collections2.map(replies, (Function<Reply, ItemData>) reply ->
                    reply.getFeed() == null ? null : new ReplyItem(reply, 5));
            bindReplies(datas);
            showCount(data.hasMoreComments(), data.getCommentCount());
        }
    }

    /**
     * repliesContainer, not countView, is what gets shown or hidden here. When hasMore is false
     * the row is hidden and countView keeps its earlier text.
     */
    private void showCount(boolean hasMore, long commentCount) {
        if (hasMore) {
            String countStr = MiscUtils.getFormattedString(R.string.cc, StringFormatUtils.formatCountWithW(commentCount));
            countView.setText(countStr);
            repliesContainer.setVisibility(VISIBLE);
        } else {
            repliesContainer.setVisibility(GONE);
        }
    }

    @Override
    protected int getRecyclableChildCount() {
        // With no children this returns -1.
        return getChildCount() - 1;  //减去‘查看更多回复’布局所在的 container
    }
}
