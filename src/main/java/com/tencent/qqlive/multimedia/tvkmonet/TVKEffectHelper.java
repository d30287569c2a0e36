/*
 * Converts one player-facing TVKPlayerEffect into the TVKMonetEffect structure the processing
 * layer takes, choosing the type code and building a key/value parameter array from the effect's
 * typed parameter object. TVKPlayerProcess calls createMonetEffect once per entry of its effect
 * list whenever it rebuilds the effect array for a composition layer. Every parameter built here
 * carries one string value with key-frame data switched off.
 */
package com.tencent.qqlive.multimedia.tvkmonet;

import com.tencent.qqlive.multimedia.tvkmonet.api.TVKPlayerEffect;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetEffect;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetEffectParam;

/**
 * Holds no state; only the static conversion lives here.
 */
public class TVKEffectHelper {
    /**
     * 创建Monet Effect结构体，不支持的类型返回null
     */
    public static TVKMonetEffect createMonetEffect(TVKPlayerEffect playerEffect) {
        // A null input gives null, the same result as an unsupported type.
        if (null == playerEffect) {
            return null;
        }
        // 生成TVKMonetEffect，填入数据
        TVKMonetEffect mMonetEffect = new TVKMonetEffect();
        // Player type 1 maps to color blindness, 2 to super resolution and 3 to the group type
        // with a sticker path; each case casts getEffectParam() to the matching nested param
        // class, so a param of any other class throws ClassCastException.
        switch (playerEffect.getEffectType()) {
            case 1:
                mMonetEffect.mEffectType = TVKMonetEffectDef.TYPE_COLOR_BLINDNESS;
                TVKPlayerEffect.TVKColorBlindnessParam colorBlindParam =
                        (TVKPlayerEffect.TVKColorBlindnessParam) playerEffect.getEffectParam();
                // Only the TRITANOPIA mode also passes a resource path, so it gets two parameters
                // in the order mode then path; any other mode gets the mode alone, and
                // mEffectParamSize always equals the array length.
                if (colorBlindParam.getBlindnessMode().equals("TRITANOPIA")) {
                    mMonetEffect.mEffectParamSize = 2;
                    mMonetEffect.mEffectParam = new TVKMonetEffectParam[2];

                    mMonetEffect.mEffectParam[0] = new TVKMonetEffectParam();
                    mMonetEffect.mEffectParam[0].mParamKey = TVKMonetEffectDef.EFFECT_COLOR_BLINDNESS_MODE;
                    mMonetEffect.mEffectParam[0].mStrValue = colorBlindParam.getBlindnessMode();
                    // The value is a single plain string rather than a key-frame sequence, so the
                    // key-frame count is 0.
                    mMonetEffect.mEffectParam[0].isKeyFrameValue = false;
                    mMonetEffect.mEffectParam[0].mKeyFrameSize = 0;

                    mMonetEffect.mEffectParam[1] = new TVKMonetEffectParam();
                    mMonetEffect.mEffectParam[1].mParamKey = TVKMonetEffectDef.EFFECT_COLOR_BLINDNESS_PATH;
                    mMonetEffect.mEffectParam[1].mStrValue = colorBlindParam.getBlindnessResPath();
                    mMonetEffect.mEffectParam[1].isKeyFrameValue = false;
                    mMonetEffect.mEffectParam[1].mKeyFrameSize = 0;

                } else {
                    mMonetEffect.mEffectParamSize = 1;
                    mMonetEffect.mEffectParam = new TVKMonetEffectParam[1];
                    mMonetEffect.mEffectParam[0] = new TVKMonetEffectParam();
                    mMonetEffect.mEffectParam[0].mParamKey = TVKMonetEffectDef.EFFECT_COLOR_BLINDNESS_MODE;
                    mMonetEffect.mEffectParam[0].mStrValue = colorBlindParam.getBlindnessMode();
                    mMonetEffect.mEffectParam[0].isKeyFrameValue = false;
                    mMonetEffect.mEffectParam[0].mKeyFrameSize = 0;
                }
                break;
            case 2:
                mMonetEffect.mEffectType = TVKMonetEffectDef.TYPE_SUPER_RESOLUTION;
                mMonetEffect.mEffectParamSize = 1;
                mMonetEffect.mEffectParam = new TVKMonetEffectParam[1];
                mMonetEffect.mEffectParam[0] = new TVKMonetEffectParam();
                // Super resolution sends only the model path; the mode key defined for it is not
                // written here.
                mMonetEffect.mEffectParam[0].mParamKey = TVKMonetEffectDef.EFFECT_SUPER_RESOLUTION_PATH;
                TVKPlayerEffect.TVKSuperResolutionParam superParam = (TVKPlayerEffect.TVKSuperResolutionParam) playerEffect
                        .getEffectParam();
                mMonetEffect.mEffectParam[0].mStrValue = superParam.getModelPath();
                mMonetEffect.mEffectParam[0].isKeyFrameValue = false;
                mMonetEffect.mEffectParam[0].mKeyFrameSize = 0;
                break;
            case 3:
                mMonetEffect.mEffectType = TVKMonetEffectDef.TYPE_ST_GROUP;
                mMonetEffect.mEffectParamSize = 1;
                mMonetEffect.mEffectParam = new TVKMonetEffectParam[1];
                mMonetEffect.mEffectParam[0] = new TVKMonetEffectParam();
                mMonetEffect.mEffectParam[0].mParamKey = TVKMonetEffectDef.EFFECT_ST_STICKER_PATH;
                TVKPlayerEffect.TVKStickerParam stickerParam = (TVKPlayerEffect.TVKStickerParam) playerEffect
                        .getEffectParam();
                mMonetEffect.mEffectParam[0].mStrValue = stickerParam.getResPath();
                mMonetEffect.mEffectParam[0].isKeyFrameValue = false;
                mMonetEffect.mEffectParam[0].mKeyFrameSize = 0;
                break;
            // Any other type returns null instead of a half-filled effect, so the caller's array
            // gets a null slot for it.
            default:
                return null;
        }

        return mMonetEffect;
    }


}
