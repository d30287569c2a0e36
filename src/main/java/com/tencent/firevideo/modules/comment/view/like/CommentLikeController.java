/*
 * Keeps a like icon, a like animation and a count text in step with the like state of the bound
 * comment. The constructor wires clicks on the icon and count and registers with the
 * LikeCommentModel singleton. A click flips the state, either locally for items without an id or
 * through FeedOperateUtils.toggleLike. Model callbacks then refresh the views. The pendingLike
 * flag ties a callback to the controller's own click, so the animation plays only when the user
 * has just liked.
 */
package com.tencent.firevideo.modules.comment.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.model.LikeCommentModel;
import com.tencent.firevideo.modules.comment.utils.FeedOperateUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.view.CommentViewBase;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class CommentLikeController extends CommentViewBase implements HandledClickListener,
        LikeCommentModel.LikeCommentListener {

    /**
     * Resolved once, at class load; the instance fields below start from these values.
     */
    private static final int UNSELECTED_COLOR = ColorUtils2.getColor(R.color.j);
    private static final int SELECTED_COLOR = ColorUtils2.getColor(R.color.e);

    /**
     * Set by handleClick and read then cleared by the next updateLikeState. A true value marks the
     * change as this user's own action.
     */
    private boolean pendingLike = false;
    private ImageView likeIcon;
    private TxPAGView likeAnimView;
    private TextView likeCountView;

    private int unselectedTextColor = UNSELECTED_COLOR;
    private int selectedTextColor = SELECTED_COLOR;

    public CommentLikeController(ImageView likeIcon, TxPAGView likeAnimView, TextView
            likeCountView) {
        this.likeIcon = likeIcon;
        this.likeIcon.setOnClickListener(this);
        this.likeAnimView = likeAnimView;
        // Hides the animation view once playback ends, so the static icon shows again.
        this.likeAnimView.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setVisible(likeAnimView, false);
            }
        });
        this.likeCountView = likeCountView;
        this.likeCountView.setOnClickListener(this);
        // Subscribes to model updates; onLikeChanged filters them down to this controller's
        // comment.
        LikeCommentModel.getInstance().addListener(this);
    }

    @Override
    public void setData(ItemData comment) {
        // The superclass stores the item as data, which the callbacks and click handling read
        // later.
        super.setData(comment);
        updateView(comment, true);
    }

    /**
     * Every registered controller receives every change, so matching on the feed id keeps other
     * rows untouched.
     */
    @Override
    public void onLikeChanged(String commentId, boolean isLike) {
        NullSafe.ifPresent(data, comment -> {
            if (TextUtils.equals(commentId, comment.getFeedId())) {
                updateLikeState(isLike, comment);
            }
        });
    }

    /**
     * Example of an own like: justLike and isLike are both true, so the animation plays and
     * updateView gets false, which leaves the animation running. An own unlike takes the else
     * branch and hides it.
     */
    private void updateLikeState(boolean isLike, ItemData comment) {
        boolean justLike = pendingLike;
        pendingLike = false;
        if (justLike && isLike) {
            likeAnimView.setVisibility(View.VISIBLE);
            if (likeAnimView != null) {
                PAGFileInfo pagFileInfo =
                        new PAGFileInfo("global_like2.pag", R.drawable.hr);
                likeAnimView.playAnimation(pagFileInfo);
            }
        } else {
            ViewUtils.setVisible(likeAnimView, false);
        }
        updateView(comment, !justLike);
    }

    @Override
    public void onLikesLoaded() {
        NullSafe.ifPresent(data, comment -> {
            updateView(comment, true);
        });
    }

    /**
     * Example: with getLikeCount 99 and a liked comment, the count shows the formatted 100. When
     * hasLikeAnimPlayed is false, a running animation is left visible.
     */
    private void updateView(ItemData comment, boolean hasLikeAnimPlayed) {
        if (hasLikeAnimPlayed) {
            ViewUtils.setVisible(likeAnimView, false);
        }
        boolean isLiked = isLiked(comment);
        int likeIncr = isLiked ? 1 : 0;
        // The shown count includes the current user's like
        long likeCount = comment.getLikeCount() + likeIncr;
        likeIcon.setSelected(isLiked);
        likeCountView.setTextColor(isLiked ? selectedTextColor : unselectedTextColor);
        likeCountView.setText(StringFormatUtils.formatCountWithW(likeCount));

        // Deferred through FireApplication.post; reportLikeState reads likeIcon's selected state
        // when the posted task runs.
        FireApplication.post(() -> reportLikeState());
    }

    /**
     * The element id follows the icon's selected state, so a liked row reports comment_like and an
     * unliked row comment_unlike.
     */
    private void reportLikeState() {
        if (likeIcon.isSelected()) {
            ReportUtil2.reportElementId(likeCountView, "comment_like");
            ReportUtil2.setClickPolicy(likeCountView);
            ReportUtil2.reportElementId(likeIcon, "comment_like");
        } else {
            ReportUtil2.reportElementId(likeCountView, "comment_unlike");
            ReportUtil2.setClickPolicy(likeCountView);
            ReportUtil2.reportElementId(likeIcon, "comment_unlike");
        }
    }

    /**
     * A null item counts as unliked. Without a feed id the item's own flag decides; with one, the
     * model decides.
     */
    private boolean isLiked(@Nullable ItemData comment) {
        if (comment == null) {
            return false;
        }
        String commentId = comment.getFeedId();
        if (TextUtils.isEmpty(commentId)) {
            return comment.isLike();
        }
        return LikeCommentModel.getInstance().isLiked(commentId);
    }

    /**
     * The current state is read before the canOperate check. When that check fails, pendingLike
     * stays unchanged and nothing is sent.
     */
    @Override
    public void handleClick(View view) {
        if (view == likeIcon || view == likeCountView) {
            boolean isLiked = isLiked(data);
            if (!CommonHelper.canOperate()) {
                return;
            }
            pendingLike = true;
            NullSafe.ifPresent(data, comment -> {
                performLike(!isLiked, view, comment);
            });
        }
    }

    /**
     * Without an id, the state is stored on the item and the update is posted locally, bypassing
     * the model. With an id, the request goes through FeedOperateUtils, and this method leaves
     * the views untouched.
     */
    private void performLike(boolean isLike, View view, @NonNull ItemData comment) {
        if (TextUtils.isEmpty(comment.getFeedId())) {
            comment.setLike(isLike);
            // The posted update runs with pendingLike already true, so liking a local item plays
            // the animation just as a model callback would.
            FireApplication.post(() -> updateLikeState(isLike, comment));
        } else {
            FeedOperateUtils.toggleLike(feedOperator, comment, isLike, view);
        }
    }

    /**
     * ClickDispatcher receives this controller as the HandledClickListener. The click is reported
     * to VideoReportAgent after dispatch.
     */
    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
