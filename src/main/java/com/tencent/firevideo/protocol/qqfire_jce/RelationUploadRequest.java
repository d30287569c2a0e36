/*
 * Sends a list of RelationItem entries as its only field, JCE tag 0, which is written without a
 * null check and is mandatory on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RelationUploadRequest extends JceStruct {
    public ArrayList<RelationItem> uploadList = null;

    public RelationUploadRequest() {
    }

    public RelationUploadRequest(ArrayList<RelationItem> uploadList) {
        this.uploadList = uploadList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uploadList, 0);
    }

    /**
     * Single-element sample that gives the decoder the RelationItem type for tag 0.
     */
    static ArrayList<RelationItem> cache_uploadList = new ArrayList<>();

    static {
        cache_uploadList.add(new RelationItem());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Required: an encoding without tag 0 fails to decode, and each element goes through
        // RelationItem.readFrom, which itself requires the key and fromMe.
        this.uploadList = (ArrayList) jceInputStream.read(cache_uploadList, 0, true);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationUploadRequest { uploadList= " + this.uploadList + " }";
    }
}
