/*
 * Holds a required key, an optional series intro struct and an optional list of television boards,
 * serialized by JCE under tags 0, 2 and 3. writeTo and readFrom use the same tags, so changing the
 * tags on one side alone breaks decoding of the other side's output.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONADetailSeriesBoard extends JceStruct {
    /**
     * Type templates for decoding tags 2 and 3, shared by all instances.
     */
    static ONASeriesIntroInfo cache_titleInfo = new ONASeriesIntroInfo();
    static ArrayList<TelevisionBoard> cache_tvList = new ArrayList<>();
    public String dataKey = "";
    public ONASeriesIntroInfo titleInfo = null;
    public ArrayList<TelevisionBoard> tvList = null;

    public ONADetailSeriesBoard() {
    }

    public ONADetailSeriesBoard(String dataKey0) {
        dataKey = dataKey0;
    }

    public ONADetailSeriesBoard(String dataKey0, ONASeriesIntroInfo titleInfo0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
    }

    public ONADetailSeriesBoard(String dataKey0, ONASeriesIntroInfo titleInfo0, ArrayList<TelevisionBoard> tvList0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
        tvList = tvList0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataKey, 0);
        if (this.titleInfo != null) {
            _os.write(this.titleInfo, 2);
        }
        if (this.tvList != null) {
            _os.write(this.tvList, 3);
        }
    }

    static {
        // The single element tells the decoder the element type of the tag 3 list.
        cache_tvList.add(new TelevisionBoard());
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a missing key makes decoding fail; tags 2 and 3 are optional.
        this.dataKey = _is.readString(0, true);
        this.titleInfo = (ONASeriesIntroInfo) _is.read(cache_titleInfo, 2, false);
        this.tvList = (ArrayList) _is.read(cache_tvList, 3, false);
    }

    public String toString() {
        return "ONADetailSeriesBoard { dataKey= " + this.dataKey + ",titleInfo= " + this.titleInfo + ",tvList= " + this.tvList + " }";
    }
}
