// Stand-in for the WeChat open SDK's emoji media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
