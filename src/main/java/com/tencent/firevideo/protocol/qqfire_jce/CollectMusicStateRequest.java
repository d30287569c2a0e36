/*
 * Asks for the collected state of a set of music ids, sent as a required string list under JCE tag
 * 0. The static list's single empty string tells the reader the element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CollectMusicStateRequest extends JceStruct {

    static ArrayList<String> cache_musicIdList = new ArrayList<>();

    static {
        cache_musicIdList.add("");
    }

    /**
     * 需要获取的音乐ID
     */
    public ArrayList<String> musicIdList = null;

    public CollectMusicStateRequest() {
    }

    public CollectMusicStateRequest(ArrayList<String> musicIdList) {
        this.musicIdList = musicIdList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.musicIdList, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a stream without the id list is rejected.
        this.musicIdList = (ArrayList<String>) _is.read(cache_musicIdList, 0, true);
    }

    public String toString() {
        return "CollectMusicStateRequest { musicIdList= " + this.musicIdList + " }";
    }

}
