/*
 * Response holding an errCode at tag 0 and an optional list of LiveEasterEggInfo at tag 1. errCode
 * is always written and is required on read; the list is written only when non-null and may be
 * absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveEasterEggResponse extends JceStruct {
    /**
     * Static one-element list: the single empty LiveEasterEggInfo added below tells the decoder
     * the element type for tag 1.
     */
    static ArrayList<LiveEasterEggInfo> cache_easterEggList = new ArrayList<>();
    public int errCode = 0;
    public ArrayList<LiveEasterEggInfo> easterEggList = null;

    static {
        cache_easterEggList.add(new LiveEasterEggInfo());
    }

    public LiveEasterEggResponse() {
    }

    public LiveEasterEggResponse(int errCode) {
        this.errCode = errCode;
    }

    public LiveEasterEggResponse(int errCode, ArrayList<LiveEasterEggInfo> easterEggList) {
        this.errCode = errCode;
        this.easterEggList = easterEggList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (this.easterEggList != null) {
            stream.write(this.easterEggList, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, true);
        // The raw ArrayList cast is unchecked; the element type comes only from the template list.
        this.easterEggList = (ArrayList) stream.read(cache_easterEggList, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveEasterEggResponse { errCode= " + this.errCode + ",easterEggList= " + this.easterEggList + " }";
    }
}
