/*
 * Returns one page of AttentItem updates together with an error code, a page context string and a
 * hasNextPage flag, encoded as JCE tags 0 to 3. writeTo skips pageContext and updateList when they
 * are null, and writes errCode and hasNextPage always. readFrom requires only errCode, so a reply
 * that carries nothing but an error code still decodes. The static block builds the one-element
 * template list that gives the decoder the AttentItem element type for tag 3.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AttentListResponse extends JceStruct {
    public int errCode = 0;
    public String pageContext = "";
    /**
     * Defaults to false, unlike AtlasPageData, where the same-named flag starts at true.
     */
    public boolean hasNextPage = false;
    public ArrayList<AttentItem> updateList = null;

    public AttentListResponse() {
    }

    public AttentListResponse(int errCode) {
        this.errCode = errCode;
    }

    public AttentListResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public AttentListResponse(int errCode, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public AttentListResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<AttentItem> updateList) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.updateList = updateList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        // hasNextPage is a primitive and is written always, although readFrom treats tag 2 as
        // optional.
        jceOutputStream.write(this.hasNextPage, 2);
        if (this.updateList != null) {
            jceOutputStream.write(this.updateList, 3);
        }
    }

    static ArrayList<AttentItem> cache_updateList;

    // Template list with one element so the decoder knows the element type
    static {
        cache_updateList = new ArrayList<>();
        AttentItem item = new AttentItem();
        cache_updateList.add(item);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // When tag 2 is missing, the current value, false on a new instance, serves as the
        // fallback.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 2, false);
        // Tag 3 is optional to match the null skip in writeTo.
        this.updateList = (ArrayList) jceInputStream.read(cache_updateList, 3, false);
    }

    @Override
    public String toString() {
        // With errCode 5 and every other field at its default, the result is "AttentListResponse {
        // errCode= 5,pageContext= ,hasNextPage= false,updateList= null }".
        StringBuilder sb = new StringBuilder();
        sb.append("AttentListResponse");
        sb.append(" { ");
        sb.append("errCode= ");
        sb.append(this.errCode);
        sb.append(",");
        sb.append("pageContext= ");
        sb.append(this.pageContext);
        sb.append(",");
        sb.append("hasNextPage= ");
        sb.append(this.hasNextPage);
        sb.append(",");
        sb.append("updateList= ");
        sb.append(this.updateList);
        sb.append(" }");
        return sb.toString();
    }
}
