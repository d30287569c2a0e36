/*
 * Represents one entry keyed by attentKey, holding an int state, a long count and a source key,
 * encoded as JCE tags 0 to 3. Only attentKey is required on read. The other three tags fall back
 * to the value the field held before, or to null for the string. writeTo skips only sourceKey when
 * it is null, and writes the other three fields always. AttentListResponse, AttentUI and the
 * upload request and response structs reuse this struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AttentItem extends JceStruct {
    public String attentKey = "";
    public int attentState = 0;
    /**
     * The count is a 64-bit long, so it is written and read through the long overloads at tag 2.
     */
    public long count = 0;
    public String sourceKey = "";

    public AttentItem() {
    }

    public AttentItem(String attentKey) {
        this.attentKey = attentKey;
    }

    public AttentItem(String attentKey, int attentState) {
        this.attentKey = attentKey;
        this.attentState = attentState;
    }

    public AttentItem(String attentKey, int attentState, long count) {
        this.attentKey = attentKey;
        this.attentState = attentState;
        this.count = count;
    }

    public AttentItem(String attentKey, int attentState, long count, String sourceKey) {
        this.attentKey = attentKey;
        this.attentState = attentState;
        this.count = count;
        this.sourceKey = sourceKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.attentKey, 0);
        jceOutputStream.write(this.attentState, 1);
        jceOutputStream.write(this.count, 2);
        // sourceKey is the only field that is null-checked, which matches its optional read at tag
        // 3.
        if (this.sourceKey != null) {
            jceOutputStream.write(this.sourceKey, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.attentKey = jceInputStream.readString(0, true);
        // State and count are optional. The current values, 0 on a new instance, are passed as the
        // fallback when the tag is missing.
        this.attentState = jceInputStream.read(this.attentState, 1, false);
        this.count = jceInputStream.read(this.count, 2, false);
        this.sourceKey = jceInputStream.readString(3, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttentItem");
        sb.append(" { ");
        sb.append("attentKey= ");
        sb.append(this.attentKey);
        sb.append(",");
        sb.append("attentState= ");
        sb.append(this.attentState);
        sb.append(",");
        sb.append("count= ");
        sb.append(this.count);
        sb.append(",");
        sb.append("sourceKey= ");
        sb.append(this.sourceKey);
        sb.append(" }");
        return sb.toString();
    }
}
