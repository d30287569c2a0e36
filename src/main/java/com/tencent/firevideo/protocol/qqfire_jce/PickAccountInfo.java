/*
 * Records one account's type, name and remaining pick count as JCE tags 0 to 2; OwnPickInfo uses
 * it as the element type of its per-account list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickAccountInfo extends JceStruct {
    public String accountType = "";
    public String accountName = "";
    public int accountLeftPicks = 0;

    public PickAccountInfo() {
    }

    public PickAccountInfo(String accountType) {
        this.accountType = accountType;
    }

    public PickAccountInfo(String accountType, String accountName) {
        this.accountType = accountType;
        this.accountName = accountName;
    }

    public PickAccountInfo(String accountType, String accountName, int accountLeftPicks) {
        this.accountType = accountType;
        this.accountName = accountName;
        this.accountLeftPicks = accountLeftPicks;
    }

    /**
     * accountName is the only field skipped when null; accountType and accountLeftPicks are always
     * written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.accountType, 0);
        if (this.accountName != null) {
            jceOutputStream.write(this.accountName, 1);
        }
        jceOutputStream.write(this.accountLeftPicks, 2);
    }

    /**
     * accountType is required on decode; accountName and accountLeftPicks are optional, and the
     * latter keeps its current value, 0 on a new object, when tag 2 is missing.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.accountType = jceInputStream.readString(0, true);
        this.accountName = jceInputStream.readString(1, false);
        this.accountLeftPicks = jceInputStream.read(this.accountLeftPicks, 2, false);
    }

    public String toString() {
        return "PickAccountInfo { accountType= " + this.accountType + ",accountName= " + this.accountName + ",accountLeftPicks= " + this.accountLeftPicks + " }";
    }
}
