/*
 * Wraps one list of ONATelevisionBoard entries for JCE. writeTo puts it under tag 0, and readFrom
 * reads tag 0 back as required, so decoding a stream without that tag fails.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAPosterCardList extends JceStruct {
    /**
     * The single element added below tells the reader which type to build for each list entry; all
     * instances share this prototype.
     */
    static ArrayList<ONATelevisionBoard> cache_tvBoardList = new ArrayList();
    public ArrayList<ONATelevisionBoard> tvBoardList = null;

    static {
        cache_tvBoardList.add(new ONATelevisionBoard());
    }

    public ONAPosterCardList() {
    }

    public ONAPosterCardList(ArrayList<ONATelevisionBoard> tvBoardList) {
        this.tvBoardList = tvBoardList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoardList, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoardList = (ArrayList) jceInputStream.read(cache_tvBoardList, 0, true);
    }

    public String toString() {
        return "ONAPosterCardList { tvBoardList= " + this.tvBoardList + " }";
    }
}
