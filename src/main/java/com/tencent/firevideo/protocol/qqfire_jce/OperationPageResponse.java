/*
 * Carries the reply to a page request: an error code, a list of TempletLine rows, a page context,
 * a has-next flag, a title and optional share info, under JCE tags 0 to 5. Only errCode is
 * required on read. The two primitives, errCode and isHaveNextPage, are always written, while null
 * objects and strings are skipped. The static templates give the decoder the element type of
 * uiData and the class of shareItem.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class OperationPageResponse extends JceStruct {
    /**
     * Decode templates only: readFrom hands them to the stream so that it builds a list of
     * TempletLine for tag 1 and a ShareItem for tag 5.
     */
    static ArrayList<TempletLine> cache_uiData;
    static ShareItem cache_shareItem;
    public int errCode = 0;
    public ArrayList<TempletLine> uiData = null;
    public String pageContext = "";
    /**
     * Defaults to true, and readFrom passes the current value as the fallback. A response decoded
     * from a stream without tag 3 therefore reports true, unless the object was built with false.
     */
    public boolean isHaveNextPage = true;
    public String title = "";
    public ShareItem shareItem = null;

    public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage, String title, ShareItem shareItem) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
        this.title = title;
        this.shareItem = shareItem;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.uiData != null) {
            jceOutputStream.write(this.uiData, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        jceOutputStream.write(this.isHaveNextPage, 3);
        if (this.title != null) {
            jceOutputStream.write(this.title, 4);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 5);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // errCode is read with required set to true, so a stream missing tag 0 makes readFrom
        // throw rather than leave the field at 0.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.uiData = (ArrayList) jceInputStream.read(cache_uiData, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        this.isHaveNextPage = jceInputStream.read(this.isHaveNextPage, 3, false);
        this.title = jceInputStream.readString(4, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 5, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("OperationPageResponse { errCode= ").append(this.errCode).append(",uiData= ").append(this.uiData).append(",pageContext= ").append(this.pageContext).append(",isHaveNextPage= ").append(this.isHaveNextPage).append(",title= ").append(this.title).append(",shareItem= ");
        return append.append(this.shareItem).append(" }").toString();
    }

    public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage, String title) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
        this.title = title;
    }

    public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
    }

    public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.uiData = uiData;
    }

    static {
        TempletLine templetLine;
        cache_uiData = new ArrayList();
        templetLine = new TempletLine();
        cache_uiData.add(templetLine);
        cache_shareItem = new ShareItem();
    }

    /**
     * Shorter constructors leave the later fields at their defaults. For example, new
     * OperationPageResponse(3) has pageContext "", isHaveNextPage true, title "", and null uiData
     * and shareItem, so writeTo emits tags 0, 2, 3 and 4.
     */
    public OperationPageResponse(int errCode) {
        this.errCode = errCode;
    }

    public OperationPageResponse() {
    }
}
