/*
 * Declares two boolean strategy queries, with no implementation here.
 */
package com.tencent.firevideo.imagelib.config;

public interface StrategyCallback {

    boolean loadGifCoverOnly();

    boolean loadFirstFrame();

}
