/*
 * Holds a list of television boards and a group title line, and both are optional. writeTo skips
 * either field when it is null, and readFrom reads tags 0 and 1 as not required. The static
 * templates built in the static block tell the stream which types to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASeriesActorRcmdList extends JceStruct {
    static ArrayList<TelevisionBoard> cache_tvList = new ArrayList<>();
    static TitleLine cache_groupTitle;
    public ArrayList<TelevisionBoard> tvList = null;
    public TitleLine groupTitle = null;

    public ONASeriesActorRcmdList() {
    }

    public ONASeriesActorRcmdList(ArrayList<TelevisionBoard> tvList) {
        this.tvList = tvList;
    }

    public ONASeriesActorRcmdList(ArrayList<TelevisionBoard> tvList, TitleLine groupTitle) {
        this.tvList = tvList;
        this.groupTitle = groupTitle;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.tvList != null) {
            jceOutputStream.write(this.tvList, 0);
        }
        if (this.groupTitle != null) {
            jceOutputStream.write(this.groupTitle, 1);
        }
    }

    static {
        // One TelevisionBoard in the template list gives the element type for decoding tvList. The
        // block runs at class load, before any readFrom call can reach the templates.
        cache_tvList.add(new TelevisionBoard());
        cache_groupTitle = new TitleLine();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tvList = (ArrayList) jceInputStream.read(cache_tvList, 0, false);
        this.groupTitle = (TitleLine) jceInputStream.read(cache_groupTitle, 1, false);
    }

    @Override
    public String toString() {
        return "ONASeriesActorRcmdList { tvList= " + this.tvList + ",groupTitle= " + this.groupTitle + " }";
    }
}
