/*
 * Pairs a pick-upload request with its response in one JCE struct so that both can be handed
 * around as a single object.
 */
package com.tencent.firevideo.live.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadResponse;

public class PickUploadInfo extends JceStruct {

    public PickUploadRequest request;
    public PickUploadResponse response;

    /**
     * Keeps both references exactly as passed; nothing here checks them, so either may be null.
     */
    public PickUploadInfo(PickUploadRequest pickUploadRequest, PickUploadResponse pickUploadResponse) {
        this.request = pickUploadRequest;
        this.response = pickUploadResponse;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

    }
}
