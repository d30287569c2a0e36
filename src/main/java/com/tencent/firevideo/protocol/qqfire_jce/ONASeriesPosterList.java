/*
 * Describes a series poster list with a data key, television boards, a group title, a style number
 * and report parameters, encoded at JCE tags 0 to 4. Every field is optional on read. writeTo
 * skips each reference field that is null but always writes styleType. writeTo and readFrom must
 * keep the same tag for each field, since fields are matched by tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASeriesPosterList extends JceStruct {
    static int cache_styleType;
    static ArrayList<TelevisionBoard> cache_tvList;
    static TitleLine cache_groupTitle;
    /**
     * The string fields start as empty strings, so a fresh instance writes tags 0 and 4 unless a
     * constructor passes null.
     */
    public String dataKey = "";
    public ArrayList<TelevisionBoard> tvList = null;
    public TitleLine groupTitle = null;
    public int styleType = 0;
    public String reportParams = "";

    public ONASeriesPosterList() {
    }

    public ONASeriesPosterList(String dataKey) {
        this.dataKey = dataKey;
    }

    public ONASeriesPosterList(String dataKey, ArrayList<TelevisionBoard> tvList) {
        this.dataKey = dataKey;
        this.tvList = tvList;
    }

    public ONASeriesPosterList(String dataKey, ArrayList<TelevisionBoard> tvList, TitleLine groupTitle) {
        this.dataKey = dataKey;
        this.tvList = tvList;
        this.groupTitle = groupTitle;
    }

    public ONASeriesPosterList(String dataKey, ArrayList<TelevisionBoard> tvList, TitleLine groupTitle, int styleType) {
        this.dataKey = dataKey;
        this.tvList = tvList;
        this.groupTitle = groupTitle;
        this.styleType = styleType;
    }

    public ONASeriesPosterList(String dataKey, ArrayList<TelevisionBoard> tvList, TitleLine groupTitle, int styleType, String reportParams) {
        this.dataKey = dataKey;
        this.tvList = tvList;
        this.groupTitle = groupTitle;
        this.styleType = styleType;
        this.reportParams = reportParams;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 0);
        }
        if (this.tvList != null) {
            jceOutputStream.write(this.tvList, 1);
        }
        if (this.groupTitle != null) {
            jceOutputStream.write(this.groupTitle, 2);
        }
        // styleType is a primitive, so it is written every time, as 0 when never set.
        jceOutputStream.write(this.styleType, 3);
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 4);
        }
    }

    static {
        cache_tvList = new ArrayList<>();
        cache_tvList.add(new TelevisionBoard());
        cache_groupTitle = new TitleLine();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, false);
        this.tvList = (ArrayList) jceInputStream.read(cache_tvList, 1, false);
        this.groupTitle = (TitleLine) jceInputStream.read(cache_groupTitle, 2, false);
        // The current styleType is passed as the value the stream falls back to when tag 3 is
        // absent. A missing tag therefore keeps the field as it was, which is 0 on a new instance.
        this.styleType = jceInputStream.read(this.styleType, 3, false);
        this.reportParams = jceInputStream.readString(4, false);
    }

    @Override
    public String toString() {
        return "ONASeriesPosterList { dataKey= " + this.dataKey + ",tvList= " + this.tvList + ",groupTitle= " + this.groupTitle + ",styleType= " + this.styleType + ",reportParams= " + this.reportParams + " }";
    }
}
