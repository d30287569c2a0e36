/*
 * Reads display fields from an actor's user info, returning an empty string instead of null
 * whenever the actor, its user info or the field itself is missing, so callers can put the result
 * straight into text.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;

/**
 * 用户在赛道中的信息: ActorInfo
 */

public class ActorInfoUtils {

    public static String getAccountId(ActorInfo actorInfo) {
        String userId = "";
        if (actorInfo != null && actorInfo.userInfo != null) {
            UserInfo userInfo = actorInfo.userInfo;
            // The account gets its own null check because the id sits one level deeper than the
            // other fields read here.
            if (userInfo.account != null) {
                userId = StringUtils2.nullToEmpty(userInfo.account.id);
            }
        }
        return userId;
    }

    public static String getUserName(ActorInfo actorInfo) {
        String userName = "";
        if (actorInfo != null && actorInfo.userInfo != null) {
            UserInfo userInfo = actorInfo.userInfo;
            userName = StringUtils2.nullToEmpty(userInfo.userName);
        }
        return userName;
    }

    /**
     * Joins the text of every user tag with the separator 、 and adds none after the last tag, so
     * tags A, B and C give A、B、C; an empty or missing tag list gives an empty string.
     */
    public static String getUserTagsText(ActorInfo actorInfo) {
        String applyUser = "";
        if (actorInfo != null && actorInfo.userInfo != null ) {
            UserInfo userInfo = actorInfo.userInfo;
            if(!MiscUtils.isEmpty(userInfo.userTags)){
                StringBuffer sb = new StringBuffer();
                ArrayList<IconTagText> applyList = userInfo.userTags;
                for (int i = 0; i < applyList.size(); i++) {
                    IconTagText tag = applyList.get(i);
                    if (i == (MiscUtils.size(applyList) - 1)) {
                        sb.append(tag.text);
                    } else {
                        sb.append(tag.text).append("、");
                    }
                }
                // Trim strips only whitespace at the two ends of the joined text and leaves the
                // separators between tags in place.
                applyUser = sb.toString().trim();
            }
        }
        return applyUser;
    }

    public static String getFaceImageUrl(ActorInfo actorInfo) {
        String faceImageUrl = "";
        if (actorInfo != null && actorInfo.userInfo != null) {
            UserInfo userInfo = actorInfo.userInfo;
            faceImageUrl = StringUtils2.nullToEmpty(userInfo.faceImageUrl);
        }
        return faceImageUrl;
    }

}
