/*
 * Pairs a font id with its MaterialInfo as two required JCE tags, 0 and 1. readFrom fails if
 * either tag is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FontInfo extends JceStruct {
    /**
     * A shared sample that tells the decoder to build a MaterialInfo for tag 1.
     */
    static MaterialInfo cache_fontInfo = new MaterialInfo();
    public String fontId = "";
    public MaterialInfo fontInfo = null;
    
    public FontInfo() {
    
    }
    
    public FontInfo(String fontId) {
        this.fontId = fontId;
    }
    
    public FontInfo(String fontId, MaterialInfo fontInfo) {
        this.fontId = fontId;
        this.fontInfo = fontInfo;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.fontId, 0);
        // fontInfo defaults to null and is written without a check. Assign it before calling
        // writeTo.
        jceOutputStream.write(this.fontInfo, 1);
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        this.fontId = jceInputStream.readString(0, true);
        this.fontInfo = (MaterialInfo) jceInputStream.read(cache_fontInfo, 1, true);
    }
    
    public String toString() {
        return "FontInfo { fontId= " + this.fontId + ",fontInfo= " + this.fontInfo + " }";
    }
}
