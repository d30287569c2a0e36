package com.tencent.firevideo.modules.player;

/**
 * 播放器UI类型
 */
public enum UIType {
    /**
     * Each constant carries a fixed manual-play flag, passed at declaration and returned by
     * isManualPlay.
     */
    Television(false),
    ManualPlayTelevision(true),
    VideoUnlockTelevision(true),
    Ins(false),
    VideoDetail(true),
    Cinema(true),
    AttentRecommend(false),
    YooLive(true),
    FireLive(true),
    TrackBottom(true),
    Track(false),
    TemplatePreview(true),
    Interact(true), // 交互视频流
    TeenagerManualPlayTelevision(true);

    private final boolean manualPlay;

    UIType(boolean manualPlay) {
        this.manualPlay = manualPlay;
    }

    public boolean isManualPlay() {
        return manualPlay;
    }


}
