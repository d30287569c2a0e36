/*
 * Wraps the list of video ids to check and encodes it as a required string list under JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 检查视频请求
 */
public final class CheckVideoRequest extends JceStruct {

    /**
     * Holds one empty string so the reader knows that tag 0 decodes to a list of strings.
     */
    static ArrayList<String> cache_vids = new ArrayList<>();

    static {
        cache_vids.add("");
    }

    /**
     * 需要检查的视频ID列表
     */
    public ArrayList<String> vids = null;

    public CheckVideoRequest() {
    }

    public CheckVideoRequest(ArrayList<String> vids) {
        this.vids = vids;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.vids, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a request that lacks the id list fails to decode.
        this.vids = (ArrayList<String>) _is.read(cache_vids, 0, true);
    }

    public String toString() {
        return "CheckVideoRequest { vids= " + this.vids + " }";
    }

}
