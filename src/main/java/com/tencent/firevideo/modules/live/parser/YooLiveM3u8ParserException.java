/*
 * Checked exception signalling a tag, payload or event field that cannot be parsed.
 */
package com.tencent.firevideo.modules.live.parser;

public class YooLiveM3u8ParserException extends Exception {

    public YooLiveM3u8ParserException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
