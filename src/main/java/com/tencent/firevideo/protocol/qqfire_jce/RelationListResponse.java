/*
 * Returns one page of RelationItem updates with an error code, the next paging context and a
 * has-more flag, under JCE tags 0 to 3. writeTo always writes the code and the flag, and leaves
 * out the context or the list when null. readFrom requires only the error code. It uses the static
 * single-element cache_updateList to learn the list's element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RelationListResponse extends JceStruct {
    public int errCode = 0;
    public String pageContext = "";
    public boolean hasNextPage = false;
    /**
     * Stays null until set or decoded, and a null list is not written.
     */
    public ArrayList<RelationItem> updateList = null;

    public RelationListResponse() {
    }

    public RelationListResponse(int errCode) {
        this.errCode = errCode;
    }

    public RelationListResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public RelationListResponse(int errCode, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public RelationListResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<RelationItem> updateList) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.updateList = updateList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        String pageContext = this.pageContext;
        if (pageContext != null) {
            jceOutputStream.write(pageContext, 1);
        }
        jceOutputStream.write(this.hasNextPage, 2);
        ArrayList<RelationItem> updateList = this.updateList;
        if (updateList != null) {
            jceOutputStream.write(updateList, 3);
        }
    }

    /**
     * Type sample for tag 3: its one empty RelationItem tells the decoder to build RelationItem
     * elements, and it is shared by every instance.
     */
    static ArrayList<RelationItem> cache_updateList = new ArrayList<>();

    static {
        cache_updateList.add(new RelationItem());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Only tag 0 is mandatory, so an encoding without the error code fails to decode, while
        // the other three tags fall back as optional.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // A missing tag 2 keeps hasNextPage as it was, which is false on a fresh object.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 2, false);
        this.updateList = (ArrayList) jceInputStream.read(cache_updateList, 3, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationListResponse { errCode= " + this.errCode + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",updateList= " + this.updateList + " }";
    }
}
