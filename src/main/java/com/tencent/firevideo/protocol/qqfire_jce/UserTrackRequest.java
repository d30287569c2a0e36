/*
 * Requests user track data with an optional AccountInfo under tag 0, a pageContext string under
 * tag 1 and a countReq flag under tag 2; every field is optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserTrackRequest extends JceStruct {
    static AccountInfo cache_account;
    public AccountInfo account = null;
    public String pageContext = "";
    public boolean countReq = false;

    static {
        // Empty AccountInfo used as the type prototype when readFrom decodes tag 0; it is static
        // and shared across instances.
        cache_account = new AccountInfo();
    }

    public UserTrackRequest() {
    }

    public UserTrackRequest(AccountInfo account) {
        this.account = account;
    }

    public UserTrackRequest(AccountInfo account, String pageContext) {
        this.account = account;
        this.pageContext = pageContext;
    }

    public UserTrackRequest(AccountInfo account, String pageContext, boolean countReq) {
        this.account = account;
        this.pageContext = pageContext;
        this.countReq = countReq;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.account != null) {
            _os.write(this.account, 0);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
        // The boolean is a primitive, so it is always written; on read, a missing tag 2 leaves the
        // current value, false on a new object.
        _os.write(this.countReq, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.account = (AccountInfo) _is.read(cache_account, 0, false);
        this.pageContext = _is.readString(1, false);
        this.countReq = _is.read(this.countReq, 2, false);
    }

    @Override
    public String toString() {
        return "UserTrackRequest { account= " + this.account + ",pageContext= " + this.pageContext + ",countReq= " + this.countReq + " }";
    }
}
