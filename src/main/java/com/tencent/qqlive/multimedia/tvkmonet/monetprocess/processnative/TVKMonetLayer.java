package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * One layer of a monet composition, as the native engine returns it.
 */
public class TVKMonetLayer {
    public int mLayerId;
}
