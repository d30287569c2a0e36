package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * Plain holder pairing a list position with an action type string.
 */
public class TrackPositionInfo {
    public int position;
    public String actionType;

    public TrackPositionInfo(int position, String actionType) {
        this.position = position;
        this.actionType = actionType;
    }
}
