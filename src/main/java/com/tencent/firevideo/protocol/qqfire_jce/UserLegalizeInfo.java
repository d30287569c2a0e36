/*
 * Describes a legalize record as a JCE struct: an int type under tag 0 plus image URL, intro text
 * and intro text colour strings under tags 1 to 3. Encoding always writes type and writes each
 * string only when non-null; decoding requires type and treats the strings as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserLegalizeInfo extends JceStruct {
    public int type = 0;
    public String legalizeImageUrl = "";
    public String legalizeIntro = "";
    public String introTextColor = "";

    public UserLegalizeInfo() {
    }

    public UserLegalizeInfo(int type) {
        this.type = type;
    }

    public UserLegalizeInfo(int type, String legalizeImageUrl) {
        this.type = type;
        this.legalizeImageUrl = legalizeImageUrl;
    }

    public UserLegalizeInfo(int type, String legalizeImageUrl, String legalizeIntro) {
        this.type = type;
        this.legalizeImageUrl = legalizeImageUrl;
        this.legalizeIntro = legalizeIntro;
    }

    public UserLegalizeInfo(int type, String legalizeImageUrl, String legalizeIntro, String introTextColor) {
        this.type = type;
        this.legalizeImageUrl = legalizeImageUrl;
        this.legalizeIntro = legalizeIntro;
        this.introTextColor = introTextColor;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The int is a primitive and cannot be null, so it is written unconditionally, matching
        // the required read of tag 0.
        _os.write(this.type, 0);
        if (this.legalizeImageUrl != null) {
            _os.write(this.legalizeImageUrl, 1);
        }
        if (this.legalizeIntro != null) {
            _os.write(this.legalizeIntro, 2);
        }
        if (this.introTextColor != null) {
            _os.write(this.introTextColor, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Declared required, so a stream missing tag 0 is rejected rather than keeping the current
        // type.
        this.type = _is.read(this.type, 0, true);
        // String reads take no fallback, so each of these three fields follows whatever the stream
        // yields for tags 1 to 3.
        this.legalizeImageUrl = _is.readString(1, false);
        this.legalizeIntro = _is.readString(2, false);
        this.introTextColor = _is.readString(3, false);
    }

    @Override
    public String toString() {
        return "UserLegalizeInfo { type= " + this.type + ",legalizeImageUrl= " + this.legalizeImageUrl + ",legalizeIntro= " + this.legalizeIntro + ",introTextColor= " + this.introTextColor + " }";
    }
}
