/*
 * Comment row whose three child views are registered under types 6, 7 and 3. getSubItems wraps the
 * incoming item once for each of those same types, in the same order, so each child can be bound
 * to its own view of the item. A tap on the row likes the feed and reports the click. A long press
 * passes the item to handleFeedClick. Both use the operator and item stored by setFeedOperator and
 * setData; if those have not run yet, they receive null.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.comment.DelegatingCommentData;
import com.tencent.firevideo.modules.comment.utils.FeedOperateUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.view.CommentContainer;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentActionView extends BaseCommentView implements View.OnClickListener, View.OnLongClickListener, CommentContainer {
    private CommentActions feedOperator;

    public CommentActionView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this container comes before registration, so the child IDs can be found.
        inflate(context, R.layout.ic, this);
        registerChildView(6, R.id.a53);
        registerChildView(7, R.id.a54);
        registerChildView(3, R.id.a55);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public List<ItemData> getSubItems(@NonNull ItemData dataItem) {
        // The order and types match the registrations in initView.
        List<ItemData> subItems = new ArrayList<>();
        subItems.add(new DelegatingCommentData(dataItem, 6));
        subItems.add(new DelegatingCommentData(dataItem, 7));
        subItems.add(new DelegatingCommentData(dataItem, 3));
        return subItems;
    }

    @Override
    public void setData(ItemData data) {
        feedData = data;
        // Reports only when the item, its user info and that info's action are all present;
        // otherwise nothing is reported.
        if (data != null && data.getUserInfo() != null && data.getUserInfo().action != null) {
            ReportUtil2.reportAction(this, data.getUserInfo().action);
        }
    }

    @Override
    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    public void onClick(View view) {
        FeedOperateUtils.likeFeed(feedOperator, feedData, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public boolean onLongClick(View view) {
        FeedOperateUtils.handleFeedClick(feedOperator, feedData, view);
        // Returning true consumes the long press, so Android does not also deliver a click and
        // trigger the like.
        return true;
    }
}
