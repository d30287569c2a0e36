/*
 * Returns a page of RelationUI entries with an error code, a paging context and a has-more flag,
 * under JCE tags 0 to 3. writeTo always writes the code and the flag, and skips the list or
 * context when null. readFrom requires only the error code. The static one-element
 * cache_relationList gives the decoder the RelationUI element type for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RelationUIListResponse extends JceStruct {
    public int errCode = 0;
    public boolean hasNextPage = false;
    public String pageContext = "";
    public ArrayList<RelationUI> relationList = null;

    public RelationUIListResponse() {
    }

    public RelationUIListResponse(int errCode) {
        this.errCode = errCode;
    }

    public RelationUIListResponse(int errCode, ArrayList<RelationUI> relationList) {
        this.errCode = errCode;
        this.relationList = relationList;
    }

    public RelationUIListResponse(int errCode, ArrayList<RelationUI> relationList, String pageContext) {
        this.errCode = errCode;
        this.relationList = relationList;
        this.pageContext = pageContext;
    }

    public RelationUIListResponse(int errCode, ArrayList<RelationUI> relationList, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.relationList = relationList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        ArrayList<RelationUI> relationList = this.relationList;
        if (relationList != null) {
            // The list sits at tag 1 and the context at tag 2, the reverse of
            // RelationListResponse's layout, so the two types cannot be swapped in an encoding.
            jceOutputStream.write(relationList, 1);
        }
        String pageContext = this.pageContext;
        if (pageContext != null) {
            jceOutputStream.write(pageContext, 2);
        }
        jceOutputStream.write(this.hasNextPage, 3);
    }

    /**
     * Type sample shared by all instances; its single default RelationUI only marks the element
     * type.
     */
    static ArrayList<RelationUI> cache_relationList = new ArrayList<>();

    static {
        cache_relationList.add(new RelationUI());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 makes decoding fail; the other tags are optional, and a missing tag 3
        // leaves hasNextPage unchanged.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // Each element is built through RelationUI.readFrom, so the nested item, user and action
        // structs are optional as well.
        this.relationList = (ArrayList) jceInputStream.read(cache_relationList, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationUIListResponse { errCode= " + this.errCode + ",relationList= " + this.relationList + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + " }";
    }
}
