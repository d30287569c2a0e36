/*
 * Carries a boolean star flag and five optional strings (nick, head, star id, ft id, target id) as
 * JCE tags 0 to 5. Only the flag is mandatory: it is always written and read as required. Each
 * string tag is skipped on write when null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STStarInfo extends JceStruct {
    public boolean bIsStar = false;
    public String strFtId = "";
    public String strHead = "";
    public String strNick = "";
    public String strStarId = "";
    public String strTargetId = "";

    public STStarInfo() {
    }

    /**
     * Arguments follow tag order 0 to 5, which differs from the alphabetical order of the field
     * declarations. Match them by name, not position.
     */
    public STStarInfo(boolean bIsStar, String strNick, String strHead, String strStarId, String strFtId, String strTargetId) {
        this.bIsStar = bIsStar;
        this.strNick = strNick;
        this.strHead = strHead;
        this.strStarId = strStarId;
        this.strFtId = strFtId;
        this.strTargetId = strTargetId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.bIsStar, 0);
        if (this.strNick != null) {
            _os.write(this.strNick, 1);
        }
        if (this.strHead != null) {
            _os.write(this.strHead, 2);
        }
        if (this.strStarId != null) {
            _os.write(this.strStarId, 3);
        }
        if (this.strFtId != null) {
            _os.write(this.strFtId, 4);
        }
        if (this.strTargetId != null) {
            _os.write(this.strTargetId, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.bIsStar = _is.read(this.bIsStar, 0, true);
        this.strNick = _is.readString(1, false);
        this.strHead = _is.readString(2, false);
        this.strStarId = _is.readString(3, false);
        this.strFtId = _is.readString(4, false);
        this.strTargetId = _is.readString(5, false);
    }
}
