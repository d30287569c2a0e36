/*
 * Static helpers for ActorInfo protocol objects: null-guarded comparisons by account id or pick
 * key, a validity check, and building or filling an ActorInfo from an ActorInfoSource.
 * createActorInfo builds the nested objects that fillActorInfo writes into, so fillActorInfo falls
 * back to it when it is given no instance.
 */
package com.tencent.firevideo.modules.live;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

public class ActorInfoUtils {

    /**
     * False unless both actors have a non-null userInfo and account at every level; only then are
     * the two account ids compared.
     */
    public static boolean isSameActor(ActorInfo actorInfo1, ActorInfo actorInfo2) {
        return actorInfo1 != null
                && actorInfo1.userInfo != null
                && actorInfo1.userInfo.account != null
                && actorInfo2 != null
                && actorInfo2.userInfo != null
                && actorInfo2.userInfo.account != null
                && MiscUtils.objectsEqual(actorInfo1.userInfo.account.id, actorInfo2.userInfo.account.id);
    }

    public static boolean isSameActorId(ActorInfo actorInfo, String actorId) {
        return actorInfo != null
                && actorInfo.userInfo != null
                && actorInfo.userInfo.account != null
                && MiscUtils.objectsEqual(actorInfo.userInfo.account.id, actorId);
    }

    /**
     * Valid needs a non-empty account id, a non-empty pick key, and at least one of face image URL
     * or user name; for example, an actor with only a name and no face URL still passes.
     */
    public static boolean isValidActor(ActorInfo actorInfo) {
        return actorInfo != null
                && actorInfo.userInfo != null
                && actorInfo.userInfo.account != null
                && !MiscUtils.isEmpty(actorInfo.userInfo.account.id)
                && actorInfo.pickInfo != null
                && !MiscUtils.isEmpty(actorInfo.pickInfo.pickKey)
                && (!MiscUtils.isEmpty(actorInfo.userInfo.faceImageUrl) || !MiscUtils.isEmpty(actorInfo.userInfo.userName));
    }

    public static ActorInfo createActorInfo() {
        final ActorInfo actorInfo = new ActorInfo();
        actorInfo.userInfo = new UserInfo();
        actorInfo.userInfo.account = new AccountInfo();
        actorInfo.pickInfo = new PickInfo();
        actorInfo.pickInfo.pickScence = new PickScence();
        actorInfo.action = new Action();
        return actorInfo;
    }

    /**
     * A passed actorInfo is updated in place and returned; it must already have userInfo, account
     * and pickInfo, because only action is recreated when missing. source is dereferenced without
     * a check.
     */
    public static ActorInfo fillActorInfo(ActorInfo actorInfo, ActorInfoSource source) {
        if (actorInfo == null) {
            actorInfo = createActorInfo();
        }

        actorInfo.userInfo.account.id = source.getActorId();
        actorInfo.userInfo.faceImageUrl = source.getFaceUrl();
        actorInfo.userInfo.userName = source.getName();
        actorInfo.pickInfo.pickKey = source.getPickDataKey();
        actorInfo.pickInfo.count = source.getPickCount();
        if (actorInfo.action == null) {
            actorInfo.action = new Action();
        }
        actorInfo.action.url = source.getActionUrl();

        return actorInfo;
    }

    public static boolean isSamePickKey(ActorInfo acotrInfo, String pickKey) {
        return acotrInfo != null
                && acotrInfo.pickInfo != null
                && MiscUtils.objectsEqual(pickKey, acotrInfo.pickInfo.pickKey);
    }

    /**
     * False when either pick or its scene is missing or either key is empty; otherwise both the
     * scene value and the key must match, so the same key in two different scenes is not the same
     * pick.
     */
    public static boolean isSamePick(PickInfo pickInfo1, PickInfo pickInfo2) {
        if (pickInfo1 == null || pickInfo2 == null
                || TextUtils.isEmpty(pickInfo1.pickKey)
                || TextUtils.isEmpty(pickInfo2.pickKey)
                || pickInfo1.pickScence == null || pickInfo2.pickScence == null) {
            return false;
        }
        return pickInfo1.pickScence.scence == pickInfo2.pickScence.scence
                && pickInfo1.pickKey.equals(pickInfo2.pickKey);
    }
}
