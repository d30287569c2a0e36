/*
 * Base controller for the action bar under a television board: the like/attention, comment and
 * share buttons, their counts and the share-button animation. bindView must run first to look up
 * the views and create the attention, comment and share helpers. bindData then fills them from an
 * ONATelevisionBoard, with subclasses supplying bindContent, updateButtons, the attention
 * controller and extra share items. Clicks arrive through CommentClickListener and
 * ShareClickListener, and user actions are reported to a BottomBoardActionListener. The controller
 * is also a share host and ShareManager listener; it registers itself when the 209 item is chosen
 * and unregisters on each share outcome.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.InterestDislikeHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareReportParams;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.comment.utils.FeedCommentCountBinder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public abstract class BottomBoardController implements ShareController.ShareHost, ShareManager.ShareListener {

    public interface BottomBoardActionListener {
        void onAttentAction(int type, Action attentAction);
        void onShareAction(View view, Action posterAction);
        void onCommentAction(Action commentAction, boolean isPopupMode);
    }

    /**
     * The tvBoard of boardData; it is null-checked throughout because bindData still runs
     * bindContent when it is missing.
     */
    protected TelevisionBoard board;
    protected ONATelevisionBoard boardData;

    protected TextView countText;
    protected TXImageView posterImage;

    protected View attentContainer;
    protected View commentButton;
    protected View shareButton;

    protected AttentButtonController attentView;
    protected ShareAnimHelper shareAnimator;
    protected FeedCommentCountBinder commentBarView;

    protected ImageView iconView;
    protected TextView titleText;

    protected View rootView;

    private String reportId;

    /**
     * When it is missing, the attention, comment and share paths throw in debug builds and
     * otherwise skip the notification.
     */
    private BottomBoardActionListener actionListener;

    /**
     * Read by subclasses when building share items; set only by setShareEnabled and not reset by
     * bindData.
     */
    protected boolean shareEnabled;

    /**
     * The lookups run in this order because initAttentViews must find the icon, container and
     * title views before createAttentView uses them; a null root skips all of them.
     */
    public void bindView(ViewGroup rootView) {
        this.rootView = rootView;

        if (rootView == null) {
            return;
        }

        initAttentViews();

        initCommentView();

        initShareView();
    }

    public void setCommentCountEnabled(boolean countEnabled) {
        if (commentBarView == null) {
            return;
        }
        commentBarView.setCountEnabled(countEnabled);
    }

    public void updateCountTextColor(boolean byAttentStatus) {
        if (attentView == null) {
            return;
        }
        attentView.shouldUpdateCountTextColor(byAttentStatus);
    }

    public void updateCountTextVisible(boolean visible) {
        if (attentView == null) {
            return;
        }
        attentView.shouldUpdateCountTextVisible(visible);
    }

    /**
     * A null boardData is ignored. bindContent runs before the tvBoard check so subclasses set up
     * their views even without a board; the remaining steps need the board and read its share
     * item, comment info and attention info.
     */
    public void bindData(ONATelevisionBoard boardData, String reportId) {
        if (boardData == null) {
            return;
        }
        this.boardData = boardData;
        this.board = this.boardData.tvBoard;
        this.reportId = reportId;
        bindContent();

        TelevisionBoard televisionBoard = board;
        if (televisionBoard == null) {
            return;
        }
        bindAttent(reportId);
        bindCommentInfo(televisionBoard.commentInfo);
        setCountText(televisionBoard.shareItem == null ? 0 : televisionBoard.shareItem.shareCount);
        reportExposure();
        updateButtons();
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    /**
     * Focuses the share animator and refreshes its title and image from the board's share item;
     * hideAnimation and dismissAnimation both only drop the focus.
     */
    public void showAnimation() {
        NullSafe.ifPresent(shareAnimator, it -> it.setFocus(true));
        if (board != null && board.shareItem != null) {
            dispatchRedPacket(board.shareItem);
        }
    }

    public void hideAnimation() {
        NullSafe.ifPresent(shareAnimator, it -> it.setFocus(false));
    }

    public void dismissAnimation() {
        NullSafe.ifPresent(shareAnimator, it -> it.setFocus(false));
    }

    public void setAnimationProgress(float progress) {
        NullSafe.ifPresent(shareAnimator, it -> it.onProgress(progress));
    }

    /**
     * Counts of zero or below show a placeholder string instead of a number; for example, 0 shows
     * that string and 1500 shows "1500".
     */
    private void setCountText(long shareCount) {
        if (countText != null) {
            String string;
            if (shareCount <= 0) {
                countText.setText(R.string.bb);
            } else {
                string = String.valueOf(shareCount);
                countText.setText(string);
            }
        }
    }

    /**
     * Attaches the share item's report data to the share anchor for element reporting and gives
     * the same data to the animator; nothing is reported without a share item.
     */
    private void reportExposure() {
        if (board != null && board.shareItem != null) {
            PageReportData reportData = board.shareItem.pageData;

            ReportUtil2.reportElementParams(getShareAnchor(), ShareReportParams.buildReportParams(ShareReportParams.TYPE_NORMAL, reportData));

            NullSafe.ifPresent(shareAnimator, it -> it.setReportData(reportData));
        }
    }

    protected abstract void bindContent();

    protected abstract void updateButtons();

    /**
     * Subclasses may point share reporting at a different view than the share button.
     */
    protected View getShareAnchor() {
        return shareButton;
    }

    private TelevisionBoard getBoard() {
        return board;
    }

    private void initAttentViews() {
        iconView = rootView.findViewById(R.id.py);
        attentContainer = rootView.findViewById(R.id.pw);
        titleText = rootView.findViewById(R.id.pz);
        initAttentView();
    }

    /**
     * The controller comes from the subclass, and its animation size is 24dp converted to pixels.
     */
    protected void initAttentView() {
        AttentButtonController attentController = createAttentView();
        int pagSize = DensityUtils.dipToPx(FireApplication.getInstance(), 24.0f);
        attentController.setPagSize(pagSize);
        attentController.setOnAttentListener(new AttentButtonController.OnAttentClickListener() {
            @Override
            public void onAttentClicked(View v, int attentStatus) {
                // Only when the attention status is 0 and the user is logged in does a click focus
                // the share animator, refresh its title and image and schedule its start; other
                // clicks leave it alone.
                if (attentStatus == 0 && LoginManager.getInstance().isLogined()) {
                    LogUtils.logDebug("tag000_", "喜欢触发pop动画");
                    NullSafe.ifPresent(shareAnimator, animator -> animator.setFocus(true));
                    TelevisionBoard board = getBoard();
                    if (board != null && board.shareItem != null) {
                        dispatchRedPacket(board.shareItem);
                    }
                    NullSafe.ifPresent(shareAnimator, it -> it.postStart(3000));
                }
            }

            @Override
            public void onAttentPerformed(View view, int attentStatus) {
                // Status 1 maps to action type 2; every other status maps to type 1.
                int actionType = 1;
                if (attentStatus == 1) {
                    actionType = 2;
                }

                if (actionListener != null) {
                    actionListener.onAttentAction(actionType, getPosterAction());
                } else {
                    if (DebugConfig.isDebugEnabled()) {
                        throw new RuntimeException("BottomControllerClickListener is not implemented");
                    }
                }
            }
        });
        attentView = attentController;
    }

    /**
     * The title is always updated; the image is set from the superscript URL only when that URL is
     * non-empty and both the animator and the poster image exist.
     */
    private void dispatchRedPacket(ShareItem shareItem) {
        String title = ShareAnimHelper.getShareTitle(shareItem);
        NullSafe.ifPresent(shareAnimator, it -> it.setTitle(title));
        String uri = ShareUtils.getSuperscriptUrl(shareItem);
        if (TextUtils.isEmpty(uri)) {
            LogUtils.logDebug("BottomBroadViewController", "未下发活动红包uri");
            return;
        }

        NullSafe.ifPresent(shareAnimator, outerIt -> NullSafe.ifPresent(posterImage, innerIt -> outerIt.setImage(innerIt, uri)));
    }

    protected void initCommentView() {
        commentButton = rootView.findViewById(R.id.q0);
        TextView tvCount = rootView.findViewById(R.id.q2);
        ImageView iconComment = rootView.findViewById(R.id.q1);

        // The count text shows a default string until bindData passes comment info to the binder.
        tvCount.setText(MiscUtils.getStringSafe(R.string.c0));
        commentBarView = new FeedCommentCountBinder(tvCount, iconComment);
        commentButton.setOnClickListener(new CommentClickListener(this));
        commentBarView.setIcons(R.drawable.k0,
                R.drawable.i7);
    }

    final void onCommentClick(View commentButton) {
        openComment();
    }

    /**
     * Detail pages get the comment action directly with popup mode false. Any other route opens
     * the comment popup and tells the listener with popup mode true only if the popup actually
     * opened. The comment interaction is reported in both cases once the action has a URL.
     */
    private void openComment() {
        Action action = board != null && board.commentInfo != null ? board.commentInfo.action : null;
        if (action == null || TextUtils.isEmpty(action.url)) {
            return;
        }
        if (actionListener == null && DebugConfig.isDebugEnabled()) {
            throw new RuntimeException("BottomControllerClickListener is not implemented");
        }
        if (TelevisionBoardUtils.isDetailPage(ActionManager.getRoutePath(action.url))) {
            if (actionListener != null) {
                actionListener.onCommentAction(action, false);
            }
        } else {
            // The flag is appended to the board's own action URL, so the contains check keeps
            // repeated clicks from adding it twice.
            if (!action.url.contains("&commentPopupShouldShowClose=1")) {
                action.url += "&commentPopupShouldShowClose=1";
            }
            boolean openComment = CommentPopupRouter.getInstance().open(AppUiUtils.getActivity(rootView), action.url, null);
            if (openComment && actionListener != null) {
                actionListener.onCommentAction(action, true);
            }
        }
        InteractionReporter.reportComment(reportId, CommonHelper.getTelevisionVid(board));
    }

    private void initShareView() {
        countText = rootView.findViewById(R.id.q6);
        shareButton = rootView.findViewById(R.id.q3);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    public View getCommentButton() {
        return commentButton;
    }

    public View getShareButton() {
        return shareButton;
    }

    public View getAttentContainer() {
        return attentContainer;
    }

    private void bindCommentInfo(CommentInfo commentInfo) {
        commentBarView.setCommentInfo(commentInfo);
    }

    /**
     * Attention info and the video id are bound only when present, but the page identifier is
     * always set.
     */
    private void bindAttent(String pageIdentifier) {
        TelevisionBoard board = getBoard();
        if (board != null && board.attentInfo != null) {
            attentView.bindAttentItem(board.attentInfo);
            attentView.setVid(board.videoData.vid);
        }
        attentView.setPageIdentifier(pageIdentifier);
    }

    private Action getPosterAction() {
        TelevisionBoard board = getBoard();
        return board != null && board.poster != null ? board.poster.action : null;
    }

    @NonNull
    protected abstract AttentButtonController createAttentView();

    protected abstract ShareDialogConfig buildShareConfig(View shareButton, ShareDialogConfig config);

    /**
     * The config gets copy link, the board's share icons and the poster's element data before the
     * subclass adds its custom items. Without a share item the method returns before the action
     * listener is told, so the listener only hears about shares that were actually started.
     */
    public void onShareClick(View shareButton) {
        ShareDialogConfig config = createShareConfig();
        config.showCopyLink = true;
        TelevisionBoardUtils.updateShareIcons(board, config);
        applyElementData(config);

        ShareDialogConfig fillConfig = buildShareConfig(shareButton, config);

        if (board != null && board.shareItem != null) {
            ShareController controller = new ShareController(getPosterAction(), "type", String.valueOf(6));
            controller.withParams(board, fillConfig, board.shareItem, ShareDialogConfig.ShareSource.TYPE_PLAYER_CINEMA_BOARD) // 上报参数
                    .share(fillConfig, this, null, board.shareItem);
        } else {
            return;
        }
        if (actionListener != null) {
            actionListener.onShareAction(shareButton, getPosterAction());
        } else {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("BottomControllerClickListener is not implemented");
            }
        }
    }

    protected ShareDialogConfig createShareConfig() {
        return new ShareDialogConfig();
    }

    private void applyElementData(ShareDialogConfig config) {
        if (board != null) {
            if (board.poster != null) {
                if (board.poster.action != null) {
                    config.setReportData(board.poster.action.elementData);
                }
            }
        }
    }

    @Override
    public Activity getShareContext() {
        // Unlike BoardShareDialog, this host supplies no activity of its own.
        return null;
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        ShareItem shareItem = board == null ? null : board.shareItem;
        if (shareItem == null) {
            return null;
        }

        // Selecting the 209 item registers this controller with ShareManager so that it receives
        // the share outcome callbacks below.
        if (icon.getId() == 209) {
            ShareManager.getInstance().addListener(this);
        }

        ShareData data = new ShareData(shareItem);

        data.setExtraFlags(3);
        data.setShareUrl(getBoardId());
        // The board id is also stored as the content tail so onShareSuccess can match a result to
        // this board.
        data.setContentTail(getBoardId());
        data.setExtraInfo(data.getShareUrl());
        data.setCopyLinkVisible(true);
        data.setKvList(board != null ? board.extraInfo : null);
        data.setSourceInfo(getShareScene(), shareItem.shareDataKey);
        data.setSingleTitle(reportId);

        return data;
    }

    /**
     * Subclasses override this to report a different source scene; 0 is the default.
     */
    protected int getShareScene() {
        return 0;
    }

    /**
     * Returns null when no board is bound.
     */
    private String getBoardId() {
        String vid = null;
        if (board != null) {
            vid = CommonHelper.getTelevisionVid(board);
        }
        return vid;
    }

    public void setActionListener(BottomBoardActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public boolean reportShare(int reportType, ShareIcon clickIcon, String cdnPoster, String qrPoster, List extraPosters) {
        return ShareFallback.shouldInterceptShare(this, reportType, clickIcon, cdnPoster, qrPoster, extraPosters);
    }

    @Override
    public void onShareSuccess(int shareId, ShareData shareData) {
        // Follow-ups run only when the content tail equals this board's id, as stored by
        // getShareData. Item 209 opens the dislike prompt, 210 performs a click on the attention
        // icon and 211 opens comments. The listener is removed afterwards whether or not the ids
        // matched.
        if (shareData != null && TextUtils.equals(shareData.getContentTail(), getBoardId())) {
            switch (shareId) {
                case 209:
                    if (rootView != null) {
                        new InterestDislikeHelper().showDislike(ActivityListManager.getTopActivity(), board, shareData);
                    }
                    break;
                case 210:
                    if (attentView != null && iconView != null) {
                        attentView.onClick(iconView);
                    }
                    break;
                case 211:
                    openComment();
                    break;
                default:
                    break;
            }
        }
        ShareManager.getInstance().removeListener(this);
    }

    /**
     * Each remaining outcome only unregisters, ending the registration made in getShareData.
     */
    @Override
    public void onShareFailed(int shareId, int errCode) {
        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public void onShareCanceled(int shareId) {
        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public void onShareClosed() {
        ShareManager.getInstance().removeListener(this);
    }
}
