/*
 * Carries the result of a new-line query as tagged JCE fields: an error code, a message and a list
 * of TempletLine rows. writeTo and readFrom must agree on tags 0, 1 and 2. errCode is always
 * written and is read as required, while the other two are skipped when null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetNewLineResponse extends JceStruct {
    /**
     * Element-type template handed to the list read in readFrom; the static block puts one
     * TempletLine in it so the reader knows what each element decodes to.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<TempletLine> uiData = null;

    public GetNewLineResponse() {
    }

    public GetNewLineResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetNewLineResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetNewLineResponse(int errCode, String errMsg, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.uiData = uiData;
    }

    /**
     * Null fields are left out here, which is why readFrom reads tags 1 and 2 as optional.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.uiData != null) {
            jceOutputStream.write(this.uiData, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.uiData = (ArrayList) jceInputStream.read((Object) cache_uiData, 2, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GetNewLineResponse { ");
        sb.append("errCode= ");
        sb.append(this.errCode);
        sb.append(",");
        sb.append("errMsg= ");
        sb.append(this.errMsg);
        sb.append(",");
        sb.append("uiData= ");
        sb.append(this.uiData);
        sb.append(" }");
        return sb.toString();
    }

    static {
        cache_uiData.add(new TempletLine());
    }
}
