package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * Plain holder pairing a list position with a tab id.
 */
public class TrackPositionInfo {
    public int position;
    public String tabId;

    public TrackPositionInfo(int position, String tabId) {
        this.position = position;
        this.tabId = tabId;
    }
}
