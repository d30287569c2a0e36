/*
 * Request carrying a list of dataKey strings at JCE tag 0, the class's only field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 视频解锁状态协议
 */
public final class GetVideoUnlockRequest extends JceStruct {
    /**
     * The single String element gives readFrom the element type for decoding the entries of tag 0.
     */
    static ArrayList<String> cache_dataKeyList;

    static {
        cache_dataKeyList = new ArrayList<>();
        cache_dataKeyList.add("");
    }

    /**
     * 视频解锁ID集合
     */
    public ArrayList<String> dataKeyList = null;

    public GetVideoUnlockRequest() {
    }

    public GetVideoUnlockRequest(ArrayList<String> dataKeyList) {
        this.dataKeyList = dataKeyList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // With a null list, writeTo emits no fields at all. readFrom treats tag 0 as optional to
        // match.
        if (dataKeyList != null) {
            jceOutputStream.write(dataKeyList, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        dataKeyList = (ArrayList<String>) jceInputStream.read(cache_dataKeyList, 0, false);
    }

    @Override
    public String toString() {
        return "GetVideoUnlockRequest { dataKeyList= " + dataKeyList + " }";
    }

}
