/*
 * Carries an int business type and an int version, written and read as JCE tags 0 and 1, with
 * toString giving a one-line dump of both.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BusinessVersion extends JceStruct {
    static int cache_businessType;
    public int businessType;
    public int version;

    public BusinessVersion() {
        this.businessType = 0;
        this.version = 0;
    }

    public BusinessVersion(int businessType) {
        this.businessType = 0;
        this.version = 0;
        this.businessType = businessType;
    }

    public BusinessVersion(int businessType, int version) {
        this.businessType = 0;
        this.version = 0;
        this.businessType = businessType;
        this.version = version;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.businessType, 0);
        jceOutputStream.write(this.version, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Both tags are read as required, so a message missing either one fails to decode. It does
        // not fall back to the constructor default of 0.
        this.businessType = jceInputStream.read(this.businessType, 0, true);
        this.version = jceInputStream.read(this.version, 1, true);
    }

    public String toString() {
        return "BusinessVersion { businessType= " + this.businessType + ",version= " + this.version + " }";
    }
}
