/*
 * Encodes a ranked video entry for JCE. A TelevisionBoard at tag 0 and a RaceRankCharmInfo at tag
 * 1 are written unconditionally and read as required, and an optional string at tag 2 is skipped
 * when null. Constructors fill fields in tag order, and the tags in writeTo and readFrom must stay
 * paired.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONARaceRankVideo extends JceStruct {
    /**
     * These are prototypes for the struct reads at tags 1 and 0; all instances share them.
     */
    static RaceRankCharmInfo cache_charmInfo = new RaceRankCharmInfo();
    static TelevisionBoard cache_board = new TelevisionBoard();
    public RaceRankCharmInfo charmInfo = null;
    public TelevisionBoard board = null;
    /**
     * Defaults to empty rather than null, so tag 2 is written even when a shorter constructor was
     * used.
     */
    public String interveneInfo = "";

    public ONARaceRankVideo() {
    }

    /**
     * charmInfo stays null here, but writeTo writes tag 1 with no check and readFrom requires it.
     */
    public ONARaceRankVideo(TelevisionBoard televisionBoard) {
        this.board = televisionBoard;
    }

    public ONARaceRankVideo(TelevisionBoard televisionBoard, RaceRankCharmInfo raceRankCharmInfo) {
        this.board = televisionBoard;
        this.charmInfo = raceRankCharmInfo;
    }

    public ONARaceRankVideo(TelevisionBoard televisionBoard, RaceRankCharmInfo raceRankCharmInfo, String interveneInfo) {
        this.board = televisionBoard;
        this.charmInfo = raceRankCharmInfo;
        this.interveneInfo = interveneInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.board, 0);
        jceOutputStream.write(this.charmInfo, 1);
        if (this.interveneInfo != null) {
            jceOutputStream.write(this.interveneInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.board = (TelevisionBoard) jceInputStream.read(cache_board, 0, true);
        this.charmInfo = (RaceRankCharmInfo) jceInputStream.read(cache_charmInfo, 1, true);
        // Tag 2 is optional, so older streams without it still decode.
        this.interveneInfo = jceInputStream.readString(2, false);
    }

    public String toString() {
        return "ONARaceRankVideo { board= " + this.board + ",charmInfo= " + this.charmInfo + ",interveneInfo= " + this.interveneInfo + " }";
    }
}
