/*
 * Holds the video check result: a required error code at tag 0, and an optional list of KVItem
 * results at tag 1 that is written only when non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CheckVideoResponse extends JceStruct {

    /**
     * The blank KVItem is the sample the reader uses to decode each element of the tag 1 list.
     */
    static ArrayList<KVItem> cache_results = new ArrayList<>();

    static {
        cache_results.add(new KVItem());
    }

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 视频检查结果列表
     */
    public ArrayList<KVItem> results = null;

    public CheckVideoResponse() {
    }

    public CheckVideoResponse(int errCode) {
        this.errCode = errCode;
    }

    public CheckVideoResponse(int errCode, ArrayList<KVItem> results) {
        this.errCode = errCode;
        this.results = results;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.results != null) {
            _os.write(this.results, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // errCode is required, so every decodable response carries a code even when the results
        // list is absent.
        this.errCode = _is.read(this.errCode, 0, true);
        this.results = (ArrayList<KVItem>) _is.read(cache_results, 1, false);
    }

    public String toString() {
        return "CheckVideoResponse { errCode= " + this.errCode + ",results= " + this.results + " }";
    }

}
