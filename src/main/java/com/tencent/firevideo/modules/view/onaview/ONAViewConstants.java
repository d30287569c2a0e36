/*
 * String keys for ONA view config maps; ONAVideoUnlockView reads KEY_PAGE_IDENTIFIER through
 * getConfig.
 */
package com.tencent.firevideo.modules.view.onaview;

public class ONAViewConstants {
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_PAGE_IDENTIFIER = "key_page_context";
}
