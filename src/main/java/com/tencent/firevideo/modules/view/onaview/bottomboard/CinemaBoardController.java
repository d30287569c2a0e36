/*
 * Cinema variant of the bottom board: it creates the share animator and poster image lazily, shows
 * or hides the comment and like buttons from the board's ban flags, uses a NewLikeAttentController
 * for attention and adds its own items to the share panel.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.attent.widget.NewLikeAttentController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.qqlive.share.ui.ShareIcon;

public class CinemaBoardController extends BottomBoardController {

    @Override
    protected void bindContent() {
        // The animator and poster image are created only on the first bind and reused when the
        // same controller is bound to other data.
        shareButton.setVisibility(View.VISIBLE);
        if (shareAnimator == null) {
            shareAnimator = new ShareAnimHelper(rootView.findViewById(R.id.q4),
                    (BaseShareAnimView) rootView.findViewById(R.id.q7),
                    shareButton);
        }
        if (posterImage == null) {
            posterImage = (TXImageView) rootView.findViewById(R.id.q8);
        }
    }

    @Override
    protected void updateButtons() {
        // Each banned feature hides its button, and the button is shown again when data without
        // the ban is bound.
        boolean shouldShowCommentButton = !TelevisionBoardUtils.isCommentBanned(board);
        AppUiUtils.setVisible(commentButton, shouldShowCommentButton);
        boolean shouldShowAttentButton = !TelevisionBoardUtils.isLikeBanned(board);
        AppUiUtils.setVisible(attentContainer, shouldShowAttentButton);
    }

    @Override
    @NonNull
    protected AttentButtonController createAttentView() {
        return new NewLikeAttentController(rootView.getContext(),
                titleText,
                iconView,
                "",
                attentContainer);
    }

    @Override
    protected ShareDialogConfig buildShareConfig(View shareButton, ShareDialogConfig config) {
        config.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));

        // Items are added in the order 202, 209, 201, 205. The board's author gets 202, 201 and
        // 205, while any other user gets 202 and 201, plus 209 when sharing is enabled.
        boolean isCurrentUser = UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(board.user));

        if (!isCurrentUser && shareEnabled) {
            config.addCustomItem(new ShareIcon(209, R.drawable.mo, MiscUtils.getStringSafe(R.string.lc)));
        }

        config.addCustomItem(new ShareIcon(201, R.drawable.h5, MiscUtils.getStringSafe(R.string.j9)));

        if (isCurrentUser) {
            config.addCustomItem(new ShareIcon(205, R.drawable.mn, MiscUtils.getStringSafe(R.string.d3)));
        }

        return config;
    }

}
