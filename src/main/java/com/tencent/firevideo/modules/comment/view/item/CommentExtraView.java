/*
 * Inflates a layout that holds a time label and shows an item's time as relative text. setData
 * remembers the last item and reformats only when a different instance arrives. Binding and
 * controller queries go through CommentViewHelper, with this view as the target.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewHelper;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;

public class CommentExtraView extends RelativeLayout implements CommentView {

    /**
     * The last item shown. It is compared by reference so that binding the same object again does
     * no work.
     */
    private ItemData commentData;
    private TextView timeView;
    private CommentActions feedOperator;

    public CommentExtraView(Context context) {
        super(context);
        init(context);
    }

    public CommentExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.e9, this);
        timeView = findViewById(R.id.rh);
    }

    @Override
    public void setData(ItemData data) {
        // A null item leaves the old time in place. The same instance passed twice does nothing,
        // but an equal yet distinct instance is bound again.
        if (data != null && commentData != data) {
            this.commentData = data;
            bindTime(data);
        }
    }

    private void bindTime(ItemData data) {
        showTime(data.getTime());
    }

    private void showTime(long timestamp) {
        // getTime is divided by 1000 before formatting, so it is read as milliseconds and the
        // formatter gets seconds. For example, 1500000 becomes 1500.
        String timeStr = StringFormatUtils.formatRelativeTime(timestamp / 1000);
        timeView.setText(timeStr);
    }

    @Override
    public void setFeedOperator(CommentActions operator) {
        this.feedOperator = operator;

    }

    @Override
    public void bindData(ItemData data) {
        CommentViewHelper.bindData(this, data);
    }

    @Override
    public void bindFeedOperator(CommentActions operator) {
        CommentViewHelper.bindFeedOperator(this, operator);
    }

    @Override
    public void forEachController(CollectionUtils.Consumer action) {
        CommentViewHelper.forEachController(this, action);
    }

    @Override
    public Collection getControllers() {
        return CommentViewHelper.getControllers(this);
    }
}
