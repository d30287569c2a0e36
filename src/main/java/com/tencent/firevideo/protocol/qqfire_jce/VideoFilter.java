/*
 * Describes a filter as a list of VideoFilterItem entries plus report, type and key strings,
 * encoded with JCE tags 0 to 3. The item list at tag 0 is required on read and written without a
 * null check. The three strings are optional and are skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoFilter extends JceStruct {
    /**
     * One-element template whose VideoFilterItem marks the element type for decoding tag 0.
     */
    static ArrayList<VideoFilterItem> cache_filterItemList = new ArrayList<>();
    public ArrayList<VideoFilterItem> filterItemList = null;
    public String reportParam = "";
    public String type = "";
    public String dataKey = "";

    static {
        cache_filterItemList.add(new VideoFilterItem());
    }

    public VideoFilter() {
    }

    public VideoFilter(ArrayList<VideoFilterItem> filterItemList, String reportParam, String type, String dataKey) {
        this.filterItemList = filterItemList;
        this.reportParam = reportParam;
        this.type = type;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.filterItemList, 0);
        if (this.reportParam != null) {
            jceOutputStream.write(this.reportParam, 1);
        }
        if (this.type != null) {
            jceOutputStream.write(this.type, 2);
        }
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Required read, so a stream lacking tag 0 is rejected instead of leaving the list null.
        this.filterItemList = (ArrayList) jceInputStream.read(cache_filterItemList, 0, true);
        this.reportParam = jceInputStream.readString(1, false);
        this.type = jceInputStream.readString(2, false);
        this.dataKey = jceInputStream.readString(3, false);
    }
}
