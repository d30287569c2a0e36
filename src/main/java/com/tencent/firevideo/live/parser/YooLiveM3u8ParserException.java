/*
 * Checked exception that carries only a text message and no cause.
 */
package com.tencent.firevideo.live.parser;

/**
 * 游直播M3U8的解析异常
 */

public class YooLiveM3u8ParserException extends Exception {
    public YooLiveM3u8ParserException(String message) {
        super(message);
    }
}
