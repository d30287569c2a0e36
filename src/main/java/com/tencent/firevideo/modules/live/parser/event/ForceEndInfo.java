/*
 * Data-free end-of-live event; build ignores its argument, and type 3 leads M3u8Manager to call
 * onForceEnd.
 */
package com.tencent.firevideo.modules.live.parser.event;

import org.json.JSONObject;

public class ForceEndInfo implements Interactable {
    /**
     * 强行结束比赛
     */
    public static ForceEndInfo build(JSONObject jsonObject) {
        return new ForceEndInfo();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String toString() {
        return "YooLiveForceEndInfo{}";
    }
}
