/*
 * Requests several music entries at once as a list of id strings at tag 0. The list is written
 * without a null check and read back as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetMusicInfoBatchRequest extends JceStruct {
    public ArrayList<String> musicId = null;
    /**
     * Prototype list holding one empty string, built in the static block. It marks tag 0 as a list
     * of strings for the stream's read.
     */
    static ArrayList<String> cache_musicId;

    public GetMusicInfoBatchRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // musicId starts as null under the no-argument constructor, so it has to be assigned
        // before writeTo because tag 0 has no null guard.
        jceOutputStream.write(this.musicId, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.musicId = (ArrayList) jceInputStream.read(cache_musicId, 0, true);
    }

    @Override
    public String toString() {
        return "GetMusicInfoBatchRequest { musicId= " + this.musicId + " }";
    }

    static {
        cache_musicId = new ArrayList();
        cache_musicId.add("");
    }

    public GetMusicInfoBatchRequest(ArrayList<String> musicId) {
        this.musicId = musicId;
    }
}
