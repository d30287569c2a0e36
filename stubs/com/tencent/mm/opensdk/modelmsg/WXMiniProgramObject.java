// Stand-in for the WeChat open SDK's mini-program media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String userName;
    public String path;
    public String webpageUrl;
}
