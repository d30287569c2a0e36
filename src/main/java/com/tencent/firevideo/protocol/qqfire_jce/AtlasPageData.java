/*
 * Describes one page of atlas results: a page context string, a hasNextPage flag and a list of
 * TempletLine rows. writeTo writes all three fields at tags 0 to 2 with no null checks. readFrom
 * reads all three as required, so a payload that lacks any of them does not decode as this struct.
 * The static block fills the one-element template list that types the elements decoded at tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AtlasPageData extends JceStruct {
    public String pageContext = "";
    /**
     * Defaults to true, so a freshly built page claims that more data follows until a caller sets
     * it to false.
     */
    public boolean hasNextPage = true;
    /**
     * Stays null under the no-arg constructor and the one- and two-argument constructors, and
     * writeTo passes it to the stream unchanged.
     */
    public ArrayList<TempletLine> uiData = null;

    public AtlasPageData() {
    }

    public AtlasPageData(String pageContext) {
        this.pageContext = pageContext;
    }

    public AtlasPageData(String pageContext, boolean hasNextPage) {
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public AtlasPageData(String pageContext, boolean hasNextPage, ArrayList<TempletLine> uiData) {
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.uiData = uiData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pageContext, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        jceOutputStream.write(this.uiData, 2);
    }

    static ArrayList<TempletLine> cache_uiData;

    // Template list with one element so the decoder knows the element type
    static {
        cache_uiData = new ArrayList<>();
        TempletLine line = new TempletLine();
        cache_uiData.add(line);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 to 2 are read in the same order that writeTo writes them, and each is read with
        // the required flag true.
        this.pageContext = jceInputStream.readString(0, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.uiData = (ArrayList) jceInputStream.read(cache_uiData, 2, true);
    }

    @Override
    public String toString() {
        // For a default instance the result is "AtlasPageData { pageContext= ,hasNextPage=
        // true,uiData= null }".
        StringBuilder sb = new StringBuilder();
        sb.append("AtlasPageData");
        sb.append(" { ");
        sb.append("pageContext= ");
        sb.append(this.pageContext);
        sb.append(",");
        sb.append("hasNextPage= ");
        sb.append(this.hasNextPage);
        sb.append(",");
        sb.append("uiData= ");
        sb.append(this.uiData);
        sb.append(" }");
        return sb.toString();
    }
}
