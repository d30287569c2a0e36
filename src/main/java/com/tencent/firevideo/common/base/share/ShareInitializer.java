/*
 * Sets up the share library for the app. initShare registers a host that supplies the top activity
 * and a loading-dialog UI. It then passes ShareConfig the app name, sync times, app credentials
 * with scopes, platform keys with scopes and a redirect address, and the debug logging flag.
 * ShareLoadingDialog adapts a LoadingDialogFragment to the library's ShareDialog interface.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ui.ShareDialog;

public class ShareInitializer {

    public static void initShare() {
        ShareConfig.ShareHost shareHost = new ShareConfig.ShareHost() {
            @Override
            public Activity getCurrentActivity() {
                return ActivityListManager.getTopActivity();
            }

            @Override
            public ShareDialog getShareUi(Context context) {
                // Uses the given context when it is a FragmentActivity and falls back to the top
                // activity otherwise, so a non-activity context still gets a dialog.
                FragmentActivity activity;
                if (context instanceof FragmentActivity) {
                    activity = (FragmentActivity) context;
                } else {
                    activity = ActivityListManager.getTopActivity();
                }
                return new ShareLoadingDialog(activity);
            }
        };
        ShareConfig.init(FireApplication.getInstance(), "火锅视频", shareHost);
        ShareConfig.setSyncTimes(1600001327L, 1L);
        //分享初始化接口
        ShareConfig.setAppCredentials("YOUR_WECHAT_APP_ID", "snsapi_userinfo,snsapi_friend," +
                "snsapi_timeline");
        ShareConfig.setPlatformKeys("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // Library logging follows the app's debug flag.
        ShareConfig.setLoggingEnabled(DebugConfig.isDebugEnabled());
    }


    /**
     * Wraps one LoadingDialogFragment built in the constructor; show, dismiss and isShowing all
     * act on that same instance.
     */
    private static class ShareLoadingDialog implements ShareDialog {
        private LoadingDialogFragment dialog;
        private FragmentActivity activity;

        ShareLoadingDialog(FragmentActivity activity) {
            this.activity = activity;
            dialog = LoadingDialogFragment.newBuilder(activity)
                    .create();
        }

        @Override
        public void show() {
            // Nothing is shown for a missing or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dialog.show(activity.getSupportFragmentManager(), "ShareProgress");
        }

        @Override
        public void dismiss() {
            // A dialog that was never added has no fragment manager, so dismiss is only called
            // once it is attached.
            if (dialog.getFragmentManager() != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
        }

        @Override
        public boolean isShowing() {
            // Counts the dialog as showing while its fragment is added, whether or not its window
            // is visible.
            return dialog.isAdded();
        }
    }

}
