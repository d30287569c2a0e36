/*
 * Holds a TrackInfo, an ActorInfo, a list of TelevisionBoard entries, four int fields and an
 * Action, and converts them to and from the JCE tagged format. writeTo and readFrom must use the
 * same tag numbers (0, 1 and 3 through 8) so that a struct written by one side decodes on the
 * other. No tag is required on read. A missing int tag keeps the field's current value, which is 0
 * on a new instance. The static cache_ objects are shared prototypes that tell the decoder which
 * type to build for each tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActorInTrackInfo extends JceStruct {
    static Action cache_pickAction;
    static ArrayList<TelevisionBoard> cache_televisonBoard;
    /**
     * Shared by all instances. readFrom passes these to the stream as the type prototypes for tags
     * 1 and 0, instead of passing the instance fields.
     */
    static ActorInfo cache_actorInfo = new ActorInfo();
    static TrackInfo cache_trackInfo = new TrackInfo();
    public ActorInfo actorInfo = null;
    public int actorAvatarstatus = 0;
    public Action pickAction = null;
    public int pickButtonStatus = 0;
    public int solicitVoteStatus = 0;
    public int status = 0;
    /**
     * Encoded under tag 3. No field of this class uses tag 2.
     */
    public ArrayList<TelevisionBoard> televisonBoard = null;
    public TrackInfo trackInfo = null;

    static {
        // Template list whose single TelevisionBoard tells the decoder the element type for tag 3.
        cache_televisonBoard = new ArrayList<>();
        cache_televisonBoard.add(new TelevisionBoard());
        cache_pickAction = new Action();
    }

    public ActorInTrackInfo() {
    }

    /**
     * Each constructor sets a leading run of fields in this order: trackInfo, actorInfo,
     * televisonBoard, status, actorAvatarstatus, solicitVoteStatus, pickButtonStatus, pickAction.
     * Fields past the run keep their defaults of null or 0.
     */
    public ActorInTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard, int status) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
        this.status = status;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard, int status, int actorAvatarstatus) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
        this.status = status;
        this.actorAvatarstatus = actorAvatarstatus;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard, int status, int actorAvatarstatus, int solicitVoteStatus) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
        this.status = status;
        this.actorAvatarstatus = actorAvatarstatus;
        this.solicitVoteStatus = solicitVoteStatus;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard, int status, int actorAvatarstatus, int solicitVoteStatus, int pickButtonStatus) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
        this.status = status;
        this.actorAvatarstatus = actorAvatarstatus;
        this.solicitVoteStatus = solicitVoteStatus;
        this.pickButtonStatus = pickButtonStatus;
    }

    public ActorInTrackInfo(TrackInfo trackInfo, ActorInfo actorInfo, ArrayList<TelevisionBoard> televisonBoard, int status, int actorAvatarstatus, int solicitVoteStatus, int pickButtonStatus, Action pickAction) {
        this.trackInfo = trackInfo;
        this.actorInfo = actorInfo;
        this.televisonBoard = televisonBoard;
        this.status = status;
        this.actorAvatarstatus = actorAvatarstatus;
        this.solicitVoteStatus = solicitVoteStatus;
        this.pickButtonStatus = pickButtonStatus;
        this.pickAction = pickAction;
    }

    /**
     * Object fields are copied to locals and skipped when null, while the four int fields are
     * always written. For example, an instance with only status set to 2 emits tags 4 to 7 and
     * nothing for tags 0, 1, 3 or 8.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        TrackInfo track = this.trackInfo;
        if (track != null) {
            jceOutputStream.write(track, 0);
        }
        ActorInfo actor = this.actorInfo;
        if (actor != null) {
            jceOutputStream.write(actor, 1);
        }
        ArrayList<TelevisionBoard> boards = this.televisonBoard;
        if (boards != null) {
            jceOutputStream.write(boards, 3);
        }
        // These tag numbers are the wire contract shared with readFrom, so renumbering one side
        // alone breaks decoding of data written by the other.
        jceOutputStream.write(this.status, 4);
        jceOutputStream.write(this.actorAvatarstatus, 5);
        jceOutputStream.write(this.solicitVoteStatus, 6);
        jceOutputStream.write(this.pickButtonStatus, 7);
        Action action = this.pickAction;
        if (action != null) {
            jceOutputStream.write(action, 8);
        }
    }

    /**
     * Reads the tags in the same ascending order that writeTo emits them. Each int read passes the
     * current value as its default, so a missing tag leaves that field unchanged rather than
     * zeroing it.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.trackInfo = (TrackInfo) jceInputStream.read(cache_trackInfo, 0, false);
        this.actorInfo = (ActorInfo) jceInputStream.read(cache_actorInfo, 1, false);
        this.televisonBoard = (ArrayList) jceInputStream.read(cache_televisonBoard, 3, false);
        this.status = jceInputStream.read(this.status, 4, false);
        this.actorAvatarstatus = jceInputStream.read(this.actorAvatarstatus, 5, false);
        this.solicitVoteStatus = jceInputStream.read(this.solicitVoteStatus, 6, false);
        this.pickButtonStatus = jceInputStream.read(this.pickButtonStatus, 7, false);
        this.pickAction = (Action) jceInputStream.read(cache_pickAction, 8, false);
    }

    @Override
    public String toString() {
        return "ActorInTrackInfo { trackInfo= " + this.trackInfo + ",actorInfo= " + this.actorInfo + ",televisonBoard= " + this.televisonBoard + ",status= " + this.status + ",actorAvatarstatus= " + this.actorAvatarstatus + ",solicitVoteStatus= " + this.solicitVoteStatus + ",pickButtonStatus= " + this.pickButtonStatus + ",pickAction= " + this.pickAction + " }";
    }
}
