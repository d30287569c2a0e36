package com.tencent.qqlive.multimedia.tvkmonet.api;

/**
 * One picture effect the app asks the player for: 1 color-blindness correction, 2 super
 * resolution, 3 sticker, with the effect's parameters.
 */
public class TVKPlayerEffect {

    private final int mEffectType;
    private TVKEffectParam mEffectParam;

    public TVKPlayerEffect(int effectType) {
        mEffectType = effectType;
    }

    public int getEffectType() {
        return mEffectType;
    }

    public TVKEffectParam getEffectParam() {
        return mEffectParam;
    }

    public void setEffectParam(TVKEffectParam effectParam) {
        mEffectParam = effectParam;
    }

    /** The parameters of one kind of effect. */
    public abstract static class TVKEffectParam {
    }

    public static class TVKColorBlindnessParam extends TVKEffectParam {
        private final String mBlindnessMode;
        private final String mBlindnessResPath;

        public TVKColorBlindnessParam(String blindnessMode) {
            this(blindnessMode, null);
        }

        public TVKColorBlindnessParam(String blindnessMode, String blindnessResPath) {
            mBlindnessMode = blindnessMode;
            mBlindnessResPath = blindnessResPath;
        }

        public String getBlindnessMode() {
            return mBlindnessMode;
        }

        public String getBlindnessResPath() {
            return mBlindnessResPath;
        }
    }

    public static class TVKSuperResolutionParam extends TVKEffectParam {
        private final String mModelPath;

        public TVKSuperResolutionParam(String modelPath) {
            mModelPath = modelPath;
        }

        public String getModelPath() {
            return mModelPath;
        }
    }

    public static class TVKStickerParam extends TVKEffectParam {
        private final String mResPath;

        public TVKStickerParam(String resPath) {
            mResPath = resPath;
        }

        public String getResPath() {
            return mResPath;
        }
    }
}
