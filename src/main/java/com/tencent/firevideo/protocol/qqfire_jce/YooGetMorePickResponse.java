/*
 * Holds the reply to a more-picks request: an error code and a count at required tags 0 and 1,
 * plus an optional list of PickAccountInfo at tag 2. A static one-element list acts as the
 * prototype from which readFrom learns the list's element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooGetMorePickResponse extends JceStruct {
    /**
     * Built in the static block with a single default element, because JCE reads a list by using
     * its first element as the template for each decoded item.
     */
    static ArrayList<PickAccountInfo> cache_pickAccountInfo;
    public int errCode = 0;
    public int morePicks = 0;
    public ArrayList<PickAccountInfo> pickAccountInfo = null;

    public YooGetMorePickResponse() {
    }

    public YooGetMorePickResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooGetMorePickResponse(int errCode, int morePicks) {
        this.errCode = errCode;
        this.morePicks = morePicks;
    }

    public YooGetMorePickResponse(int errCode, int morePicks, ArrayList<PickAccountInfo> pickAccountInfo) {
        this.errCode = errCode;
        this.morePicks = morePicks;
        this.pickAccountInfo = pickAccountInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.morePicks, 1);
        // A null list leaves out tag 2, while an empty but non-null list is still written at that
        // tag.
        if (this.pickAccountInfo != null) {
            jceOutputStream.write(this.pickAccountInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.morePicks = jceInputStream.read(this.morePicks, 1, true);
        this.pickAccountInfo = (ArrayList) jceInputStream.read(cache_pickAccountInfo, 2, false);
    }

    public String toString() {
        return "YooGetMorePickResponse { errCode= " + this.errCode + ",morePicks= " + this.morePicks + ",pickAccountInfo= " + this.pickAccountInfo + " }";
    }

    static {
        cache_pickAccountInfo = new ArrayList<>();
        cache_pickAccountInfo.add(new PickAccountInfo());
    }
}
