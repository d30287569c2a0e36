/*
 * JCE struct requesting actor details for an account, with an optional YooIds on tag 1.
 * accountInfo is written unconditionally and required on read. yooIds is null-guarded on write and
 * optional on read. The two static instances serve as decoding templates for the nested structs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActorDetailRequest extends JceStruct {
    /**
     * Templates shared by all instances and passed to the stream's read as the struct types for
     * tags 0 and 1. They are never modified here.
     */
    static AccountInfo cache_accountInfo = new AccountInfo();
    static YooIds cache_yooIds = new YooIds();

    /**
     * This defaults to null, yet writeTo writes it without a guard, so callers set it before
     * serialising.
     */
    public AccountInfo accountInfo = null;
    public YooIds yooIds = null;

    public ActorDetailRequest() {
    }

    public ActorDetailRequest(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public ActorDetailRequest(AccountInfo accountInfo, YooIds yooIds) {
        this.accountInfo = accountInfo;
        this.yooIds = yooIds;
    }

    public void writeTo(JceOutputStream _os) {
        // Tag 0 is written without a null check to match its required read. Tag 1 is written only
        // when yooIds is set.
        _os.write(this.accountInfo, 0);
        if (this.yooIds != null) {
            _os.write(this.yooIds, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // A stream without tag 0 fails to decode. A missing tag 1 does not.
        this.accountInfo = (AccountInfo) _is.read(cache_accountInfo, 0, true);
        this.yooIds = (YooIds) _is.read(cache_yooIds, 1, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActorDetailRequest { accountInfo= ").append(this.accountInfo)
                .append(",yooIds= ").append(this.yooIds)
                .append(" }");
        return sb.toString();
    }

}
