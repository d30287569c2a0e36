/*
 * Names one web package and its version as a JCE struct. Both strings sit on required tags 0 and
 * 1: they are written with no conditions, read back with the required flag, and rendered by
 * toString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WebAppH5Version extends JceStruct {
    public String packageId;
    public String version;

    public WebAppH5Version() {
        this.packageId = "";
        this.version = "";
    }

    public WebAppH5Version(String packageId) {
        this.packageId = "";
        this.version = "";
        this.packageId = packageId;
    }

    public WebAppH5Version(String packageId, String version) {
        this.packageId = "";
        this.version = "";
        this.packageId = packageId;
        this.version = version;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.packageId, 0);
        _os.write(this.version, 1);
    }

    public void readFrom(JceInputStream _is) {
        // If either tag is missing, the read fails instead of falling back to the empty defaults.
        this.packageId = _is.readString(0, true);
        this.version = _is.readString(1, true);
    }

    public String toString() {
        return "WebAppH5Version { packageId= " + this.packageId + ",version= " + this.version + " }";
    }
}
