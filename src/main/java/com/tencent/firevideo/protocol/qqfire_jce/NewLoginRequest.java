/*
 * Login request that bundles a list of current login tokens, a source code, device info and an app
 * type under JCE tags 0 to 3, all optional on read. The static cache fields are shared by every
 * instance and serve only as templates that tell readFrom which types to decode at tags 0 and 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NewLoginRequest extends JceStruct {
    static ArrayList<CurLoginToken> cache_curLoginTokenList = new ArrayList();
    static STDevInfo cache_stDevInfo = new STDevInfo();
    public ArrayList<CurLoginToken> curLoginTokenList = null;
    public int from = 0;
    public long dwAppType = 0;
    public STDevInfo stDevInfo = null;

    static {
        // The single placeholder element gives the list template its element type, which the
        // reader uses for the entries of tag 0.
        cache_curLoginTokenList.add(new CurLoginToken());
    }

    public NewLoginRequest() {
    }

    public NewLoginRequest(ArrayList<CurLoginToken> curLoginTokenList) {
        this.curLoginTokenList = curLoginTokenList;
    }

    public NewLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from) {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
    }

    public NewLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from, STDevInfo stDevInfo) {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
    }

    public NewLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from, STDevInfo stDevInfo, long dwAppType) {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
        this.dwAppType = dwAppType;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Null references are skipped, so an unset list or device info is omitted from the stream,
        // while from and dwAppType are always written and are 0 when unset.
        if (this.curLoginTokenList != null) {
            jceOutputStream.write(this.curLoginTokenList, 0);
        }
        jceOutputStream.write(this.from, 1);
        if (this.stDevInfo != null) {
            jceOutputStream.write(this.stDevInfo, 2);
        }
        jceOutputStream.write(this.dwAppType, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The cache objects are passed only as type templates, and the decoded values are assigned
        // to the instance fields, so a missing tag 0 or 2 leaves them null.
        this.curLoginTokenList = (ArrayList) jceInputStream.read(cache_curLoginTokenList, 0, false);
        this.from = jceInputStream.read(this.from, 1, false);
        this.stDevInfo = (STDevInfo) jceInputStream.read(cache_stDevInfo, 2, false);
        this.dwAppType = jceInputStream.read(this.dwAppType, 3, false);
    }

    public String toString() {
        return "NewLoginRequest { curLoginTokenList= " + this.curLoginTokenList + "," + "from= " + this.from + "," + "stDevInfo= " + this.stDevInfo + "," + "dwAppType= " + this.dwAppType + " }";
    }
}
