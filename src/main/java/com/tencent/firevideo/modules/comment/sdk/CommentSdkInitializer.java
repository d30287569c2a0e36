/*
 * Connects the comment SDK to the app. It initialises CommentApp with the context, then installs a
 * config that overrides nothing, an account provider backed by LoginManager and UserProfileUtils,
 * a no-op callback, the view type mapper and the item builder. Every login request the provider
 * makes is tagged with LoginSource.COMMENT.
 */
package com.tencent.firevideo.modules.comment.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.comment.app.CommentAccountProvider;
import com.tencent.qqlive.comment.app.CommentApp;
import com.tencent.qqlive.comment.app.CommentConfig;

public class CommentSdkInitializer {
    public static void initialize(Context context) {
        CommentApp.init(context);
        CommentApp.setConfig(new CommentConfig() {});
        CommentApp.setAccountProvider(new CommentAccountProvider() {
            @Override
            public ActorInfo getActorInfo() {
                return UserProfileUtils.buildCurrentActorInfo();
            }

            @Override
            public void login(Context context) {
                LoginManager.getInstance().doLoginWithCallback(context, LoginSource.COMMENT);
            }

            @Override
            public void checkLogin(Context context, CommentAccountProvider.LoginCallback callback) {
                // The SDK callback runs only when requireLogin invokes the lambda. A null callback
                // is accepted and simply ignored.
                CommonHelper.requireLogin(context, LoginSource.COMMENT, () -> {
                    if (callback != null) {
                        callback.onLogin();
                    }
                });
            }

            @Override
            public boolean isSelf(UserInfo userInfo) {
                // Returns true only for a non-empty account id equal to the logged-in FireVideo
                // id. A null user, a null account or an empty id all give false.
                if (userInfo == null || userInfo.account == null) {
                    return false;
                }

                String accountId = userInfo.account.id;
                return !TextUtils.isEmpty(accountId) && accountId.equals(LoginManager.getInstance().getFireVideoId());
            }
        });

        CommentApp.setCallback(NoopCommentCallback.INSTANCE);
        CommentApp.setViewTypeProvider(CommentViewTypeMapper.getInstance());
        CommentApp.setItemBuilder(CommentItemFactory.getInstance());
    }
}
