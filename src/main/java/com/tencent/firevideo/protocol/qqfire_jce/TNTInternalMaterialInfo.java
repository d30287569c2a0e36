/*
 * Holds a sample video resource ID and an int probability, written at tags 0 and 1 and read back
 * from the same tags. It is the element type of TNTInternalMaterial's list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTInternalMaterialInfo extends JceStruct {
    public int probability;
    public String sampleVideoResourceID;

    /**
     * Both constructors with arguments reset these defaults first, so a one-argument call leaves
     * probability at 0.
     */
    public TNTInternalMaterialInfo() {
        this.sampleVideoResourceID = "";
        this.probability = 0;
    }

    public TNTInternalMaterialInfo(String sampleVideoResourceID) {
        this.sampleVideoResourceID = "";
        this.probability = 0;
        this.sampleVideoResourceID = sampleVideoResourceID;
    }

    public TNTInternalMaterialInfo(String sampleVideoResourceID, int probability) {
        this.sampleVideoResourceID = "";
        this.probability = 0;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.probability = probability;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null ID is skipped, so only tag 1 may reach the stream.
        if (this.sampleVideoResourceID != null) {
            jceOutputStream.write(this.sampleVideoResourceID, 0);
        }
        // probability is an int and is written every time, including when it is 0.
        jceOutputStream.write(this.probability, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.sampleVideoResourceID = jceInputStream.readString(0, false);
        // The current probability is passed as the fallback for an absent tag 1.
        this.probability = jceInputStream.read(this.probability, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTInternalMaterialInfo { sampleVideoResourceID= " + this.sampleVideoResourceID + ",probability= " + this.probability + " }";
    }
}
