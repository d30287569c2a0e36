/*
 * Blocks a user after login and confirmation. reportDislike checks that it got an Activity and a
 * non-empty user id, then requireLogin gates a confirmation dialog. The dialog's positive button
 * unfollows the user and submits a dislike through the shared model. The model's response reaches
 * blockResponseListener, which hands off to onBlockResult to unregister, show a toast and, on
 * success, finish the stored activity.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.share.request.ContentDislikeModel;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.protocol.qqfire_jce.ContentDislikeResponse;
import com.tencent.qqlive.model.AbstractModel;

public class DislikeHelper {

    /**
     * Set by reportDislike and read by onBlockResult, which finishes this activity after a
     * successful block.
     */
    private Activity activity;
    private ContentDislikeModel blockModel = new ContentDislikeModel();

    /**
     * Registered on each confirm and removed again in onBlockResult, so it only listens while a
     * request is pending.
     */
    private AbstractModel.IModelListener<ContentDislikeResponse> blockResponseListener = (model, errCode,
            cookies, response) -> {
        LogUtils.logDebug("dev_DislikeHelper", "mBlockResponseListener errCode " + errCode);
        onBlockResult(blockModel, errCode);
    };

    public void reportDislike(Context context, String userId) {
        // A non-Activity context crashes debug builds and is only logged otherwise.
        if (!(context instanceof Activity)) {
            LogUtils.logDebug("dev_DislikeHelper", "非法参数");
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("reportDislike");
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            LogUtils.logDebug("dev_DislikeHelper", "reportDislike exception param userId = " + userId);
            return;
        }

        // Kept in the field so the asynchronous result handler can close the screen.
        activity = (Activity) context;
        doBlock(activity, userId);
    }


    private void doBlock(Activity activity, String userId) {
        LogUtils.logDebug("dev_DislikeHelper", "doBlock");
        CommonHelper.requireLogin(activity, LoginSource.SHARE, () -> {
            showBlockDialog(activity, userId);
        });
    }

    private void showBlockDialog(Activity activity, String userId) {
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            FollowManager.getInstance().setFollow(userId, false);
            blockModel.register(blockResponseListener);
            // The first argument is 1 here and no tag list is sent, while InterestDislikeHelper
            // passes 0 with the chosen tags.
            blockModel.submitDislike(1, userId, null);
        };

        CommonDialogFragment.createBuilder(activity).setMessage("拉黑TA后，将不再推荐TA的视频")
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * errCode 0 counts as success; any other value shows the failure toast and leaves the activity
     * open.
     */
    private void onBlockResult(ContentDislikeModel model, int errCode) {
        model.unregister(blockResponseListener);
        if (errCode == 0) {
            ToastHelper.show("已经帮你拉黑这个人啦!");
            if (activity != null) {
                activity.finish();
            }
        } else {
            ToastHelper.show("拉黑失败了，等会再试吧");
        }
    }


}
