/*
 * Holds the reply to an auth key request: an error code and message, an id and two long url values
 * each for a main and a slave server, an expiry value, and the key as both a string and a byte
 * array. Each constructor sets a leading run of fields in declaration order and leaves the rest at
 * their initializers. writeTo and readFrom pair each field with a fixed tag from 0 to 10. readFrom
 * marks every tag as required, so a stream missing any one of them fails to decode instead of
 * falling back to a default.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetApolloAuthKeyResponse extends JceStruct {
    /**
     * errCode and errMsg sit at tags 0 and 1. All later fields are required on read as well, so an
     * error reply must still carry all eleven values to decode.
     */
    public int errCode = 0;
    public String errMsg = "";
    public long mainSvrId = 0L;
    /**
     * The url values are longs, not strings, and go on the wire as integers at tags 3, 4, 6 and 7;
     * nothing here converts them.
     */
    public long mainSvrUrl1 = 0L;
    public long mainSvrUrl2 = 0L;
    public long slaveSvrId = 0L;
    public long slaveSvrUrl1 = 0L;
    public long slaveSvrUrl2 = 0L;
    public int expireIn = 0;
    public String authKey = "";
    /**
     * authKeyData starts null. writeTo sends an empty array in that case, so a null field decodes
     * on the other side as a zero-length array, not null.
     */
    public byte[] authKeyData = null;

    /**
     * Each constructor below takes one more field than the one before, in tag order. Setting
     * authKeyData therefore needs all eleven arguments, and every field not passed keeps its
     * initializer.
     */
    public GetApolloAuthKeyResponse() {
    }

    public GetApolloAuthKeyResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId, long slaveSvrUrl1) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
        this.slaveSvrUrl1 = slaveSvrUrl1;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId, long slaveSvrUrl1, long slaveSvrUrl2) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
        this.slaveSvrUrl1 = slaveSvrUrl1;
        this.slaveSvrUrl2 = slaveSvrUrl2;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId, long slaveSvrUrl1, long slaveSvrUrl2, int expireIn) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
        this.slaveSvrUrl1 = slaveSvrUrl1;
        this.slaveSvrUrl2 = slaveSvrUrl2;
        this.expireIn = expireIn;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId, long slaveSvrUrl1, long slaveSvrUrl2, int expireIn, String authKey) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
        this.slaveSvrUrl1 = slaveSvrUrl1;
        this.slaveSvrUrl2 = slaveSvrUrl2;
        this.expireIn = expireIn;
        this.authKey = authKey;
    }

    public GetApolloAuthKeyResponse(int errCode, String errMsg, long mainSvrId, long mainSvrUrl1, long mainSvrUrl2, long slaveSvrId, long slaveSvrUrl1, long slaveSvrUrl2, int expireIn, String authKey, byte[] authKeyData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.mainSvrId = mainSvrId;
        this.mainSvrUrl1 = mainSvrUrl1;
        this.mainSvrUrl2 = mainSvrUrl2;
        this.slaveSvrId = slaveSvrId;
        this.slaveSvrUrl1 = slaveSvrUrl1;
        this.slaveSvrUrl2 = slaveSvrUrl2;
        this.expireIn = expireIn;
        this.authKey = authKey;
        this.authKeyData = authKeyData;
    }

    /**
     * Tags 0 to 10 are the wire contract and must stay equal to the tags in readFrom. Each field
     * is written with no condition; a null byte array at tag 10 is written as an empty one.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        _os.write(this.mainSvrId, 2);
        _os.write(this.mainSvrUrl1, 3);
        _os.write(this.mainSvrUrl2, 4);
        _os.write(this.slaveSvrId, 5);
        _os.write(this.slaveSvrUrl1, 6);
        _os.write(this.slaveSvrUrl2, 7);
        _os.write(this.expireIn, 8);
        _os.write(this.authKey, 9);
        _os.write(this.authKeyData != null ? this.authKeyData : new byte[0], 10);
    }

    /**
     * This static array is shared by all instances and serves as the argument that selects the
     * byte-array read for tag 10. Because that tag is required, a missing value fails decoding, so
     * this array is never handed back as the field's value.
     */
    static byte[] cache_authKeyData = new byte[]{0};

    /**
     * Reads tags in the same 0 to 10 order that writeTo emits them. Every read is required, so the
     * current field values passed in only pick the overload and never survive as fallbacks.
     */
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.mainSvrId = _is.read(this.mainSvrId, 2, true);
        this.mainSvrUrl1 = _is.read(this.mainSvrUrl1, 3, true);
        this.mainSvrUrl2 = _is.read(this.mainSvrUrl2, 4, true);
        this.slaveSvrId = _is.read(this.slaveSvrId, 5, true);
        this.slaveSvrUrl1 = _is.read(this.slaveSvrUrl1, 6, true);
        this.slaveSvrUrl2 = _is.read(this.slaveSvrUrl2, 7, true);
        this.expireIn = _is.read(this.expireIn, 8, true);
        this.authKey = _is.readString(9, true);
        this.authKeyData = _is.read(cache_authKeyData, 10, true);
    }

    public String toString() {
        // authKeyData is concatenated as an array object, so the text shows Java's default array
        // form (type and hash) rather than its bytes.
        return "GetApolloAuthKeyResponse { errCode= " + this.errCode + "," + "errMsg= " + this.errMsg + "," + "mainSvrId= " + this.mainSvrId + "," + "mainSvrUrl1= " + this.mainSvrUrl1 + "," + "mainSvrUrl2= " + this.mainSvrUrl2 + "," + "slaveSvrId= " + this.slaveSvrId + "," + "slaveSvrUrl1= " + this.slaveSvrUrl1 + "," + "slaveSvrUrl2= " + this.slaveSvrUrl2 + "," + "expireIn= " + this.expireIn + "," + "authKey= " + this.authKey + "," + "authKeyData= " + this.authKeyData + " }";
    }

}
