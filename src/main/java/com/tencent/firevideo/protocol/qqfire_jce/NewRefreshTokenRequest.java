/*
 * Token refresh request carrying device info, a list of current login tokens and an integer mask
 * under JCE tags 1, 2 and 3, with tag 0 unused. All three are optional on read, and the static
 * caches are shared type templates for the nested decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NewRefreshTokenRequest extends JceStruct {
    static STDevInfo cache_stDevInfo = new STDevInfo();
    static ArrayList<CurLoginToken> cache_vecLoginToken = new ArrayList();
    public STDevInfo stDevInfo = null;
    public ArrayList<CurLoginToken> vecLoginToken = null;
    public int refreshTypeMask = 0;

    static {
        // The single placeholder element gives the tag 2 list its element type for decoding.
        cache_vecLoginToken.add(new CurLoginToken());
    }

    public NewRefreshTokenRequest(STDevInfo stDevInfo) {
        this.stDevInfo = stDevInfo;
    }

    public NewRefreshTokenRequest(STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken) {
        this.stDevInfo = stDevInfo;
        this.vecLoginToken = vecLoginToken;
    }

    public NewRefreshTokenRequest(STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken, int refreshTypeMask) {
        this.stDevInfo = stDevInfo;
        this.vecLoginToken = vecLoginToken;
        this.refreshTypeMask = refreshTypeMask;
    }

    public NewRefreshTokenRequest() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.stDevInfo != null) {
            jceOutputStream.write(this.stDevInfo, 1);
        }
        if (this.vecLoginToken != null) {
            jceOutputStream.write(this.vecLoginToken, 2);
        }
        // The mask is always written, and it is 0 unless set through the three-argument
        // constructor or directly.
        jceOutputStream.write(this.refreshTypeMask, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.stDevInfo = (STDevInfo) jceInputStream.read(cache_stDevInfo, 1, false);
        this.vecLoginToken = (ArrayList) jceInputStream.read(cache_vecLoginToken, 2, false);
        // Passing the current mask as the fallback keeps it unchanged when tag 3 is absent, which
        // is 0 on a fresh instance.
        this.refreshTypeMask = jceInputStream.read(this.refreshTypeMask, 3, false);
    }

    public String toString() {
        return "NewRefreshTokenRequest { stDevInfo= " + this.stDevInfo + "," + "vecLoginToken= " + this.vecLoginToken + "," + "refreshTypeMask= " + this.refreshTypeMask + " }";
    }
}
