/*
 * Asks to collect or uncollect a list of music ids. It sends one boolean flag at JCE tag 0 and the
 * id list at tag 1, and both are always written and required when read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CollectUpdateMusicRequest extends JceStruct {

    /**
     * One empty string makes this list the template for decoding tag 1 as a list of strings.
     */
    static ArrayList<String> cache_musicIdList = new ArrayList<>();

    static {
        cache_musicIdList.add("");
    }

    /**
     * true-表示收藏, false-表示取消收藏
     */
    public boolean collected = true;

    /**
     * 音乐ID
     */
    public ArrayList<String> musicIdList = null;

    /**
     * Without arguments, collected stays true, so a request built this way asks to collect unless
     * the flag is changed.
     */
    public CollectUpdateMusicRequest() {
    }

    public CollectUpdateMusicRequest(boolean collected) {
        this.collected = collected;
    }

    public CollectUpdateMusicRequest(boolean collected, ArrayList<String> musicIdList) {
        this.collected = collected;
        this.musicIdList = musicIdList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.collected, 0);
        _os.write(this.musicIdList, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.collected = _is.read(this.collected, 0, true);
        this.musicIdList = (ArrayList<String>) _is.read(cache_musicIdList, 1, true);
    }

    public String toString() {
        return "CollectUpdateMusicRequest { collected= " + this.collected + ",musicIdList= " +
                this.musicIdList + " }";
    }

}
