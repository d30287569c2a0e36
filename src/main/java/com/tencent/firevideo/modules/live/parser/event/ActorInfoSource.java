/*
 * Event carrying an actor's profile and pick data, built from the callback object's nested content
 * object; its type 1 makes M3u8Manager pass it to onActorShow. Every field is set only in build
 * and is exposed through getters alone, so an instance does not change after building.
 */
package com.tencent.firevideo.modules.live.parser.event;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.live.parser.YooLiveM3u8ParserException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播信息上报
 */

public class ActorInfoSource implements Interactable {
    private String actorId;// 用户ID
    private String name;// 用户名字
    private String faceUrl;// 头像url

    private String actionUrl;

    private int maxTiming;
    private long pickCount;
    private String pickDataKey;

    /**
     * A null argument throws at once; otherwise all seven values are required, and any missing key
     * or value that cannot be read as the needed type raises JSONException, rethrown as
     * YooLiveM3u8ParserException with its message.
     */
    public static ActorInfoSource build(JSONObject jsonObject) throws YooLiveM3u8ParserException {
        if (null == jsonObject) {
            throw new YooLiveM3u8ParserException("null jsonObject");
        }

        try {
            LogUtils.logDebugFormat("YooLiveActorShowInfo", "build: jsonObject = %s", jsonObject.toString());

            // The fields sit one level deeper than in ActorDismissInfo, under content rather than
            // on the callback object itself.
            JSONObject jsonInfoObject = jsonObject.getJSONObject("content");
            ActorInfoSource liveInfo = new ActorInfoSource();
            liveInfo.actorId = jsonInfoObject.getString("actorId");
            liveInfo.name = jsonInfoObject.getString("name");
            liveInfo.faceUrl = jsonInfoObject.getString("faceUrl");
            liveInfo.maxTiming = jsonInfoObject.getInt("maxTiming");
            liveInfo.pickCount = jsonInfoObject.getLong("pickCount");
            liveInfo.pickDataKey = jsonInfoObject.getString("pickDataKey");
            liveInfo.actionUrl = jsonInfoObject.getString("actionUrl");

            LogUtils.logDebugFormat("M3U8Test", "        .YooLiveActorShowInfo.build: actorId = %s, name = %s, maxTiming = %d, pickCount = %d, pickDataKey = %s",
                    liveInfo.actorId,liveInfo.name,liveInfo.maxTiming,liveInfo.pickCount,liveInfo.pickDataKey);

            return liveInfo;
        } catch (JSONException e) {
            throw new YooLiveM3u8ParserException(e.getLocalizedMessage());
        }
    }

    public String getActorId() {
        return actorId;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getMaxTiming() {
        return maxTiming;
    }

    public long getPickCount() {
        return pickCount;
    }

    public String getPickDataKey() {
        return pickDataKey;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    @Override
    public String toString() {
        return "YooLiveActorShowInfo{" +
                "mActorId='" + actorId + '\'' +
                ", mName='" + name + '\'' +
                ", mFaceUrl='" + faceUrl + '\'' +
                ", mMaxTiming=" + maxTiming +
                ", mPickCount=" + pickCount +
                ", mPickDataKey='" + pickDataKey + '\'' +
                '}';
    }

    /**
     * 1 is the code that both the switch in M3u8Parser and the one in M3u8Manager use for this
     * event.
     */
    @Override
    public int getType() {
        return 1;
    }
}
