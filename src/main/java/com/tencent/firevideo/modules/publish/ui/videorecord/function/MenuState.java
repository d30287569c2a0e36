package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * What the record page's menus share: whether a menu is shown, the chosen aspect ratio, whether
 * the controls take taps, the publish scene, and the shortest and longest recording (ms).
 */
public class MenuState {
    public boolean shown;
    public float aspectRatio;
    public boolean controlEnabled = true;
    public int scene;
    public long minDurationMs;
    public long maxDurationMs;
}
