/*
 * Response to the own-pick-info request: an error code, an optional OwnPickInfo and a message,
 * encoded as tagged JCE fields. Here the struct sits at tag 1 and the message at tag 2, the
 * reverse of the new-line response, so writeTo and readFrom must keep this tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetOwnPickInfoResponse extends JceStruct {
    /**
     * Template used by readFrom to decode tag 1 as an OwnPickInfo.
     */
    static OwnPickInfo cache_ownPick = new OwnPickInfo();
    public int errCode = 0;
    public String errMsg = "";
    public OwnPickInfo ownPick = null;

    public GetOwnPickInfoResponse() {
    }

    public GetOwnPickInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetOwnPickInfoResponse(int errCode, OwnPickInfo ownPick) {
        this.errCode = errCode;
        this.ownPick = ownPick;
    }

    public GetOwnPickInfoResponse(int errCode, OwnPickInfo ownPick, String errMsg) {
        this.errCode = errCode;
        this.ownPick = ownPick;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.ownPick != null) {
            jceOutputStream.write((JceStruct) this.ownPick, 1);
        }
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // errCode is the only required field; ownPick and errMsg are skipped on write when null
        // and read as optional.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.ownPick = (OwnPickInfo) jceInputStream.read((JceStruct) cache_ownPick, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GetOwnPickInfoResponse { ");
        sb.append("errCode= ");
        sb.append(this.errCode);
        sb.append(",");
        sb.append("ownPick= ");
        sb.append(this.ownPick);
        sb.append(",");
        sb.append("errMsg= ");
        sb.append(this.errMsg);
        sb.append(" }");
        return sb.toString();
    }
}
