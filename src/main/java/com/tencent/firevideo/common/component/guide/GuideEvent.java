package com.tencent.firevideo.common.component.guide;

/** A step of a guide was taken down: pages that show the guide's next step take it from here. */
public class GuideEvent {
    private final String guideKey;
    private final int step;

    public GuideEvent(String guideKey, int step) {
        this.guideKey = guideKey;
        this.step = step;
    }

    public String getGuideKey() {
        return guideKey;
    }

    public int getStep() {
        return step;
    }
}
