/*
 * Static checks on comment rows: whether a row's author is the logged-in user, whether it has a
 * nonzero level, and whether its feed id is empty, plus access to the LoginManager singleton. A
 * null row makes each check false.
 */
package com.tencent.qqlive.comment.ui;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.comment.base.UserInfoUtils;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.utils.BaseUtils;

public class CommentUtils {
    public static ActorInfo getActorInfo(ItemData itemData) {
        return itemData == null ? null : itemData.getUserInfo();
    }

    public static boolean isItemActorSelf(ItemData itemData) {
        // A null row gives a null actor, which isSelfActor turns into false.
        return isSelfActor(getActorInfo(itemData));
    }

    /**
     * True only for a non-null actor whose userInfo is the logged-in account.
     */
    public static boolean isSelfActor(ActorInfo actorInfo) {
        return actorInfo != null && isSelfUser(actorInfo.userInfo);
    }

    public static boolean isSelfUser(UserInfo userInfo) {
        return UserInfoUtils.isSelf(userInfo);
    }

    public static boolean hasIndex(ItemData itemData) {
        // Level 0 counts as having no index; a row at level 2 returns true.
        return itemData != null && itemData.getLevel() != 0;
    }

    public static boolean hasNoFeedId(ItemData itemData) {
        // A null row gives false here even though it has no feed id.
        return itemData != null && BaseUtils.isEmpty(itemData.getFeedId());
    }

    public static LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
