/*
 * Pairs an AccountInfo with a pattern string and encodes both as required JCE tags 0 and 1.
 * toString prints both fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AtFriendInfo extends JceStruct {
    /**
     * Shared prototype that tells the decoder to build an AccountInfo for tag 0.
     */
    static AccountInfo cache_accountInfo = new AccountInfo();
    public AccountInfo accountInfo = null;
    public String pattern = "";

    public AtFriendInfo() {
    }

    public AtFriendInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public AtFriendInfo(AccountInfo accountInfo, String pattern) {
        this.accountInfo = accountInfo;
        this.pattern = pattern;
    }

    /**
     * Both fields are written without null checks, and readFrom requires both. A round trip
     * therefore needs accountInfo set and pattern non-null.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.accountInfo, 0);
        jceOutputStream.write(this.pattern, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.accountInfo = (AccountInfo) jceInputStream.read(cache_accountInfo, 0, true);
        this.pattern = jceInputStream.readString(1, true);
    }

    @Override
    public String toString() {
        return "AtFriendInfo { accountInfo= " + this.accountInfo + ",pattern= " + this.pattern + " }";
    }
}
