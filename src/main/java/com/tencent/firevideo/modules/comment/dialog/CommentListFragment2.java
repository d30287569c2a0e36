/*
 * Shows the comment list inside the comment dialog and supplies the layout, view ids and
 * CommentSummaryPresenter adapter its base class needs. On attach it binds a CommentListListener
 * from its parent fragment, or its activity when it has none. After each page load with errCode 0
 * it sends the listener the summary and the current comment id, updates the shared comment count,
 * scrolls as requested, and on a refresh re-reads the comment id. The parent dialog calls isAtTop
 * to decide when a drag should move the sheet instead of the list.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.adapter.BaseCommentPresenter;
import com.tencent.firevideo.modules.comment.adapter.CommentSummaryPresenter;
import com.tencent.firevideo.modules.comment.utils.CommentCountManager;
import com.tencent.firevideo.modules.view.decoration.LinearSpacingDecoration;
import com.tencent.firevideo.protocol.qqfire_jce.CommentSummaryInfo;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class CommentListFragment2 extends BaseCommentFragment {

    private boolean isAuto;
    private CommentListListener listener;

    @Override
    protected BaseCommentPresenter createAdapter() {
        return createCommentAdapter();
    }

    /**
     * Adds the auto flag to the base arguments, where R.id.vc is passed along with the keys and
     * comment id; readArguments reads the flag back.
     */
    public static CommentListFragment2 newInstance(String dataKey, String postDataKey, String commentId, boolean isAuto) {
        CommentListFragment2 listFragment = new CommentListFragment2();
        Bundle arguments = buildArguments(dataKey, postDataKey, commentId, R.id.vc);
        arguments.putBoolean("isAuto", isAuto);
        listFragment.setArguments(arguments);
        return listFragment;
    }

    public interface CommentListListener {
        void onSummaryChanged(CommentSummaryInfo summaryInfo);

        void onCommentIdChanged(String commentId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is preferred over the activity; if neither implements
        // CommentListListener, listener stays null and all notifications are skipped.
        Object listener = getParentFragment();
        if (listener == null) {
            listener = getActivity();
        }
        bindListener(listener);
    }

    @Override
    protected CommentHelper createCommentHelper() {
        return new CommentListPresenter(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        isAuto = arguments.getBoolean("isAuto");
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        ((ONARecyclerView) refreshView.getRefreshableView())
                .addItemDecoration(new LinearSpacingDecoration(DensityUtils.dipToPx(getContext(), 12f)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ei;
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.sa;
    }

    @Override
    protected int getTipsViewId() {
        return R.id.id;
    }

    @Override
    protected int getPublishBarId() {
        return R.id.s_;
    }

    private void bindListener(Object listener) {
        if (listener instanceof CommentListListener) {
            this.listener = (CommentListListener) listener;
        }
    }

    public boolean isAtTop() {
        // A hidden list counts as at the top so the sheet can still be dragged.
        if (refreshView.getVisibility() != View.VISIBLE) {
            return true;
        }
        final ONARecyclerView recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        boolean shouldIntercept = true;
        // With no child laid out the list counts as at the top. Example with one header: first
        // child at position 0 gives true; position 1 with top 0 gives true; position 1 with top
        // -20 gives false.
        View child = recyclerView.getChildAt(0);
        if (child != null) {
            int adapterPosition = recyclerView.getChildAdapterPosition(child);
            // True when the list is scrolled to its top: a header is visible or the first item sits at the top edge
            shouldIntercept = adapterPosition < recyclerView.getHeaderViewsCount()
                    || adapterPosition == recyclerView.getHeaderViewsCount() && child.getTop() == 0;
        }
        return shouldIntercept;
    }

    /**
     * The result must be a CommentSummaryPresenter, since onPageChanged casts the adapter to that
     * type.
     */
    protected CommentSummaryPresenter createCommentAdapter() {
        return new CommentSummaryPresenter(dataKey, postDataKey, isAuto);
    }

    @Override
    public void onFooterRefreshing() {
        super.onFooterRefreshing();
        commentHelper2.reportUserAction("0", "0", 100901);
    }

    @Override
    public void onPageChanged(int errCode, boolean isRefresh, boolean hasNextPage, boolean isEmpty,
                              int scrollTarget, int commentToShow) {
        super.onPageChanged(errCode, isRefresh, hasNextPage, isEmpty, scrollTarget, commentToShow);
        // Only errCode 0 updates summary, count, scroll and comment id.
        if (errCode == 0) {
            CommentSummaryInfo summaryInfo = ((CommentSummaryPresenter) adapter).getSummaryInfo();
            // 通知主评和标题
            NullSafe.ifPresent(listener, (c) -> c.onSummaryChanged(summaryInfo));
            // 刷新更新数量
            CommentCountManager.getInstance().updateCommentCount(dataKey, summaryInfo != null ? summaryInfo.commentCount : 0);
            // 滚动到指定位置
            scrollToPosition(scrollTarget, commentToShow);
            // 如果是刷新数据
            if (isRefresh) {
                // The comment id is re-read from the adapter only on refresh. The listener below
                // still gets the current id after every page with errCode 0.
                commentHelper2.setCommentId(((CommentSummaryPresenter) adapter).getCommentKey());
                // An empty list after a refresh opens the publish dialog with argument 1; an empty
                // later page does not.
                if (isEmpty) {
                    showPublishDialog(1);
                }
            }
            NullSafe.ifPresent(listener, (c) -> c.onCommentIdChanged(commentHelper2.getCommentId()));
        }
    }

    private void scrollToPosition(int scrollTarget, int commentToShow) {
        // Target 2 scrolls to commentToShow, target 1 to position 0, and any other target leaves
        // the list where it is.
        int s = -1;
        if (scrollTarget == 2) {
            s = commentToShow;
        } else if (scrollTarget == 1) {
            s = 0;
        }
        if (s != -1) {
            refreshView.getRefreshableView().smoothScrollToPosition(s);
        }
    }

}
