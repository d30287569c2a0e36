/*
 * Specializes the bottom board controller for a board with a tag row and two possible share
 * entries: a standalone share view and the inherited share button. bindView looks up the extra
 * views, and bindData switches between the tag text and the tag layout. bindContent picks which
 * share entry is visible and which views hold the share animation and the poster image. It caches
 * that choice in lastShareDisplayType, which getShareAnchor reads, while buildShareConfig reads
 * the display type from the board data to pick the custom items of the share dialog.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.attent.widget.CountAttentController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.share.ui.ShareIcon;

public class ShareBoardView extends BottomBoardController {
    private View shareView;
    private LinearLayout tagLayout;
    private TextView tagText;
    /**
     * Display type last applied by bindContent. It starts at -1, which matches no real type, so
     * the first bindContent with UI info always configures the share entries.
     */
    private int lastShareDisplayType = -1;

    @Override
    public void bindView(ViewGroup root) {
        super.bindView(root);

        shareView = root.findViewById(R.id.q9);
        tagLayout = root.findViewById(R.id.a90);
        tagText = root.findViewById(R.id.a92);

    }

    @Override
    public void bindData(ONATelevisionBoard data, String reportKey) {
        super.bindData(data, reportKey);

        // Only the first tag is shown. If that entry is null, neither view's visibility is
        // touched, so whatever the previous bind left stays visible.
        if (data.bottomTagList != null && data.bottomTagList.size() > 0) {
            IconTagText bottomTag = data.bottomTagList.get(0);
            if (bottomTag != null) {
                tagText.setText(bottomTag.text);
                tagText.setOnClickListener(new TagClickListener(this, bottomTag));
                tagText.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.GONE);
            }
        } else {
            tagText.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    final void onTagClicked(IconTagText bottomTag, View v) {
        ActionManager.doAction2(bottomTag.action, tagText.getContext());
    }

    @Override
    protected void bindContent() {
        // Skips the rebuild when the type is unchanged, so the animator and poster image are not
        // recreated on every bind. The default branch writes 0 back into the data before it is
        // cached, so an unknown type such as 5 is treated as 0 on later binds and hits the cache.
        if (boardData.boardUIInfo != null && lastShareDisplayType != boardData.boardUIInfo.shareDisplayType) {
            // Unknown display types fall back to 0, which shows both share entries
            switch (boardData.boardUIInfo.shareDisplayType) {
                // Type 1 shows only the inherited share button; its animator and poster use the
                // same views as the default branch.
                case 1:
                    shareView.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                    shareAnimator = new ShareAnimHelper(rootView.findViewById(R.id.q4), (BaseShareAnimView) rootView.findViewById(R.id.q7), shareButton);
                    posterImage = (TXImageView) rootView.findViewById(R.id.q8);
                    break;
                // Type 2 shows only the standalone share view, with its own animation and poster
                // views; getShareAnchor returns this view for this type.
                case 2:
                    shareView.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    shareAnimator = new ShareAnimHelper(rootView.findViewById(R.id.q_), (BaseShareAnimView) rootView.findViewById(R.id.qa), shareView);
                    posterImage = (TXImageView) rootView.findViewById(R.id.qb);
                    break;
                default:
                    boardData.boardUIInfo.shareDisplayType = 0;
                    shareView.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    shareAnimator = new ShareAnimHelper(rootView.findViewById(R.id.q4), (BaseShareAnimView) rootView.findViewById(R.id.q7), shareButton);
                    posterImage = (TXImageView) rootView.findViewById(R.id.q8);
                    break;
            }
            lastShareDisplayType = boardData.boardUIInfo.shareDisplayType;
        }
    }

    @Override
    protected void updateButtons() {
        // Hides commentButton or attentContainer when TelevisionBoardUtils reports the matching
        // ban for the current board.
        AppUiUtils.setVisible(commentButton, !TelevisionBoardUtils.isCommentBanned(board));
        AppUiUtils.setVisible(attentContainer, !TelevisionBoardUtils.isLikeBanned(board));
    }

    @Override
    protected View getShareAnchor() {
        // Only type 2 moves the anchor to the standalone view, matching the animator that
        // bindContent built for that type.
        if (lastShareDisplayType == 2)
            return shareView;
        return super.getShareAnchor();
    }

    @NonNull
    @Override
    protected AttentButtonController createAttentView() {
        return new CountAttentController(rootView.getContext(), titleText, iconView, "", attentContainer);
    }

    @Override
    protected void initAttentView() {
        super.initAttentView();

        attentView.requestShowSmallAttendText(true, 7, 99999L);
    }

    @Override
    protected void initCommentView() {
        super.initCommentView();

        commentBarView.requestShowSmallCommentText(true, 7, 99999L);
    }


    @Override
    protected ShareDialogConfig buildShareConfig(View v, ShareDialogConfig shareDialogConfig) {
        // Types 1 and 2 have a single share entry, so every dialog gets custom item 202 plus the
        // element items. With type 0, or with no UI info, the result depends on which entry was
        // tapped.
        if (boardData.boardUIInfo != null && boardData.boardUIInfo.shareDisplayType != 0) {
            shareDialogConfig.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
            return applyElementData(shareDialogConfig);
        }

        // In type 0, tapping the standalone view drops the platform list and shows only the
        // element items, while tapping the share button keeps the platforms and adds item 202.
        if (v.getId() == R.id.q9) {
            shareDialogConfig.clearPlatforms();
            shareDialogConfig = applyElementData(shareDialogConfig);
        } else {
            shareDialogConfig.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
        }
        return shareDialogConfig;
    }

    private ShareDialogConfig applyElementData(ShareDialogConfig shareDialogConfig) {
        // isMine is false when board is null, so a missing board yields item 209 (if shareEnabled)
        // and item 201, but never item 205. Items are added in the order 209, 201, 205.
        boolean isMine = board != null && UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(board.user));
        if (!isMine && shareEnabled) {
            shareDialogConfig.addCustomItem(new ShareIcon(209, R.drawable.mo, MiscUtils.getStringSafe(R.string.lc)));
        }
        shareDialogConfig.addCustomItem(new ShareIcon(201, R.drawable.h5, MiscUtils.getStringSafe(R.string.j9)));
        if (isMine) {
            shareDialogConfig.addCustomItem(new ShareIcon(205, R.drawable.mn, MiscUtils.getStringSafe(R.string.d3)));
        }
        return shareDialogConfig;
    }

}
