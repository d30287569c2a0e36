/*
 * Wraps one PickInfo together with request metadata (picksIfRequest, a source type, a version
 * code, a token, two waterProof strings and a sequence id) and converts it to and from JCE tags 0
 * through 7. The embedded PickInfo at tag 0 is the only required field on read. It is decoded
 * against a shared static template that the static block builds once. The constructors fill a
 * growing prefix of the fields in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickUploadRequest extends JceStruct {

    /**
     * Class-wide template used only by readFrom to decode tag 0 as a PickInfo; it is assigned once
     * in the static block.
     */
    static PickInfo cache_pickRequest;

    public PickUploadRequest() {
    }

    public PickUploadRequest(PickInfo pickRequest) {
        this.pickRequest = pickRequest;
    }

    /**
     * Each longer constructor adds the next field in tag order. Fields not passed keep their
     * declared defaults, so picksIfRequest stays 1 when only pickRequest is given.
     */
    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType, int versionCode) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType, int versionCode, String token) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.token = token;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType, int versionCode, String token, String waterProofContext) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.token = token;
        this.waterProofContext = waterProofContext;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType, int versionCode, String token, String waterProofContext, String waterProofRandStr) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.token = token;
        this.waterProofContext = waterProofContext;
        this.waterProofRandStr = waterProofRandStr;
    }

    public PickUploadRequest(PickInfo pickRequest, int picksIfRequest, int sourceType, int versionCode, String token, String waterProofContext, String waterProofRandStr, String sequenceId) {
        this.pickRequest = pickRequest;
        this.picksIfRequest = picksIfRequest;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.token = token;
        this.waterProofContext = waterProofContext;
        this.waterProofRandStr = waterProofRandStr;
        this.sequenceId = sequenceId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // pickRequest is written without a null check, unlike the strings below. The no-argument
        // constructor leaves it null, so it is expected to be set before serializing.
        jceOutputStream.write((JceStruct) this.pickRequest, 0);
        jceOutputStream.write(this.picksIfRequest, 1);
        jceOutputStream.write(this.sourceType, 2);
        jceOutputStream.write(this.versionCode, 3);
        // Strings are skipped only when null, so their empty-string defaults are still written.
        if (this.token != null) {
            jceOutputStream.write(this.token, 4);
        }
        if (this.waterProofContext != null) {
            jceOutputStream.write(this.waterProofContext, 5);
        }
        if (this.waterProofRandStr != null) {
            jceOutputStream.write(this.waterProofRandStr, 6);
        }
        if (this.sequenceId != null) {
            jceOutputStream.write(this.sequenceId, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as required, so the reader rejects input without an embedded PickInfo. The
        // result is cast to PickInfo and replaces the field.
        this.pickRequest = (PickInfo) jceInputStream.read((JceStruct) cache_pickRequest, 0, true);
        // An absent optional int keeps the current value, so a fresh instance reads a missing
        // picksIfRequest as 1, not 0.
        this.picksIfRequest = jceInputStream.read(this.picksIfRequest, 1, false);
        this.sourceType = jceInputStream.read(this.sourceType, 2, false);
        this.versionCode = jceInputStream.read(this.versionCode, 3, false);
        this.token = jceInputStream.readString(4, false);
        this.waterProofContext = jceInputStream.readString(5, false);
        this.waterProofRandStr = jceInputStream.readString(6, false);
        this.sequenceId = jceInputStream.readString(7, false);
    }

    @Override
    public String toString() {
        // Lists all eight fields in tag order, with the nested PickInfo expanded through its own
        // toString.
        return "PickUploadRequest { pickRequest= " + this.pickRequest + ",picksIfRequest= " + this.picksIfRequest + ",sourceType= " + this.sourceType + ",versionCode= " + this.versionCode + ",token= " + this.token + ",waterProofContext= " + this.waterProofContext + ",waterProofRandStr= " + this.waterProofRandStr + ",sequenceId= " + this.sequenceId + " }";
    }

    public PickInfo pickRequest = null;
    /**
     * Defaults to 1, unlike the other integers here, which start at 0.
     */
    public int picksIfRequest = 1;
    public int sourceType = 0;
    public int versionCode = 0;
    public String token = "";
    public String waterProofContext = "";
    public String waterProofRandStr = "";
    public String sequenceId = "";

    static {
        // Runs once at class initialization, so the template exists before any readFrom call.
        cache_pickRequest = new PickInfo();
    }
}
