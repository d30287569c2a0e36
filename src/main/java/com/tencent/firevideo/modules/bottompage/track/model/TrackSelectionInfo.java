package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * Plain holder for one selectable track entry: index, label and userClicked flag.
 */
public class TrackSelectionInfo {
    public int index;
    public String label;
    public boolean userClicked;

    public TrackSelectionInfo(int index, String label, boolean userClicked) {
        this.index = index;
        this.label = label;
        this.userClicked = userClicked;
    }
}
