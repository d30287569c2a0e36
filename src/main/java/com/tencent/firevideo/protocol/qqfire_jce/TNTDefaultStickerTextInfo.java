/*
 * Holds a default sticker text, a resource ID and a maximum length as a JCE struct that writes and
 * reads them under tags 0, 1 and 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTDefaultStickerTextInfo extends JceStruct {
    public String defaultText = "";
    public String resourceID = "";
    public int maxLength = 0;

    public TNTDefaultStickerTextInfo() {
    }

    public TNTDefaultStickerTextInfo(String defaultText) {
        this.defaultText = defaultText;
    }

    public TNTDefaultStickerTextInfo(String defaultText, String resourceID) {
        this.defaultText = defaultText;
        this.resourceID = resourceID;
    }

    public TNTDefaultStickerTextInfo(String defaultText, String resourceID, int maxLength) {
        this.defaultText = defaultText;
        this.resourceID = resourceID;
        this.maxLength = maxLength;
    }

    /**
     * The two strings are skipped when null, so a null left by an earlier read round-trips as an
     * absent tag. maxLength is written on every call, as 0 by default.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.defaultText) {
            _os.write(this.defaultText, 0);
        }
        if (null != this.resourceID) {
            _os.write(this.resourceID, 1);
        }
        _os.write(this.maxLength, 2);
    }

    /**
     * The strings are read with no default value, so an absent tag 0 or 1 leaves that field null
     * rather than at its initializer. maxLength keeps its current value when tag 2 is missing.
     */
    public void readFrom(JceInputStream _is) {
        this.defaultText = _is.readString(0, false);
        this.resourceID = _is.readString(1, false);
        this.maxLength = _is.read(this.maxLength, 2, false);
    }


    /**
     * With defaultText "Hi", resourceID "r" and maxLength 10, this gives
     * "TNTDefaultStickerTextInfo { defaultText= Hi,resourceID= r,maxLength= 10 }".
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TNTDefaultStickerTextInfo { ");
        ret.append("defaultText= ").append(this.defaultText);
        ret.append(",resourceID= ").append(this.resourceID);
        ret.append(",maxLength= ").append(this.maxLength);
        ret.append(" }");
        return ret.toString();
    }
}
