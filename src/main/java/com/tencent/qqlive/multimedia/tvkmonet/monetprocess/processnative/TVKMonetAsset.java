package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * One asset (a source of frames) of a monet composition, as the native engine returns it.
 */
public class TVKMonetAsset {
}
