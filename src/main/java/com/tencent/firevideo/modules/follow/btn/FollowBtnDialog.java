/*
 * Overrides the unfollow confirmation of the text-style follow button so that it appears as a
 * common dialog fragment, built from a context kept by this class.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

/**
 * Description : dialog 类型关注按钮
 */
public class FollowBtnDialog extends FollowBtnStyleText {
    /**
     * Kept here because the dialog builder needs a Context; it holds the same one passed to the
     * superclass constructor.
     */
    private Context context;
    public FollowBtnDialog(Context context, LoginSource source, FollowBtnView wrapperView, View clickView) {
        super(context, source, wrapperView, clickView);
        this.context = context;
    }

    @Override
    protected void showUnfollowDialog() {
        // The positive button runs the inherited unfollowListener, and the negative button is
        // given a null listener.
        CommonDialogFragment.createBuilder(context).setMessage(MiscUtils.getStringSafe(R.string.cj))
                .setPositiveButton(MiscUtils.getStringSafe(R.string.he), unfollowListener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), null)
                .setNotifyPopup(true)
                .show();
    }
}
