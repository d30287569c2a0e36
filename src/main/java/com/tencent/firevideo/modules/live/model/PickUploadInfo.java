/*
 * Holds a pick upload request and its response together as one JCE struct, which PickUploadModel
 * passes to the base model as its result. Either half may be null; for example, when verification
 * is cancelled the response is null.
 */
package com.tencent.firevideo.modules.live.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadResponse;

public class PickUploadInfo extends JceStruct {
    public PickUploadRequest uploadRequest;
    public PickUploadResponse uploadResponse;

    public PickUploadInfo(PickUploadRequest uploadRequest, PickUploadResponse pickUploadResponse) {
        this.uploadRequest = uploadRequest;
        this.uploadResponse = pickUploadResponse;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

    }
}
