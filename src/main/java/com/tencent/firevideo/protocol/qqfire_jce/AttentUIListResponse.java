/*
 * Response page of AttentUI entries with an error code, a page context, a hasNextPage flag and a
 * long count, encoded as JCE tags 0 to 4. writeTo skips only pageContext and attentUIList when
 * they are null, and writes errCode, hasNextPage and count always. readFrom requires only tag 0,
 * and for missing primitive tags it keeps the field's current value. The static block puts a
 * single AttentUI into the template list, which types the elements decoded at tag 3. The five
 * constructors each set one more field, in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AttentUIListResponse extends JceStruct {
    public int errCode = 0;
    public String pageContext = "";
    public boolean hasNextPage = false;
    public ArrayList<AttentUI> attentUIList = null;
    /**
     * A 64-bit total. It is written always at tag 4 and read through the long overload.
     */
    public long count = 0;

    public AttentUIListResponse() {
    }

    public AttentUIListResponse(int errCode) {
        this.errCode = errCode;
    }

    public AttentUIListResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public AttentUIListResponse(int errCode, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public AttentUIListResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<AttentUI> attentUIList) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.attentUIList = attentUIList;
    }

    public AttentUIListResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<AttentUI> attentUIList, long count) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.attentUIList = attentUIList;
        this.count = count;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        jceOutputStream.write(this.hasNextPage, 2);
        if (this.attentUIList != null) {
            jceOutputStream.write(this.attentUIList, 3);
        }
        // count comes last in tag order, so a peer that stops after tag 3 still decodes and leaves
        // count at 0.
        jceOutputStream.write(this.count, 4);
    }

    static ArrayList<AttentUI> cache_attentUIList;

    // Template list with one element so the decoder knows the element type
    static {
        cache_attentUIList = new ArrayList<>();
        AttentUI ui = new AttentUI();
        // The one AttentUI added here fixes the element type of the list decoded at tag 3, so the
        // list must not be emptied.
        cache_attentUIList.add(ui);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // Tags 2 and 4 fall back to the current field values, false and 0 on a new instance, when
        // they are missing.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 2, false);
        // The result is an unchecked raw ArrayList cast whose elements take the AttentUI type from
        // the template.
        this.attentUIList = (ArrayList) jceInputStream.read(cache_attentUIList, 3, false);
        this.count = jceInputStream.read(this.count, 4, false);
    }

    @Override
    public String toString() {
        // With errCode 0, pageContext "p", hasNextPage true, a null list and count 7, the result
        // is "AttentUIListResponse { errCode= 0,pageContext= p,hasNextPage= true,attentUIList=
        // null,count= 7 }".
        StringBuilder sb = new StringBuilder();
        sb.append("AttentUIListResponse");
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
        sb.append("attentUIList= ");
        sb.append(this.attentUIList);
        sb.append(",");
        sb.append("count= ");
        sb.append(this.count);
        sb.append(" }");
        return sb.toString();
    }
}
