/*
 * Mutable layout values shared between a player and its caller: ManualPlayTelevisionPlayer writes
 * sizes here, and layoutApplied decides whether initPlayer copies height and top margin.
 */
package com.tencent.firevideo.modules.player.attachable.config;

public class PlayerLayoutConfig {
    public boolean layoutApplied; //是否已经应用了参数到视图上
    public int width;
    public int height;
    public int topMargin;
    public int leftMargin;
    public String coverUrl;
    public float aspectRatio;
    public int screenWidth;
    public int screenHeight;
    public boolean fullScreen;
    public int rightMargin;
    public int bottomMargin;
}
