/*
 * Sends a list of WebAppH5Version entries plus two int values as a JCE struct. The version list
 * sits on required tag 0 and is written without a null guard, in line with that required read.
 * isJailBreak and unixTime are always written and optional on read. A static list with one default
 * WebAppH5Version tells readFrom the element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WebAppUpgradeRequest extends JceStruct {
    static ArrayList<WebAppH5Version> cache_version;
    public ArrayList<WebAppH5Version> version;
    public int isJailBreak;
    public int unixTime;

    public WebAppUpgradeRequest() {
        this.version = null;
        this.isJailBreak = 0;
        this.unixTime = 0;
    }

    /**
     * The constructors extend the argument list one field at a time. Fields not taken stay at null
     * or 0, so this form sends isJailBreak and unixTime as 0.
     */
    public WebAppUpgradeRequest(ArrayList<WebAppH5Version> version) {
        this.version = null;
        this.isJailBreak = 0;
        this.unixTime = 0;
        this.version = version;
    }

    public WebAppUpgradeRequest(ArrayList<WebAppH5Version> version, int isJailBreak) {
        this.version = null;
        this.isJailBreak = 0;
        this.unixTime = 0;
        this.version = version;
        this.isJailBreak = isJailBreak;
    }

    public WebAppUpgradeRequest(ArrayList<WebAppH5Version> version, int isJailBreak, int unixTime) {
        this.version = null;
        this.isJailBreak = 0;
        this.unixTime = 0;
        this.version = version;
        this.isJailBreak = isJailBreak;
        this.unixTime = unixTime;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.version, 0);
        _os.write(this.isJailBreak, 1);
        _os.write(this.unixTime, 2);
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a stream without it fails here before the optional tags are
        // reached. The optional int reads fall back to the current field values.
        this.version = (ArrayList)_is.read(cache_version, 0, true);
        this.isJailBreak = _is.read(this.isJailBreak, 1, false);
        this.unixTime = _is.read(this.unixTime, 2, false);
    }

    public String toString() {
        // The version list prints through ArrayList.toString, using WebAppH5Version's toString for
        // each entry.
        return "WebAppUpgradeRequest { version= " + this.version + ",isJailBreak= " + this.isJailBreak + ",unixTime= " + this.unixTime + " }";
    }

    static {
        // The sample element is a default WebAppH5Version, with packageId and version both "".
        cache_version = new ArrayList();
        WebAppH5Version h5Version = new WebAppH5Version();
        cache_version.add(h5Version);
    }
}
