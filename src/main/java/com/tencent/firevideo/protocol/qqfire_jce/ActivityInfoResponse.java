/*
 * JCE struct for the activity info reply: a required error code and an optional list of
 * PendantItem entries. The static list template, seeded with one sample PendantItem, gives the
 * stream an element type for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActivityInfoResponse extends JceStruct {
    /**
     * This template is filled once in the static block and shared by every instance. Its single
     * sample item supplies the element type for decoding.
     */
    static ArrayList<PendantItem> cache_pendantList = new ArrayList<>();

    static {
        cache_pendantList.add(new PendantItem());
    }

    public int errCode = 0;
    /**
     * This stays null until set, so tag 1 is omitted. An empty list would still be written.
     */
    public ArrayList<PendantItem> pendantList = null;

    public ActivityInfoResponse() {
    }

    public ActivityInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public ActivityInfoResponse(int errCode, ArrayList<PendantItem> pendantList) {
        this.errCode = errCode;
        this.pendantList = pendantList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.pendantList != null) {
            _os.write(this.pendantList, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a reply without an error code fails to decode. The list is
        // optional and read with the template above.
        this.errCode = _is.read(this.errCode, 0, true);
        this.pendantList = (ArrayList) _is.read(cache_pendantList, 1, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityInfoResponse { errCode= ").append(this.errCode)
                .append(",pendantList= ").append(this.pendantList)
                .append(" }");
        return sb.toString();
    }

}
