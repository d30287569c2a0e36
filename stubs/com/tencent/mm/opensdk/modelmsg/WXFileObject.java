// Stand-in for the WeChat open SDK's file media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
    public byte[] fileData;
    public int contentLengthLimit;

    public void setContentLengthLimit(int limit) {
        this.contentLengthLimit = limit;
    }
}
