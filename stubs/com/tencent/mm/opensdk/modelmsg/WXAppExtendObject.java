// Stand-in for the WeChat open SDK's app-extend media object: extInfo is the app's own payload.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
