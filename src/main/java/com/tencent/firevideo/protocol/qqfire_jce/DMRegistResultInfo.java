/*
 * Describes a per-key registration result: the string strDanMuKey at tag 0 and three ints,
 * wOpened, wDisplay and iIsBubbleFlg, at tags 1 to 3. The constructors fill a prefix of these in
 * tag order. writeTo always emits the three ints but skips the key when it is null. readFrom
 * treats every tag as optional, so even a body with no tags decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMRegistResultInfo extends JceStruct {
    public String strDanMuKey = "";
    public int wOpened = 0;
    public int wDisplay = 0;
    public int iIsBubbleFlg = 0;

    public DMRegistResultInfo() {
    }

    public DMRegistResultInfo(String strDanMuKey) {
        this.strDanMuKey = strDanMuKey;
    }

    public DMRegistResultInfo(String strDanMuKey, int wOpened) {
        this.strDanMuKey = strDanMuKey;
        this.wOpened = wOpened;
    }

    public DMRegistResultInfo(String strDanMuKey, int wOpened, int wDisplay) {
        this.strDanMuKey = strDanMuKey;
        this.wOpened = wOpened;
        this.wDisplay = wDisplay;
    }

    public DMRegistResultInfo(String strDanMuKey, int wOpened, int wDisplay, int iIsBubbleFlg) {
        this.strDanMuKey = strDanMuKey;
        this.wOpened = wOpened;
        this.wDisplay = wDisplay;
        this.iIsBubbleFlg = iIsBubbleFlg;
    }

    /**
     * Example: new DMRegistResultInfo(null, 1) writes tags 1, 2 and 3 with values 1, 0 and 0, and
     * omits tag 0.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strDanMuKey != null) {
            jceOutputStream.write(this.strDanMuKey, 0);
        }
        jceOutputStream.write(this.wOpened, 1);
        jceOutputStream.write(this.wDisplay, 2);
        jceOutputStream.write(this.iIsBubbleFlg, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.strDanMuKey = jceInputStream.readString(0, false);
        // Each int passes its current value as the fallback, so on a fresh object a missing tag
        // yields 0.
        this.wOpened = jceInputStream.read(this.wOpened, 1, false);
        this.wDisplay = jceInputStream.read(this.wDisplay, 2, false);
        this.iIsBubbleFlg = jceInputStream.read(this.iIsBubbleFlg, 3, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMRegistResultInfo { strDanMuKey= " + this.strDanMuKey + ",wOpened= " + this.wOpened + ",wDisplay= " + this.wDisplay + ",iIsBubbleFlg= " + this.iIsBubbleFlg + " }";
    }
}
