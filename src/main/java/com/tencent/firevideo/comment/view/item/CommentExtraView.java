/*
 * Shows a comment's time, inflated from layout d1. setData ignores null and an instance that is
 * already bound. Otherwise it converts the feed's millisecond time to seconds and formats it with
 * FormatUtils.formatSeconds. The remaining FeedView entry points, including getControllers,
 * delegate to FeedViewDefaults.
 */
package com.tencent.firevideo.comment.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.qqlive.comment.data.CommentFeed;
import com.tencent.qqlive.comment.data.FeedOperator;
import com.tencent.qqlive.comment.view.FeedView;
import com.tencent.qqlive.comment.view.FeedViewDefaults;
import com.tencent.qqlive.utils.ListenerManager;

import java.util.Collection;

public class CommentExtraView extends RelativeLayout implements FeedView {

    private TextView commentTimeView;

    private CommentFeed commentData;

    private FeedOperator feedOperator;

    public CommentExtraView(Context context) {
        super(context);
        initView(context);
    }

    public CommentExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.d1, this);
        commentTimeView = findViewById(R.id.q2);
    }

    @Override
    public void setData(CommentFeed data) {
        // Identity check: setting the same feed object again does not reformat the time.
        if (data == null || commentData == data) {
            return;
        }
        commentData = data;
        bindData(data);
    }

    private void bindData(CommentFeed data) {
        showTime(data.getTime());
    }

    private void showTime(long timeInMs) {
        // Integer division truncates, so 90500 ms becomes 90 seconds before formatting.
        commentTimeView.setText(FormatUtils.formatSeconds((timeInMs / 1000L)));
    }

    @Override
    public void setFeedOperator(FeedOperator feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    public void bindFeedData(CommentFeed data) {
        FeedViewDefaults.bindFeedData(this, data);
    }

    @Override
    public void bindFeedOperator(FeedOperator operator) {
        FeedViewDefaults.bindFeedOperator(this, operator);
    }

    @Override
    public void bindListener(ListenerManager.Listener manager) {
        FeedViewDefaults.bindListener(this, manager);
    }

    /**
     * This view has no controllers of its own; the collection comes from FeedViewDefaults.
     */
    @Override
    public Collection getControllers() {
        return FeedViewDefaults.getControllers(this);
    }
}
