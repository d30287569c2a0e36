/*
 * Reply to an AttentUploadRequest, made of an int error code, a list of AttentItem results and an
 * error message, encoded as JCE tags 0 to 2. errCode is written always and required on read.
 * resultList and errMsg are skipped when null and optional on read. A static one-element template
 * list gives the element type of the results at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AttentUploadResponse extends JceStruct {
    public int errCode = 0;
    /**
     * Uses the same AttentItem element type as AttentUploadRequest.uploadList and stays null
     * unless a constructor supplies it.
     */
    public ArrayList<AttentItem> resultList = null;
    public String errMsg = "";

    public AttentUploadResponse() {
    }

    public AttentUploadResponse(int errCode) {
        this.errCode = errCode;
    }

    public AttentUploadResponse(int errCode, ArrayList<AttentItem> resultList) {
        this.errCode = errCode;
        this.resultList = resultList;
    }

    public AttentUploadResponse(int errCode, ArrayList<AttentItem> resultList, String errMsg) {
        this.errCode = errCode;
        this.resultList = resultList;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.resultList != null) {
            jceOutputStream.write(this.resultList, 1);
        }
        // errMsg is written only when it is not null, which matches its optional read at tag 2.
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 2);
        }
    }

    static ArrayList<AttentItem> cache_resultList;

    // Template list with one element so the decoder knows the element type
    static {
        cache_resultList = new ArrayList<>();
        AttentItem item = new AttentItem();
        cache_resultList.add(item);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // This is an unchecked raw cast. When tag 1 is missing the list is not required.
        this.resultList = (ArrayList) jceInputStream.read(cache_resultList, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        // With errCode 1 and errMsg "bad", the result is "AttentUploadResponse { errCode=
        // 1,resultList= null,errMsg= bad }".
        StringBuilder sb = new StringBuilder();
        sb.append("AttentUploadResponse");
        sb.append(" { ");
        sb.append("errCode= ");
        sb.append(this.errCode);
        sb.append(",");
        sb.append("resultList= ");
        sb.append(this.resultList);
        sb.append(",");
        sb.append("errMsg= ");
        sb.append(this.errMsg);
        sb.append(" }");
        return sb.toString();
    }
}
