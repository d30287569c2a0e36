package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 登录票据
 */
public final class LoginToken extends JceStruct {

    public String TokenAppID = "";
    public int TokenKeyType = 0;
    public String TokenUin = "";
    public byte[] TokenValue = null;
    public boolean IsMainLogin = false;

    public LoginToken() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.TokenAppID != null) {
            os.write(this.TokenAppID, 0);
        }
        os.write(this.TokenKeyType, 1);
        if (this.TokenUin != null) {
            os.write(this.TokenUin, 2);
        }
        if (this.TokenValue != null) {
            os.write(this.TokenValue, 3);
        }
        os.write(this.IsMainLogin, 4);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.TokenAppID = is.readString(0, false);
        this.TokenKeyType = is.read(this.TokenKeyType, 1, false);
        this.TokenUin = is.readString(2, false);
        this.TokenValue = is.read(cache_TokenValue, 3, false);
        this.IsMainLogin = is.read(this.IsMainLogin, 4, false);
    }

    /** 解码时的类型模板 */
    static byte[] cache_TokenValue;

    static {
        cache_TokenValue = new byte[]{0};
    }
}
