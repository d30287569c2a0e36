/*
 * Holds VR playback settings: monocular or binocular vision, damping, anti-dizziness, eye control,
 * and a string map of extra format parameters. Setting the vision type also overwrites the
 * anti-dizziness flag, so call setAntiDis after setVrVisonType if a different value is wanted.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.config;

import java.util.Map;

public class VRConfig {

    /**
     * 单目视觉
     */
    public static final int VISION_MONOCULAR = 1;

    /**
     * 双目视觉
     */
    public static final int VISION_BINOCULAR = 2;

    /**
     * vr视觉类型
     */
    private int VrVisonType = VISION_MONOCULAR;

    /**
     * 阻尼效果
     */
    private boolean isEnalbeGypsenor = true;

    /**
     * 防眩晕效果
     */
    private boolean isEnablbeAnti = false;

    /**
     * 眼球控制
     */
    private boolean isEnableEyeControl = false;

    /**
     * 自带的VR格式化参数
     */
    private Map<String, String> mVRConfigMap;

    /**
     * Binocular (2) turns anti-dizziness on; any other value, including monocular (1) or an
     * unknown number, turns it off.
     */
    public void setVrVisonType(int vrVisonType) {
        this.VrVisonType = vrVisonType;
        if (VrVisonType == VISION_BINOCULAR) {
            isEnablbeAnti = true;
        } else {
            isEnablbeAnti = false;
        }
    }


    public int getVrVisonType() {
        return VrVisonType;
    }

    public void setGypsenor(boolean enalbeGypsenor) {
        isEnalbeGypsenor = enalbeGypsenor;
    }

    public boolean isEnalbeGypsenor() {
        return isEnalbeGypsenor;
    }

    public void setAntiDis(boolean isEnablbeAnti) {
        this.isEnablbeAnti = isEnablbeAnti;
    }

    public boolean isAntiDis() {
        return isEnablbeAnti;
    }

    public void setEyeControl(boolean isEnableEyeControl) {
        this.isEnableEyeControl = isEnableEyeControl;
    }

    public boolean isEnableEyeCrtl() {
        return isEnableEyeControl;
    }

    public Map<String, String> getVRConfigMap() {
        return mVRConfigMap;
    }

    /**
     * Keeps the caller's map reference as given; null is accepted and later returned by
     * getVRConfigMap.
     */
    public void setVRConfigMap(Map<String, String> mVRConfigMap) {
        this.mVRConfigMap = mVRConfigMap;
    }
}
