/*
 * Wraps a television board, an optional description action and an int isPick flag as a JCE struct
 * with tags 0 to 2. tvBoard is required on read and written unconditionally, trackDescAction is
 * skipped when null, and isPick, a primitive, is written every time.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONATrackVideoBoard extends JceStruct {
    static TelevisionBoard cache_tvBoard;
    static ActionBarInfo cache_trackDescAction;
    public TelevisionBoard tvBoard = null;
    public ActionBarInfo trackDescAction = null;
    /**
     * Defaults to 0. readFrom passes the current value as the fallback, so an object built with
     * isPick 1 and read from a stream lacking tag 2 keeps 1.
     */
    public int isPick = 0;

    public ONATrackVideoBoard(TelevisionBoard tvBoard, ActionBarInfo trackDescAction, int isPick) {
        this.tvBoard = tvBoard;
        this.trackDescAction = trackDescAction;
        this.isPick = isPick;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoard, 0);
        if (this.trackDescAction != null) {
            jceOutputStream.write(this.trackDescAction, 1);
        }
        jceOutputStream.write(this.isPick, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
        this.trackDescAction = (ActionBarInfo) jceInputStream.read(cache_trackDescAction, 1, false);
        this.isPick = jceInputStream.read(this.isPick, 2, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("ONATrackVideoBoard { tvBoard= ").append(this.tvBoard).append(",trackDescAction= ").append(this.trackDescAction).append(",isPick= ");
        return append.append(this.isPick).append(" }").toString();
    }

    public ONATrackVideoBoard(TelevisionBoard tvBoard, ActionBarInfo trackDescAction) {
        this.tvBoard = tvBoard;
        this.trackDescAction = trackDescAction;
    }

    public ONATrackVideoBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    static {
        // Templates that tell readFrom which classes to build for tags 0 and 1.
        cache_tvBoard = new TelevisionBoard();
        cache_trackDescAction = new ActionBarInfo();
    }

    /**
     * Leaves every field at its default, the form that readFrom then fills.
     */
    public ONATrackVideoBoard() {
    }
}
