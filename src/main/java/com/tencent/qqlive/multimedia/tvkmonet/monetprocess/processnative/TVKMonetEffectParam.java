package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * One parameter of a monet effect, as the native process reads it: key and value, fixed or
 * key-framed.
 */
public class TVKMonetEffectParam {
    public String mParamKey;
    public String mStrValue;
    public boolean isKeyFrameValue;
    public int mKeyFrameSize;
}
