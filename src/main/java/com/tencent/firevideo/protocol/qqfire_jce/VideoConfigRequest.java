/*
 * Carries one optional placeholder string under tag 0, written only when non-null and read back
 * without requiring the tag, so a body with no tag 0 still decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoConfigRequest extends JceStruct {
    public String placeholder = "";

    public VideoConfigRequest() {
    }

    public VideoConfigRequest(String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.placeholder != null) {
            _os.write(this.placeholder, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback is passed, so the field takes whatever readString yields when tag 0 is
        // absent.
        this.placeholder = _is.readString(0, false);
    }

    @Override
    public String toString() {
        return "VideoConfigRequest { placeholder= " + this.placeholder + " }";
    }
}
