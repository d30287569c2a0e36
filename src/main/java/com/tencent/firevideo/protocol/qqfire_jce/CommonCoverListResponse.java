/*
 * Holds one page of a cover list reply: an error code, a page cursor string, a list of
 * CoverItemData entries and a flag saying whether another page follows. writeTo and readFrom
 * encode and decode these fields as JCE tags 0 to 3, and both methods must keep the same tag
 * numbers and types or the two sides will not agree. The static one-element list is shared by
 * every instance and serves only as a decoding template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CommonCoverListResponse extends JceStruct {
    /**
     * The single blank CoverItemData tells the reader which element type to build, which the
     * generic list type cannot supply at run time because of erasure.
     */
    static ArrayList<CoverItemData> cache_coverList;
    public int errCode = 0;
    public String pageContext = "";
    public ArrayList<CoverItemData> coverList = null;
    public boolean hasNextPage = true;

    static {
        cache_coverList = new ArrayList<CoverItemData>();
        cache_coverList.add(new CoverItemData());
    }

    public CommonCoverListResponse() {
    }

    public CommonCoverListResponse(int errCode) {
        this.errCode = errCode;
    }

    public CommonCoverListResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public CommonCoverListResponse(int errCode, String pageContext, ArrayList<CoverItemData> coverList) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.coverList = coverList;
    }

    public CommonCoverListResponse(int errCode, String pageContext, ArrayList<CoverItemData> coverList, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.coverList = coverList;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null optional field is skipped rather than written, so readFrom sees that tag as
        // absent.
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.coverList != null) {
            jceOutputStream.write(this.coverList, 2);
        }
        // The flag is always written, even when it equals its default, so a sender's false is
        // never mistaken for a missing tag.
        jceOutputStream.write(this.hasNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Only errCode is required. The primitive reads pass the current field value as the
        // fallback, so a reply without tag 3 leaves hasNextPage at its initializer value of true.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        this.coverList = (ArrayList) jceInputStream.read(cache_coverList, 2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
    }

    @Override
    public String toString() {
        return "CommonCoverListResponse { errCode= " + this.errCode + ",pageContext= " + this.pageContext + ",coverList= " + this.coverList + ",hasNextPage= " + this.hasNextPage + " }";
    }
}
