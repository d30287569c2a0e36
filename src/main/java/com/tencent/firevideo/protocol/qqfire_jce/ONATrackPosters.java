/*
 * Carries a track actor plus optional posters, a more-actions bar and ids as one JCE struct that
 * the JCE streams encode by numeric tag. writeTo emits the fields under tags 0 to 3 in order and
 * skips any optional field that is null. readFrom reads the same tags back and requires only tag
 * 0. The static cache_ instances are type templates that tell the decoder which class, or which
 * list element class, to build for each tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONATrackPosters extends JceStruct {
    /**
     * Shared decode templates: readFrom passes them to the stream only to name the type to build
     * for each tag.
     */
    static TrackTopicActor cache_trackActor;
    static ArrayList<TelevisionBoard> cache_posters;
    static ActionBarInfo cache_actionMore;
    static YooIds cache_yooIds;
    public TrackTopicActor trackActor = null;
    public ArrayList<TelevisionBoard> posters = null;
    public ActionBarInfo actionMore = null;
    public YooIds yooIds = null;

    public ONATrackPosters() {
    }

    public ONATrackPosters(TrackTopicActor trackActor) {
        this.trackActor = trackActor;
    }

    public ONATrackPosters(TrackTopicActor trackActor, ArrayList<TelevisionBoard> posters) {
        this.trackActor = trackActor;
        this.posters = posters;
    }

    public ONATrackPosters(TrackTopicActor trackActor, ArrayList<TelevisionBoard> posters, ActionBarInfo actionMore) {
        this.trackActor = trackActor;
        this.posters = posters;
        this.actionMore = actionMore;
    }

    public ONATrackPosters(TrackTopicActor trackActor, ArrayList<TelevisionBoard> posters, ActionBarInfo actionMore, YooIds yooIds) {
        this.trackActor = trackActor;
        this.posters = posters;
        this.actionMore = actionMore;
        this.yooIds = yooIds;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag 0 is written without a null check, matching the required flag on its read in
        // readFrom.
        jceOutputStream.write(this.trackActor, 0);
        if (this.posters != null) {
            jceOutputStream.write(this.posters, 1);
        }
        if (this.actionMore != null) {
            jceOutputStream.write(this.actionMore, 2);
        }
        if (this.yooIds != null) {
            jceOutputStream.write(this.yooIds, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.trackActor = (TrackTopicActor) jceInputStream.read(cache_trackActor, 0, true);
        // Tags 1 to 3 are read with required set to false, so a stream without them still decodes
        // instead of failing.
        this.posters = (ArrayList) jceInputStream.read(cache_posters, 1, false);
        this.actionMore = (ActionBarInfo) jceInputStream.read(cache_actionMore, 2, false);
        this.yooIds = (YooIds) jceInputStream.read(cache_yooIds, 3, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("ONATrackPosters { trackActor= ").append(this.trackActor).append(",posters= ").append(this.posters).append(",actionMore= ").append(this.actionMore).append(",yooIds= ");
        return append.append(this.yooIds).append(" }").toString();
    }

    static {
        TelevisionBoard televisionBoard;
        cache_trackActor = new TrackTopicActor();
        // A one-element list is the template form the decoder needs to learn the element type,
        // TelevisionBoard; the element is only a sample.
        cache_posters = new ArrayList();
        televisionBoard = new TelevisionBoard();
        cache_posters.add(televisionBoard);
        cache_actionMore = new ActionBarInfo();
        cache_yooIds = new YooIds();
    }
}
