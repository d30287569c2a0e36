/*
 * Names the UI styles a player can report through IFirePlayerInfo.getUiType.
 */
package com.tencent.firevideo.player;

public enum UIType {
    Television,
    Ins,
    Album,
    Cinema,
    AttentRecommend,
    YooLive,
    YooLiveDetail,
}
