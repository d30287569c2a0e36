/*
 * Converts JSON objects from page scripts into jce entity classes: pick, share, user, relation and
 * actor data. Optional fields use optString or optInt, so absent keys become empty strings or 0.
 * createActorInfo is the strict entry point: it builds the user and relation parts and returns
 * null unless both are usable. In debug builds it shows a toast when a required value is missing.
 */
package com.tencent.qqlive.video_native_impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.component.toast.ToastUtils;
import com.tencent.firevideo.common.global.config.DebugFlags;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import org.json.JSONObject;

/**
 * 与js交互时使用的json格式与jce实体类的转换
 */

public class JsJsonUtil {
    /**
     * {
     * "pickKey": "x000513pria",
     * "trend": 1,
     * "count": 3,
     * "pickScence": {
     * "activityId": "a_31380",
     * "optionId": "option_10",
     * "pid": "p_4649",
     * "scence": 1,
     * "trackId": "track_0001",
     * "timeDimId": "",
     * }
     * }
     *
     * @return PickInfo
     */
    public static PickInfo createPickInfo(@NonNull JSONObject json) {
        // trend and count default to 0 when absent or not numeric.
        PickInfo pickInfo = new PickInfo();
        pickInfo.pickKey = json.optString("pickKey");
        pickInfo.trend = json.optInt("trend");
        pickInfo.count = json.optInt("count");

        // The pickScence object must be present, because its fields are read without a null check.
        JSONObject picksceneJson = json.optJSONObject("pickScence");
        PickScence pickScence = new PickScence();
        pickScence.activityId = picksceneJson.optString("activityId");
        pickScence.optionId = picksceneJson.optString("optionId");
        pickScence.pid = picksceneJson.optString("pid");
        pickScence.scence = picksceneJson.optInt("scence");
        pickScence.trackId = picksceneJson.optString("trackId");
        pickScence.timeDimId = picksceneJson.optString("timeDimId");
        pickInfo.pickScence = pickScence;
        return pickInfo;
    }

    /**
     * {
     * "shareUrl": "http://share.example/video.html",
     * "shareTitle": "猩球崛起_1080P",
     * "shareSubtitle": "但猴子始终还是猴子~~",
     * "shareImgUrl": "http://img.example/share.png",
     * "shareSingleTitle": "我在视频App分享了一个视频给你",
     * "shareContent": "但猴子始终还是猴子~~",
     * "shareContentTail": "想了解更多，快来点击下载“视频App”"
     * }
     *
     * @return ShareItem
     */
    public static ShareItem createShareItem(@NonNull JSONObject json) {
        ShareItem shareItem = new ShareItem();
        // Every share field is optional; a missing key yields an empty string.
        shareItem.shareUrl = json.optString("shareUrl");
        shareItem.shareTitle = json.optString("shareTitle");
        shareItem.shareSubtitle = json.optString("shareSubtitle");
        shareItem.shareImgUrl = json.optString("shareImgUrl");
        shareItem.shareSingleTitle = json.optString("shareSingleTitle");
        shareItem.shareContent = json.optString("shareContent");
        shareItem.shareContentTail = json.optString("shareContentTail");
        return shareItem;
    }

    /**
     * {
     * "faceImageUrl":"http://img.example/avatar.png",
     * "userName":"示例用户",
     * "account":{
     * "type":1,
     * "id":11111111111"}
     * }
     * @return UserInfo
     */
    public static UserInfo createUserInfo(@NonNull JSONObject userInfoJson) {
        UserInfo userInfo = new UserInfo();
        userInfo.faceImageUrl = userInfoJson.optString("faceImageUrl");
        userInfo.userName = userInfoJson.optString("userName");

        // account is assigned only when the nested object exists. createActorInfo relies on this
        // to reject users without an account.
        JSONObject accountJson = userInfoJson.optJSONObject("account");
        if (accountJson != null) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.type = accountJson.optInt("type");
            // The id is taken as text, whether the JSON holds it as a string or as a number.
            accountInfo.id = accountJson.optString("id");
            userInfo.account = accountInfo;
        }
        return userInfo;
    }

    /**
     * {
     * "relationKey": "<relation-key>",
     * "fromMe": 1,
     * "toMe":0
     * }
     *
     * @return RelationItem 可能为null
     */
    @Nullable
    public static RelationItem createRelationItem(@NonNull JSONObject relationInfoJson) {
        // fromMe is mandatory and is read with getInt, which throws when the key is missing or not
        // numeric; that case returns null. A null argument also lands in the catch, since calling
        // optString on it throws, so createActorInfo can pass optJSONObject's result directly.
        RelationItem relationItem = new RelationItem();
        try {
            relationItem.relationKey = relationInfoJson.optString("relationKey");
            relationItem.fromMe = relationInfoJson.getInt("fromMe");
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                ToastUtils.showToast("relationKey or fromMe is null");
            }
            return null;
        }
        // toMe is optional and defaults to 0.
        relationItem.toMe = relationInfoJson.optInt("toMe", 0);
        return relationItem;
    }

    /**
     * Returns null for a null input, for a user without an account or with an empty account id,
     * and for a missing or invalid relationItem. Example: {userInfo:{account:{id:"42"}}} with no
     * relationItem passes the user check but returns null after createRelationItem.
     */
    @Nullable
    public static ActorInfo createActorInfo(@Nullable JSONObject actorInfoJson) {
        if (actorInfoJson == null) {
            return null;
        }
        UserInfo userInfo;

        ActorInfo actorInfo1 = new ActorInfo();
        JSONObject userInfoJson = actorInfoJson.optJSONObject("userInfo");
        userInfo = userInfoJson != null ? JsJsonUtil.createUserInfo(userInfoJson) : null;
        if (userInfo == null || userInfo.account == null || TextUtils.isEmpty(userInfo.account.id)) {
            if (DebugFlags.isDebug()) {
                ToastUtils.showToast("null userId");
            }
            return null;
        }
        actorInfo1.userInfo = userInfo;
        actorInfo1.relationItem = JsJsonUtil.createRelationItem(actorInfoJson.optJSONObject("relationItem"));
        if (actorInfo1.relationItem == null) {
            return null;
        }
        return actorInfo1;
    }
}
