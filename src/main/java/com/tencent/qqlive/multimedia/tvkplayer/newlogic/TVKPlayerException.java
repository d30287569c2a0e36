/*
 * Checked exception for player wrapper failures, carrying a message and an optional cause.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

/**
 *
 * 	播放器内部异常
 *
 */
public class TVKPlayerException extends Exception{

    public TVKPlayerException(String s) {
        super(s);
    }

    public TVKPlayerException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
