package com.tencent.firevideo.modules.publish.ui.view.sectionseekbar;

/**
 * One section of a SectionSeekBar; length is in the seek bar's progress units.
 */
public class SectionItem {
    public int length;

    public SectionItem(int length) {
        this.length = length;
    }
}
