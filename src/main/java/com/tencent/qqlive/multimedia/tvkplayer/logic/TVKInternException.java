package com.tencent.qqlive.multimedia.tvkplayer.logic;

/**
 * A player failure inside the library, with the error code the player reports for it.
 */
public class TVKInternException extends RuntimeException {

    private final int mErrCode;

    public TVKInternException(int errCode, String msg) {
        super(msg);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrDetail() {
        return getMessage();
    }
}
