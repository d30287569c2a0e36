/*
 * Carries the result of a relation upload as a JCE struct: an integer code at tag 0, an optional
 * list of RelationItem at tag 1 and an optional message at tag 2. writeTo and readFrom use the
 * same tags, and readFrom takes the list's element type from the shared static template list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RelationUploadResponse extends JceStruct {
    /**
     * Shared by every instance and given one sample RelationItem in the static block, since an
     * empty list would give the reader no element type to build.
     */
    static ArrayList<RelationItem> cache_updateList = new ArrayList<>();

    public int errCode = 0;
    public ArrayList<RelationItem> updateList = null;
    public String errMsg = "";

    static {
        RelationItem item = new RelationItem();
        cache_updateList.add(item);
    }

    public RelationUploadResponse() {
    }

    public RelationUploadResponse(int errCode) {
        this.errCode = errCode;
    }

    public RelationUploadResponse(int errCode, ArrayList<RelationItem> updateList) {
        this.errCode = errCode;
        this.updateList = updateList;
    }

    public RelationUploadResponse(int errCode, ArrayList<RelationItem> updateList, String errMsg) {
        this.errCode = errCode;
        this.updateList = updateList;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        // Null fields are skipped here; with the defaults, only tags 0 and 2 are written, the
        // latter as "".
        if (null != this.updateList) {
            stream.write(this.updateList, 1);
        }

        if (null != this.errMsg) {
            stream.write(this.errMsg, 2);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, true);
        this.updateList = (ArrayList) stream.read(cache_updateList, 1, false);
        this.errMsg = stream.readString(2, false);
    }

    public String toString() {
        return (new StringBuilder()).append("RelationUploadResponse { errCode= ").append(this.errCode).append(",updateList= ").append(this.updateList).append(",errMsg= ").append(this.errMsg).append(" }").toString();
    }
}
