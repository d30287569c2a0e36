/*
 * Carries a reply of TempletLine rows with paging fields: errCode and errMsg under tags 0 and 1,
 * the rows under tag 2, pageContext under 3, hasNextPage under 4 and a long count under 5. errCode
 * and errMsg are both required on read and written unconditionally, while data and pageContext are
 * written only when non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserTrackResponse extends JceStruct {
    /**
     * Holds one empty TempletLine so the decoder knows the element type of the tag-2 list; being
     * static, it is shared by every instance.
     */
    static ArrayList<TempletLine> cache_data;
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<TempletLine> data = null;
    public String pageContext = "";
    public boolean hasNextPage = false;
    public long count = 0;

    static {
        TempletLine localTempletLine = new TempletLine();
        cache_data = new ArrayList();
        cache_data.add(localTempletLine);
    }

    public UserTrackResponse() {
    }

    public UserTrackResponse(int errCode) {
        this.errCode = errCode;
    }

    public UserTrackResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public UserTrackResponse(int errCode, String errMsg, ArrayList<TempletLine> data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public UserTrackResponse(int errCode, String errMsg, ArrayList<TempletLine> data, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.pageContext = pageContext;
    }

    public UserTrackResponse(int errCode, String errMsg, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public UserTrackResponse(int errCode, String errMsg, ArrayList<TempletLine> data, String pageContext
            , boolean hasNextPage, long count) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.count = count;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // Written with no null check because readFrom treats tag 1 as required; unlike the other
        // strings in this struct, errMsg is not optional.
        _os.write(this.errMsg, 1);
        if (this.data != null) {
            _os.write(this.data, 2);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 3);
        }
        // Primitive flag and count are always written; on read, a missing tag 4 or 5 keeps the
        // current value, false and 0 on a fresh instance.
        _os.write(this.hasNextPage, 4);
        _os.write(this.count, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Required string read: a stream carrying errCode but no tag 1 is rejected.
        this.errMsg = _is.readString(1, true);
        // The raw ArrayList cast depends on the decoder producing elements of the type taken from
        // the cache_data sample.
        this.data = (ArrayList) _is.read(cache_data, 2, false);
        this.pageContext = _is.readString(3, false);
        this.hasNextPage = _is.read(this.hasNextPage, 4, false);
        this.count = _is.read(this.count, 5, false);
    }

    @Override
    public String toString() {
        return "UserTrackResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",data= " +
                this.data + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage
                + ",count= " + this.count + " }";
    }
}
