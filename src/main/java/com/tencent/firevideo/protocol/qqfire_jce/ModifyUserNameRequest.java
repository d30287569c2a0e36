/*
 * Asks to change a user name, optionally with account details and a source code. userName at tag 0
 * is written unconditionally and required on read. account at tag 1 is written only when non-null.
 * source at tag 2 is always written but optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModifyUserNameRequest extends JceStruct {
    /**
     * Shared prototype passed to readFrom so the decoder knows tag 1 holds an AccountInfo.
     */
    static AccountInfo cache_account = new AccountInfo();
    public String userName = "";
    public AccountInfo account = null;
    public int source = 0;

    public ModifyUserNameRequest() {
    }

    public ModifyUserNameRequest(String userName) {
        this.userName = userName;
    }

    public ModifyUserNameRequest(String userName, AccountInfo account) {
        this.userName = userName;
        this.account = account;
    }

    public ModifyUserNameRequest(String userName, AccountInfo account, int source) {
        this.userName = userName;
        this.account = account;
        this.source = source;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(userName, 0);
        if (null != account) {
            _os.write(account, 1);
        }
        _os.write(source, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        userName = _is.readString(0, true);
        account = (AccountInfo) _is.read(cache_account, 1, false);
        // The current source value is passed as the fallback, so on a fresh instance a stream
        // without tag 2 leaves source at 0.
        source = _is.read(source, 2, false);
    }

    @Override
    public String toString() {
        return "ModifyUserNameRequest { userName= " + this.userName + ",account= " + this.account + ",source= " + this.source + " }";
    }
}
