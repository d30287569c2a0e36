/*
 * Data for the bottom tips row: code 0 shows the message with an icon, and any other code is shown
 * as an error code.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model2;

/**
 * 底部提示数据
 */
public class TipsData {

    public int code;
    public String message;

    public TipsData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
