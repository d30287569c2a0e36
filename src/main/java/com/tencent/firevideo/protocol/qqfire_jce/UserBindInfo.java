/*
 * Describes one bound account as a JCE struct: a nested AccountInfo at tag 0, an accountName
 * string at tag 1 and a nested ActionBarInfo at tag 2, all optional. writeTo skips any null field,
 * and readFrom decodes each tag if it is present.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserBindInfo extends JceStruct {
    /**
     * Static instances created once when the class loads and shared by every UserBindInfo.
     * readFrom passes them to the stream as type templates for the nested structs at tags 0 and 2.
     */
    static AccountInfo cache_accountInfo = new AccountInfo();
    static ActionBarInfo cache_actionBarInfo = new ActionBarInfo();
    public AccountInfo accountInfo = null;
    public String accountName = "";
    public ActionBarInfo actionBarInfo = null;

    public UserBindInfo() {
    }

    public UserBindInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserBindInfo(AccountInfo accountInfo, String accountName) {
        this.accountInfo = accountInfo;
        this.accountName = accountName;
    }

    public UserBindInfo(AccountInfo accountInfo, String accountName, ActionBarInfo actionBarInfo) {
        this.accountInfo = accountInfo;
        this.accountName = accountName;
        this.actionBarInfo = actionBarInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.accountInfo != null) {
            jceOutputStream.write(this.accountInfo, 0);
        }
        if (this.accountName != null) {
            jceOutputStream.write(this.accountName, 1);
        }
        if (this.actionBarInfo != null) {
            jceOutputStream.write(this.actionBarInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The casts are needed because the stream returns the template's general struct type
        // rather than the concrete class.
        this.accountInfo = (AccountInfo) jceInputStream.read(cache_accountInfo, 0, false);
        this.accountName = jceInputStream.readString(1, false);
        this.actionBarInfo = (ActionBarInfo) jceInputStream.read(cache_actionBarInfo, 2, false);
    }

    public String toString() {
        return "UserBindInfo { accountInfo= " + this.accountInfo + ",accountName= " + this.accountName + ",actionBarInfo= " + this.actionBarInfo + " }";
    }
}
