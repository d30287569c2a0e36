/*
 * Event for an actor leaving, built from the callback object with the single required field
 * actorId read directly from it, unlike the nested content used by ActorInfoSource; its type 2 is
 * what M3u8Manager maps to onActorDismiss.
 */
package com.tencent.firevideo.modules.live.parser.event;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.live.parser.YooLiveM3u8ParserException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播消失
 */

public class ActorDismissInfo implements Interactable {
    private String actorId;

    public static ActorDismissInfo build(JSONObject jsonObject) throws YooLiveM3u8ParserException {
        try {
            ActorDismissInfo dismissInfo = new ActorDismissInfo();
            // A missing actorId raises JSONException, rethrown as YooLiveM3u8ParserException,
            // which in M3u8Parser abandons the rest of that batch.
            dismissInfo.actorId = jsonObject.getString("actorId");

            LogUtils.logDebugFormat("M3U8Test",
                    "        .YooLiveActorDismissInfo.build: actorId = %s",
                    dismissInfo.actorId);

            return  dismissInfo;
        } catch (JSONException e) {
            throw new YooLiveM3u8ParserException(e.getLocalizedMessage());
        }

    }

    public String getActorId() {
        return actorId;
    }

    @Override
    public String toString() {
        return "YooLiveActorDismissInfo{" +
                "mActorId='" + actorId + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 2;
    }
}
