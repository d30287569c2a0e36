/*
 * Encodes and decodes a reply carrying an int errCode under tag 0, an errMsg string under tag 1, a
 * list of UserInterestTag under tag 2 and an imgUrl string under tag 3. Only errCode is required
 * on read; the other three fields are written only when non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserInterestTagListResponse extends JceStruct {
    /**
     * Sample list holding one empty UserInterestTag, which tells the decoder the element type for
     * tag 2; being static, it is shared by every instance.
     */
    static ArrayList<UserInterestTag> cache_interestTagList;
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<UserInterestTag> interestTagList = null;
    public String imgUrl = "";

    static {
        UserInterestTag localUserInterestTag = new UserInterestTag();
        cache_interestTagList = new ArrayList();
        cache_interestTagList.add(localUserInterestTag);
    }

    public UserInterestTagListResponse() {
    }

    public UserInterestTagListResponse(int errCode) {
        this.errCode = errCode;
    }

    public UserInterestTagListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public UserInterestTagListResponse(int errCode, String errMsg, ArrayList<UserInterestTag> interestTagList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.interestTagList = interestTagList;
    }

    public UserInterestTagListResponse(int errCode, String errMsg, ArrayList<UserInterestTag> interestTagList, String imgUrl) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.interestTagList = interestTagList;
        this.imgUrl = imgUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
        if (this.interestTagList != null) {
            _os.write(this.interestTagList, 2);
        }
        if (this.imgUrl != null) {
            _os.write(this.imgUrl, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required read: a stream without tag 0 is rejected here instead of defaulting to the
        // current errCode.
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        // The raw cast to ArrayList relies on the decoder building a list whose elements match the
        // type of the sample entry.
        this.interestTagList = (ArrayList) _is.read(cache_interestTagList, 2, false);
        this.imgUrl = _is.readString(3, false);
    }

    @Override
    public String toString() {
        return "UserInterestTagListResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",interestTagList= " + this.interestTagList + ",imgUrl= " + this.imgUrl + " }";
    }
}
