/*
 * Static helpers that fill a board author's avatar and name from TelevisionBoard.user.userInfo,
 * and open that user's profile with fixed client data.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class TelevisionBoardUserHelper {
    public static void bindUserInfo(CommonHeadView avatarView, TextView nameView, TelevisionBoard board) {
        // Hidden first so a reused name view never keeps an old name; it becomes visible only for
        // a non-empty user name, while the avatar is set whenever userInfo exists.
        nameView.setVisibility(View.GONE);
        if (board != null
                && board.user != null
                && board.user.userInfo != null) {
            if (!TextUtils.isEmpty(board.user.userInfo.userName)) {
                nameView.setText(board.user.userInfo.userName);
                nameView.setVisibility(View.VISIBLE);
            }
            avatarView.setUserInfo(board.user.userInfo);
        }
    }

    public static void openUserProfile(Context context, TelevisionBoard board) {
        // board must not be null, since board.user is read directly here.
        UserProfileUtils.openActorAction(context, board.user, UserActionParamBuilder.createClientData("1", 6));
    }
}
