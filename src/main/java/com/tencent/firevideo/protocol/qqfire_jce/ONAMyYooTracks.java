/*
 * Pairs an optional tip bar under tag 0 with an optional list of track topic actors under tag 1,
 * encoded and decoded through JCE. Both fields are skipped on write when null and tolerated as
 * missing on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAMyYooTracks extends JceStruct {
    /**
     * Shared static templates that tell the decoder to build an ActionBarInfo and a list of
     * TrackTopicActor.
     */
    static ActionBarInfo cache_leftTipBar = new ActionBarInfo();
    static ArrayList<TrackTopicActor> cache_trackInfos = new ArrayList<>();
    public ActionBarInfo leftTipBar = null;
    public ArrayList<TrackTopicActor> trackInfos = null;

    public ONAMyYooTracks() {
    }

    public ONAMyYooTracks(ActionBarInfo leftTipBar0) {
        leftTipBar = leftTipBar0;
    }

    public ONAMyYooTracks(ActionBarInfo leftTipBar0, ArrayList<TrackTopicActor> trackInfos0) {
        leftTipBar = leftTipBar0;
        trackInfos = trackInfos0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.leftTipBar != null) {
            _os.write(this.leftTipBar, 0);
        }
        if (this.trackInfos != null) {
            _os.write(this.trackInfos, 1);
        }
    }

    static {
        // Without this element, the list prototype would carry no element type for tag 1.
        cache_trackInfos.add(new TrackTopicActor());
    }

    public void readFrom(JceInputStream _is) {
        this.leftTipBar = (ActionBarInfo) _is.read(cache_leftTipBar, 0, false);
        this.trackInfos = (ArrayList) _is.read(cache_trackInfos, 1, false);
    }

    public String toString() {
        return "ONAMyYooTracks { leftTipBar= " + this.leftTipBar + ",trackInfos= " + this.trackInfos + " }";
    }
}
