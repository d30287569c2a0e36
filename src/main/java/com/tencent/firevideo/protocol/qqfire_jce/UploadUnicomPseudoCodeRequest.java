/*
 * Request carrying deviceInfo and pseudoCode strings plus two ints, carrier and delUserMob,
 * encoded as JCE tags 0 to 3. writeTo emits all four tags without null checks. readFrom requires
 * tags 0 and 1 but treats the two ints as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadUnicomPseudoCodeRequest extends JceStruct {
    public int carrier = 0;
    public int delUserMob = 0;
    public String deviceInfo = "";
    public String pseudoCode = "";

    public UploadUnicomPseudoCodeRequest() {
    }

    public UploadUnicomPseudoCodeRequest(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public UploadUnicomPseudoCodeRequest(String deviceInfo, String pseudoCode) {
        this.deviceInfo = deviceInfo;
        this.pseudoCode = pseudoCode;
    }

    public UploadUnicomPseudoCodeRequest(String deviceInfo, String pseudoCode, int carrier) {
        this.deviceInfo = deviceInfo;
        this.pseudoCode = pseudoCode;
        this.carrier = carrier;
    }

    public UploadUnicomPseudoCodeRequest(String deviceInfo, String pseudoCode, int carrier, int delUserMob) {
        this.deviceInfo = deviceInfo;
        this.pseudoCode = pseudoCode;
        this.carrier = carrier;
        this.delUserMob = delUserMob;
    }

    /**
     * Both ints are primitives and so are always written, even when 0. For example, a
     * default-constructed request still emits carrier=0 at tag 2 and delUserMob=0 at tag 3.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.deviceInfo, 0);
        jceOutputStream.write(this.pseudoCode, 1);
        jceOutputStream.write(this.carrier, 2);
        jceOutputStream.write(this.delUserMob, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.deviceInfo = jceInputStream.readString(0, true);
        this.pseudoCode = jceInputStream.readString(1, true);
        // When tag 2 or 3 is absent, the value passed in is returned: the field's current value,
        // which is 0 unless a constructor set it.
        this.carrier = jceInputStream.read(this.carrier, 2, false);
        this.delUserMob = jceInputStream.read(this.delUserMob, 3, false);
    }

    public String toString() {
        return "UploadUnicomPseudoCodeRequest { deviceInfo= " + this.deviceInfo + ",pseudoCode= " + this.pseudoCode + ",carrier= " + this.carrier + ",delUserMob= " + this.delUserMob + " }";
    }
}
