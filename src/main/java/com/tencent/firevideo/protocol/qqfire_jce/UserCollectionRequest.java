/*
 * Paged request for a user's collection as a JCE struct: an optional AccountInfo at tag 0, an
 * optional pageContext string at tag 1 and a countReq flag at tag 2. readFrom treats all three
 * tags as optional, so none of them is needed for decoding to succeed.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserCollectionRequest extends JceStruct {
    static AccountInfo cache_account = new AccountInfo();
    public AccountInfo account = null;
    public boolean countReq = false;
    public String pageContext = "";

    public UserCollectionRequest() {
    }

    public UserCollectionRequest(AccountInfo account) {
        this.account = account;
    }

    public UserCollectionRequest(AccountInfo account, String pageContext) {
        this.account = account;
        this.pageContext = pageContext;
    }

    public UserCollectionRequest(AccountInfo account, String pageContext, boolean countReq) {
        this.account = account;
        this.pageContext = pageContext;
        this.countReq = countReq;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.account != null) {
            jceOutputStream.write(this.account, 0);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        // countReq is a primitive boolean, so it is always written. A default request still sends
        // false at tag 2.
        jceOutputStream.write(this.countReq, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // cache_account is the shared static template that tells the stream to build an
        // AccountInfo for tag 0.
        this.account = (AccountInfo) jceInputStream.read(cache_account, 0, false);
        this.pageContext = jceInputStream.readString(1, false);
        this.countReq = jceInputStream.read(this.countReq, 2, false);
    }

    public String toString() {
        return "UserCollectionRequest { account= " + this.account + ",pageContext= " + this.pageContext + ",countReq= " + this.countReq + " }";
    }
}
