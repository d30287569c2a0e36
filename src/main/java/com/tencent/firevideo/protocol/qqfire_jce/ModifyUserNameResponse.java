/*
 * Reply to a name change: an error code, an optional list of alternative names and an optional
 * message. Only errCode at tag 0 is required when decoding. suggestedNames and errMsg are written
 * only when non-null, so a reply can leave out both and the reader still accepts it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ModifyUserNameResponse extends JceStruct {
    /**
     * Element-type template for decoding tag 1, shared across instances; the static block puts one
     * empty string in it.
     */
    static ArrayList<String> cache_suggestedNames = new ArrayList<>();
    public int errCode = 0;
    public ArrayList<String> suggestedNames = null;
    public String errMsg = "";

    public ModifyUserNameResponse() {
    }

    public ModifyUserNameResponse(int errCode) {
        this.errCode = errCode;
    }

    public ModifyUserNameResponse(int errCode, ArrayList<String> suggestedNames) {
        this.errCode = errCode;
        this.suggestedNames = suggestedNames;
    }

    public ModifyUserNameResponse(int errCode, ArrayList<String> suggestedNames, String errMsg) {
        this.errCode = errCode;
        this.suggestedNames = suggestedNames;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        // A null list is left out entirely, not written as an empty list; the optional read of tag
        // 1 accepts either.
        if (null != suggestedNames) {
            _os.write(suggestedNames, 1);
        }
        if (null != errMsg) {
            _os.write(errMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        errCode = _is.read(errCode, 0, true);
        // The cached list only guides decoding. The value read back is cast to ArrayList<String>
        // and stored in the field.
        suggestedNames = (ArrayList<String>) _is.read(cache_suggestedNames, 1, false);
        errMsg = _is.readString(2, false);
    }

    @Override
    public String toString() {
        return "ModifyUserNameResponse { errCode= " + this.errCode + ",suggestedNames= " + this.suggestedNames + ",errMsg= " + this.errMsg + " }";
    }

    static {
        // One element is needed so the template shows that tag 1 is a list of strings.
        cache_suggestedNames.add("");
    }
}
