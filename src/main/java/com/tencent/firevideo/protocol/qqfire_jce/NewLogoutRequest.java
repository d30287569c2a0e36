/*
 * Logout request holding a login type code, optional device info and an optional list of login
 * tokens under JCE tags 0, 1 and 2. Only the login type is required on read, and the static caches
 * are shared templates for the nested types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NewLogoutRequest extends JceStruct {
    static STDevInfo cache_stDevInfo = new STDevInfo();
    static ArrayList<CurLoginToken> cache_vecLoginToken = new ArrayList();
    public int majorLoginType = 0;
    public STDevInfo stDevInfo = null;
    public ArrayList<CurLoginToken> vecLoginToken = null;

    static {
        // One placeholder CurLoginToken lets the reader learn the element type for the tag 2 list.
        cache_vecLoginToken.add(new CurLoginToken());
    }

    /**
     * No constructor copies the list; each keeps the reference it is given, so later changes by
     * the caller show up in what writeTo emits.
     */
    public NewLogoutRequest(int majorLoginType) {
        this.majorLoginType = majorLoginType;
    }

    public NewLogoutRequest(int majorLoginType, STDevInfo stDevInfo) {
        this.majorLoginType = majorLoginType;
        this.stDevInfo = stDevInfo;
    }

    public NewLogoutRequest(int majorLoginType, STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken) {
        this.majorLoginType = majorLoginType;
        this.stDevInfo = stDevInfo;
        this.vecLoginToken = vecLoginToken;
    }

    public NewLogoutRequest() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.majorLoginType, 0);
        if (this.stDevInfo != null) {
            jceOutputStream.write(this.stDevInfo, 1);
        }
        if (this.vecLoginToken != null) {
            jceOutputStream.write(this.vecLoginToken, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.majorLoginType = jceInputStream.read(this.majorLoginType, 0, true);
        this.stDevInfo = (STDevInfo) jceInputStream.read(cache_stDevInfo, 1, false);
        this.vecLoginToken = (ArrayList) jceInputStream.read(cache_vecLoginToken, 2, false);
    }

    public String toString() {
        return "NewLogoutRequest { majorLoginType= " + this.majorLoginType + "," + "stDevInfo= " + this.stDevInfo + "," + "vecLoginToken= " + this.vecLoginToken + " }";
    }
}
