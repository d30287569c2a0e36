/*
 * Holds a required list of television boards under tag 0 and a start index under tag 1, serialized
 * through JCE.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAMotionBoardList extends JceStruct {
    static ArrayList<TelevisionBoard> cache_pictureList = new ArrayList<>();
    public ArrayList<TelevisionBoard> pictureList = null;
    /**
     * Always written. On read, a missing tag 1 keeps the current value, so a new object ends with
     * 0.
     */
    public int startIndex = 0;

    public ONAMotionBoardList() {
    }

    public ONAMotionBoardList(ArrayList<TelevisionBoard> pictureList0) {
        pictureList = pictureList0;
    }

    public ONAMotionBoardList(ArrayList<TelevisionBoard> pictureList0, int startIndex0) {
        pictureList = pictureList0;
        startIndex = startIndex0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.pictureList, 0);
        _os.write(this.startIndex, 1);
    }

    static {
        // One element gives the decoder the type of each picture entry.
        cache_pictureList.add(new TelevisionBoard());
    }

    public void readFrom(JceInputStream _is) {
        // Required, so decoding fails when tag 0 is absent.
        this.pictureList = (ArrayList) _is.read(cache_pictureList, 0, true);
        this.startIndex = _is.read(this.startIndex, 1, false);
    }

    public String toString() {
        return "ONAMotionBoardList { pictureList= " + this.pictureList + ",startIndex= " + this.startIndex + " }";
    }
}
