/*
 * Holds an IconTagText list at tag 0 and a maxLine count at tag 1 for JCE. writeTo skips a null
 * list but always writes maxLine, and readFrom treats both tags as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASearchRcmdList extends JceStruct {
    /**
     * Holds one IconTagText as the element-type prototype for the tag 0 list read.
     */
    static ArrayList<IconTagText> cache_rcmdList = new ArrayList();
    /**
     * Defaults to 2, both for new objects and for streams that lack tag 1.
     */
    public int maxLine = 2;
    public ArrayList<IconTagText> rcmdList = null;

    static {
        cache_rcmdList.add(new IconTagText());
    }

    public ONASearchRcmdList() {
    }

    public ONASearchRcmdList(ArrayList<IconTagText> rcmdList) {
        this.rcmdList = rcmdList;
    }

    public ONASearchRcmdList(ArrayList<IconTagText> rcmdList, int maxLine) {
        this.rcmdList = rcmdList;
        this.maxLine = maxLine;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.rcmdList != null) {
            jceOutputStream.write(this.rcmdList, 0);
        }
        // A primitive int, so it is always written, even when the list before it was skipped.
        jceOutputStream.write(this.maxLine, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.rcmdList = (ArrayList) jceInputStream.read(cache_rcmdList, 0, false);
        // The field is passed as its own default, so an absent tag 1 keeps maxLine at its current
        // value, 2 unless it was set.
        this.maxLine = jceInputStream.read(this.maxLine, 1, false);
    }

    public String toString() {
        return "ONASearchRcmdList { rcmdList= " + this.rcmdList + ",maxLine= " + this.maxLine + " }";
    }
}
