/*
 * Holds the reply to a share-count query as a JCE struct with four int fields. writeTo writes them
 * under tags 0 to 3, and readFrom reads them back. Because all four reads pass true, every tag
 * must be present in the input rather than falling back to a default.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooGetLeftShareResponse extends JceStruct {
    public int errCode = 0;
    public int leftShareCount = 0;
    /**
     * Declared before totalShareCount but carried in tag 3. The tag numbers in writeTo and
     * readFrom, not the field order, fix the wire layout.
     */
    public int morePicks = 0;
    public int totalShareCount = 0;

    public YooGetLeftShareResponse() {
    }

    public YooGetLeftShareResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooGetLeftShareResponse(int errCode, int leftShareCount) {
        this.errCode = errCode;
        this.leftShareCount = leftShareCount;
    }

    public YooGetLeftShareResponse(int errCode, int leftShareCount, int totalShareCount) {
        this.errCode = errCode;
        this.leftShareCount = leftShareCount;
        this.totalShareCount = totalShareCount;
    }

    /**
     * Argument order here follows tag order (leftShareCount 1, totalShareCount 2, morePicks 3),
     * not the order in which the fields are declared.
     */
    public YooGetLeftShareResponse(int errCode, int leftShareCount, int totalShareCount, int morePicks) {
        this.errCode = errCode;
        this.leftShareCount = leftShareCount;
        this.totalShareCount = totalShareCount;
        this.morePicks = morePicks;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.leftShareCount, 1);
        jceOutputStream.write(this.totalShareCount, 2);
        jceOutputStream.write(this.morePicks, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.leftShareCount = jceInputStream.read(this.leftShareCount, 1, true);
        this.totalShareCount = jceInputStream.read(this.totalShareCount, 2, true);
        this.morePicks = jceInputStream.read(this.morePicks, 3, true);
    }

    public String toString() {
        return "YooGetLeftShareResponse { errCode= " + this.errCode + ",leftShareCount= " + this.leftShareCount + ",totalShareCount= " + this.totalShareCount + ",morePicks= " + this.morePicks + " }";
    }
}
