/*
 * Checked exception thrown when no player backup list can be built, carrying an optional cause.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

/**
 * 播放器备份列表异常
 * 
 */

public class TVKPlayerListException extends Exception {
    public TVKPlayerListException(String s) {
        super(s);
    }

    public TVKPlayerListException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
