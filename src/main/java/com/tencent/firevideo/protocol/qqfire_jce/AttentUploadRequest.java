/*
 * Request that carries a single list of AttentItem at JCE tag 0. The list is written with no null
 * check and is required when read. A static template list with one AttentItem tells the decoder
 * the element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AttentUploadRequest extends JceStruct {
    public ArrayList<AttentItem> uploadList = null;

    public AttentUploadRequest() {
    }

    public AttentUploadRequest(ArrayList<AttentItem> uploadList) {
        this.uploadList = uploadList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uploadList, 0);
    }

    /**
     * This inline initializer must stay above the static block, because Java runs static
     * initializers in textual order and the add call needs the list to exist.
     */
    static ArrayList<AttentItem> cache_uploadList = new ArrayList<>();

    // Template list with one element so the decoder knows the element type
    static {
        AttentItem item = new AttentItem();
        cache_uploadList.add(item);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The list is required, so a payload without tag 0 does not decode into this struct.
        this.uploadList = (ArrayList) jceInputStream.read(cache_uploadList, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttentUploadRequest");
        sb.append(" { ");
        sb.append("uploadList= ");
        sb.append(this.uploadList);
        sb.append(" }");
        return sb.toString();
    }
}
