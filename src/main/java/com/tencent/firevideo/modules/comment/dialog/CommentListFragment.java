/*
 * Concrete comment list for the replies of one feed, using a CommentFeedPresenter and an
 * anonymous-mode ReplyCommentHelper; instances are built from explicit keys or from a URI query.
 * After the base setup it can paint a background, and it wires a dismiss button that removes the
 * fragment from its parent, adds item spacing and sets report ids. When the root view is an
 * AnimationRelativeLayout, content switches wait until its animation ends. After each successful
 * refresh the loaded feed and its key go to the reply helper, so new replies target that feed;
 * isAtTop exposes the scroll position to the container.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.decoration.SpacingItemDecoration;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.AnimationListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.UriUtils2;
import com.tencent.firevideo.modules.comment.adapter.CommentFeedPresenter;
import com.tencent.firevideo.modules.comment.view.AnimationRelativeLayout;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.Map;

/**
 * 二级评论弹脱
 */
public class CommentListFragment extends BaseCommentFragment<CommentFeedPresenter> {

    private static final String BG_ARG_KEY = "SET_BG";

    public static CommentListFragment newInstance(String dataKey, String postDataKey, String commentId,
                                                  boolean noBg) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = buildArguments(dataKey, postDataKey, commentId, -1);
        // With noBg, null is stored instead of the marker, so the equality check in onViewCreated
        // fails and no background is set. Container id -1 makes attachment previews popups.
        bundle.putString(BG_ARG_KEY, noBg ? null : BG_ARG_KEY);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommentListFragment newInstanceFromUri(String uri, boolean noBg) {
        String dataKey = null;
        String postDataKey = null;
        String commentId = null;
        // When parseQuery returns null, all three values stay null; a key absent from the query
        // also gives null.
        Map<String, String> map = ActionManager.parseQuery(uri);
        if (map != null) {
            dataKey = map.get("dataKey");
            postDataKey = map.get("postDataKey");
            commentId = map.get("commentId");
        }
        return newInstance(dataKey, postDataKey, commentId, noBg);
    }

    @Override
    protected CommentFeedPresenter createAdapter() {
        return createFeedPresenter();
    }

    @Override
    protected CommentHelper createCommentHelper() {
        ReplyCommentHelper helper = new ReplyCommentHelper(this);
        helper.setAnonymousMode(true);
        return helper;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after the base class, which has already called the helper's prepare.
        super.onViewCreated(view, savedInstanceState);

        if (BG_ARG_KEY.equals(NullSafe.mapNonNull(getArguments(), bundle -> bundle.getString(BG_ARG_KEY)))) {
            //noinspection deprecation
            view.setBackgroundColor(getResources().getColor(R.color.n));
        }

        View mDismiss = view.findViewById(R.id.ph);
        mDismiss.setOnClickListener(new DismissClickListener(this));

        ONARecyclerView mRecyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        mRecyclerView.setForbidStopNestedScrollWhenSettling(true);
        mRecyclerView.setResetScrollOffsetWhenNestedScrolling(true);

        SpacingItemDecoration decoration = new SpacingItemDecoration(mRecyclerView.getAdapter(), false);
        // Adds 7.5 dp, converted to pixels, as the only non-zero offset for every item.
        decoration.setOffsets(0, 0, DensityUtils.dipToPx(getContext(), 7.5f), 0);
        mRecyclerView.addItemDecoration(decoration);

        ReportUtil2.setPageId(view, "page_comment_list");

        // While the root animates, showContent only records the request; the end callback replays
        // the latest one through the base method, which skips the animating check.
        if (view instanceof AnimationRelativeLayout) {
            ((AnimationRelativeLayout) view).setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    if (pendingUpdate) {
                        pendingUpdate = false;
                        CommentListFragment.super.showContent(pendingVisibility);
                    }
                }
            });
        }


    }

    final void dismissParent(View v) {
        // Without a parent fragment nothing happens; otherwise this fragment is removed from the
        // parent's child manager with exit animations.
        NullSafe.ifPresent(getParentFragment(), parent -> parent.getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.a2, R.anim.a3)
                .remove(CommentListFragment.this)
                .commit());
    }

    protected CommentFeedPresenter createFeedPresenter() {
        return new CommentFeedPresenter(dataKey, postDataKey);
    }

    @Override
    public void onFooterRefreshing() {
        super.onFooterRefreshing();
        // 上报
        commentHelper2.reportUserAction("0", "0", 100901);
    }

    @Override
    public void onPageChanged(int errCode, boolean isRefresh, boolean hasNextPage, boolean isEmpty, int scrollTarget, int commentToShow) {
        super.onPageChanged(errCode, isRefresh, hasNextPage, isEmpty, scrollTarget, commentToShow);
        if (errCode == 0) {
            scrollToTopIfNeeded(scrollTarget);
            // Only a successful refresh updates the helper, so later createCommentModel calls
            // locate replies at feed.dataKey instead of the argument key.
            if (isRefresh && commentHelper2 instanceof ReplyCommentHelper) {
                ((ReplyCommentHelper) commentHelper2).setFeed(adapter.getFeed());
                commentHelper2.setCommentId(adapter.getFeedKey());
            }
        }
    }

    private void scrollToTopIfNeeded(int scrollTarget) {
        // Only scrollTarget 1 triggers scrollByOffset(0, 0, true); any other value leaves the
        // position unchanged.
        if (scrollTarget == 1) {
            refreshView.scrollByOffset(0, 0, true);
        }
    }

    @Override
    public String getPageId() {
        return "10005002";
    }

    @Override
    public String getPageExtra() {
        return UriUtils2.encodeOrEmpty(dataKey);
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * Animation state shared by the AnimationListener and showContent; pendingVisibility keeps
     * only the latest request, so a true followed by a false during one animation applies false.
     */
    private boolean animating;
    private boolean pendingUpdate;
    private boolean pendingVisibility;

    @Override
    protected void showContent(boolean show) {
        if (animating) {
            pendingUpdate = true;
            pendingVisibility = show;
        } else {
            pendingUpdate = false;
            super.showContent(show);
        }
    }

    public boolean isAtTop() {
        // A hidden list, or one with no children, counts as being at the top.
        if (refreshView.getVisibility() != View.VISIBLE) {
            return true;
        }

        ONARecyclerView recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) {
            return true;
        }
        int childAdapterPosition = recyclerView.getChildAdapterPosition(firstView);

        int headerViewsCount = recyclerView.getHeaderViewsCount();

        Rect margin = new Rect();
        recyclerView.getDecoratedBoundsWithMargins(firstView, margin);

        // At the top when the first visible child is a header, or is the first real item with its
        // decorated top, margins included, at 0. Example: with one header, first position 1 and
        // top 0 gives true, while top -20 gives false.
        return childAdapterPosition < headerViewsCount
                || childAdapterPosition == headerViewsCount && margin.top == 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eq;
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.vk;
    }

    @Override
    protected int getTipsViewId() {
        return R.id.vl;
    }

    @Override
    protected int getPublishBarId() {
        return R.id.vi;
    }
}
