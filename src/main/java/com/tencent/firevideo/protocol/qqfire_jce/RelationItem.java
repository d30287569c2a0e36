/*
 * Describes one relation entry as a string key plus two int values, fromMe and toMe, encoded as
 * JCE tags 0, 1 and 2. The key and fromMe are mandatory on read, while toMe is optional. writeTo
 * emits all three with no null check on the key.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationItem extends JceStruct {
    public int fromMe = 0;
    public String relationKey = "";
    public int toMe = 0;

    public RelationItem() {
    }

    public RelationItem(String relationKey) {
        this.relationKey = relationKey;
    }

    public RelationItem(String relationKey, int fromMe) {
        this.relationKey = relationKey;
        this.fromMe = fromMe;
    }

    public RelationItem(String relationKey, int fromMe, int toMe) {
        this.relationKey = relationKey;
        this.fromMe = fromMe;
        this.toMe = toMe;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.relationKey, 0);
        jceOutputStream.write(this.fromMe, 1);
        jceOutputStream.write(this.toMe, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are required, so input lacking either one fails to decode; a missing tag 2
        // leaves toMe at its current value.
        this.relationKey = jceInputStream.readString(0, true);
        this.fromMe = jceInputStream.read(this.fromMe, 1, true);
        this.toMe = jceInputStream.read(this.toMe, 2, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationItem { relationKey= " + this.relationKey + ",fromMe= " + this.fromMe + ",toMe= " + this.toMe + " }";
    }
}
