package com.tencent.qqlive.comment.login;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.comment.app.CommentApp;

public class CommentUserHelper {

    /**
     * The logged-in user, as the author of comments posted from this device.
     */
    public static ActorInfo getLoginUser() {
        return CommentApp.getAccountProvider().getActorInfo();
    }
}
