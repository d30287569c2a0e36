package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * One effect of the monet process, as the native process reads it: its type and parameters.
 */
public class TVKMonetEffect {
    public int mEffectType;
    public int mEffectParamSize;
    public TVKMonetEffectParam[] mEffectParam;
}
