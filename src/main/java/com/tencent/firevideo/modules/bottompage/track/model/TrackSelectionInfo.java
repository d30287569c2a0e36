package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * Plain holder for one selectable track entry: index, label and enabled flag.
 */
public class TrackSelectionInfo {
    public int index;
    public String label;
    public boolean enabled;

    public TrackSelectionInfo(int index, String label, boolean enabled) {
        this.index = index;
        this.label = label;
        this.enabled = enabled;
    }
}
