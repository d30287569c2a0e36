/*
 * Describes one available web package upgrade as a JCE struct with seven fields on tags 0 to 6.
 * writeTo and readFrom visit the tags in the same order. Only packageId at tag 0 is required on
 * read, and on write, null strings other than packageId are skipped. Eight constructors take
 * growing prefixes of the field list, from none to all seven. Each resets every field to its
 * default before applying its arguments, so omitted trailing fields keep "" or 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WebAppUpgradeItem extends JceStruct {
    public String packageId;
    public String packageVersionDesc;
    public String packageVersion;
    public String packageHash;
    public String packageUrl;
    public int unixtime;
    public int updateIntervalTime;

    public WebAppUpgradeItem() {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
    }

    /**
     * Example: new WebAppUpgradeItem("a") yields packageId "a", the other four strings "", and
     * unixtime and updateIntervalTime 0.
     */
    public WebAppUpgradeItem(String packageId) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
    }

    public WebAppUpgradeItem(String packageId, String packageVersionDesc) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
    }

    public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
        this.packageVersion = packageVersion;
    }

    public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion, String packageHash) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
        this.packageVersion = packageVersion;
        this.packageHash = packageHash;
    }

    public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion, String packageHash, String packageUrl) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
        this.packageVersion = packageVersion;
        this.packageHash = packageHash;
        this.packageUrl = packageUrl;
    }

    /**
     * Leaves updateIntervalTime at 0, since only the seven-argument form sets it.
     */
    public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion, String packageHash, String packageUrl, int unixtime) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
        this.packageVersion = packageVersion;
        this.packageHash = packageHash;
        this.packageUrl = packageUrl;
        this.unixtime = unixtime;
    }

    /**
     * Full form. Arguments are stored as given, so a null string passed here, other than
     * packageId, is later left out by writeTo.
     */
    public WebAppUpgradeItem(String packageId, String packageVersionDesc, String packageVersion, String packageHash, String packageUrl, int unixtime, int updateIntervalTime) {
        this.packageId = "";
        this.packageVersionDesc = "";
        this.packageVersion = "";
        this.packageHash = "";
        this.packageUrl = "";
        this.unixtime = 0;
        this.updateIntervalTime = 0;
        this.packageId = packageId;
        this.packageVersionDesc = packageVersionDesc;
        this.packageVersion = packageVersion;
        this.packageHash = packageHash;
        this.packageUrl = packageUrl;
        this.unixtime = unixtime;
        this.updateIntervalTime = updateIntervalTime;
    }

    public void writeTo(JceOutputStream _os) {
        // packageId is written without a null guard, matching the required read of tag 0. The
        // guarded strings after it may be absent in the output.
        _os.write(this.packageId, 0);
        if (this.packageVersionDesc != null) {
            _os.write(this.packageVersionDesc, 1);
        }

        if (this.packageVersion != null) {
            _os.write(this.packageVersion, 2);
        }

        if (this.packageHash != null) {
            _os.write(this.packageHash, 3);
        }

        if (this.packageUrl != null) {
            _os.write(this.packageUrl, 4);
        }

        // The int fields have no null state, so tags 5 and 6 appear in every encoding, even when
        // their value is 0.
        _os.write(this.unixtime, 5);
        _os.write(this.updateIntervalTime, 6);
    }

    public void readFrom(JceInputStream _is) {
        // readString takes no fallback argument, so unlike the int reads below, the field's prior
        // value plays no part in what the string fields end up holding.
        this.packageId = _is.readString(0, true);
        this.packageVersionDesc = _is.readString(1, false);
        this.packageVersion = _is.readString(2, false);
        this.packageHash = _is.readString(3, false);
        this.packageUrl = _is.readString(4, false);
        // If tag 5 or 6 is absent, the current field value is returned as the fallback, for
        // example 0 on a fresh instance.
        this.unixtime = _is.read(this.unixtime, 5, false);
        this.updateIntervalTime = _is.read(this.updateIntervalTime, 6, false);
    }

    public String toString() {
        // Renders all seven fields in tag order. A null string shows up as the text null through
        // Java string concatenation.
        return "WebAppUpgradeItem { packageId= " + this.packageId + ",packageVersionDesc= " + this.packageVersionDesc + ",packageVersion= " + this.packageVersion + ",packageHash= " + this.packageHash + ",packageUrl= " + this.packageUrl + ",unixtime= " + this.unixtime + ",updateIntervalTime= " + this.updateIntervalTime + " }";
    }
}
