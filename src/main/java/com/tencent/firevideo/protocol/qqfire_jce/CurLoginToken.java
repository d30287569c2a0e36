/*
 * Describes a login token: an app id, a key type byte, the raw token bytes, a long TokenUin, a
 * token id, a main-login flag and a string form of the token. writeTo and readFrom map these
 * fields to JCE tags 0 to 5, plus tag 100 for TokenValueString. Tags therefore need not be
 * consecutive, but both methods must agree on each number. TokenAppID, TokenKeyType and TokenValue
 * are required when decoding, and the others are optional. The static one-byte array is a type
 * template for reading the byte field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CurLoginToken extends JceStruct {
    /**
     * A one-element array tells the reader that tag 2 holds a byte array. The array is shared by
     * every instance.
     */
    static byte[] cache_TokenValue = new byte[1];
    public boolean bMainLogin = false;
    public String TokenID = "";
    public String TokenAppID = "";
    public byte TokenKeyType = (byte) 0;
    public byte[] TokenValue = null;
    public long TokenUin = 0;
    public String TokenValueString = "";

    static {
        // This sets the template byte explicitly. A new byte array already holds zero, so the
        // value does not change.
        cache_TokenValue[0] = (byte) 0;
    }

    public CurLoginToken() {
    }

    /**
     * The overloads take growing prefixes in tag order, starting from TokenAppID, and fields not
     * passed keep their initializers. For example, the one-argument form leaves TokenValue null
     * and TokenUin 0.
     */
    public CurLoginToken(String TokenAppID) {
        this.TokenAppID = TokenAppID;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin, String TokenID) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
        this.TokenID = TokenID;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin, String TokenID, boolean bMainLogin) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
        this.TokenID = TokenID;
        this.bMainLogin = bMainLogin;
    }

    public CurLoginToken(String TokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin, String TokenID, boolean bMainLogin, String TokenValueString) {
        this.TokenAppID = TokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
        this.TokenID = TokenID;
        this.bMainLogin = bMainLogin;
        this.TokenValueString = TokenValueString;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.TokenAppID, 0);
        jceOutputStream.write(this.TokenKeyType, 1);
        // TokenValue is written without a null check, which matches its required read as tag 2.
        jceOutputStream.write(this.TokenValue, 2);
        jceOutputStream.write(this.TokenUin, 3);
        if (this.TokenID != null) {
            jceOutputStream.write(this.TokenID, 4);
        }
        jceOutputStream.write(this.bMainLogin, 5);
        if (this.TokenValueString != null) {
            // Tag 100 is written last, after the lower tags, which keeps the output in ascending
            // tag order.
            jceOutputStream.write(this.TokenValueString, 100);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.TokenAppID = jceInputStream.readString(0, true);
        this.TokenKeyType = jceInputStream.read(this.TokenKeyType, 1, true);
        // The result is cast to byte[] because read returns the template's type as a general
        // object.
        this.TokenValue = (byte[]) jceInputStream.read(cache_TokenValue, 2, true);
        this.TokenUin = jceInputStream.read(this.TokenUin, 3, false);
        this.TokenID = jceInputStream.readString(4, false);
        // bMainLogin passes its current value as the fallback, so a token decoded without tag 5
        // stays false on a fresh instance.
        this.bMainLogin = jceInputStream.read(this.bMainLogin, 5, false);
        this.TokenValueString = jceInputStream.readString(100, false);
    }

    @Override
    public String toString() {
        // TokenValue is concatenated as an array object, so the text shows Java's default array
        // form rather than the bytes.
        return "CurLoginToken { TokenAppID= " + this.TokenAppID + ",TokenKeyType= " + this.TokenKeyType + ",TokenValue= " + this.TokenValue + ",TokenUin= " + this.TokenUin + ",TokenID= " + this.TokenID + ",bMainLogin= " + this.bMainLogin + ",TokenValueString= " + this.TokenValueString + " }";
    }
}
