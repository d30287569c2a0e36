package com.tencent.firevideo.modules.player;

/**
 * 播放器错误: the error code, the http (or sub) code, the position where it happened, and the
 * player's detail text and extra data.
 */
public class PlayerError {

    private final int errorCode;
    private final int httpCode;
    private final int position;
    private final String detail;
    private final Object extra;

    public PlayerError(int errorCode, int httpCode, int position, String detail, Object extra) {
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.position = position;
        this.detail = detail;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getPosition() {
        return position;
    }

    public String getDetail() {
        return detail;
    }

    public Object getExtra() {
        return extra;
    }
}
