/*
 * Pairs an actor with optional track and topic data as a JCE struct of six tags. Tags 0 and 1,
 * actorInfo and dataType, are always written and required on read. prefixDesc, trackInfo and
 * topicTag are written only when non-null and read as optional, while actorAvatarstatus is always
 * written but optional on read. Static templates built when the class loads tell the stream which
 * struct types to decode for tags 0, 3 and 4. A decoded trackInfo carries all of TrackInfo's
 * nested fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/*
 * 参与话题的参与人
 */
public final class TrackTopicActor extends JceStruct {

    /**
     * Shared type templates for readFrom; this class assigns no decoded data to them, and building
     * cache_trackInfo also initializes the TrackInfo class.
     */
    static ActorInfo cache_actorInfo;
    static TrackInfo cache_trackInfo;
    static TopicTag cache_topicTag;
    public ActorInfo actorInfo = null;
    public int dataType = 0;
    public String prefixDesc = "";
    public TrackInfo trackInfo = null;
    public TopicTag topicTag = null;
    public int actorAvatarstatus = 0;

    public TrackTopicActor() {

    }

    /**
     * Constructors set a leading run of fields in declaration order, and any field not passed
     * keeps its initializer, so actorInfo stays null unless it is supplied.
     */
    public TrackTopicActor(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }
    
    public TrackTopicActor(ActorInfo actorInfo, int dataType) {
        this.actorInfo = actorInfo;
        this.dataType = dataType;
    }
    
    public TrackTopicActor(ActorInfo actorInfo, int dataType, String prefixDesc) {
        this.actorInfo = actorInfo;
        this.dataType = dataType;
        this.prefixDesc = prefixDesc;
    }
    
    public TrackTopicActor(ActorInfo actorInfo, int dataType, String prefixDesc, TrackInfo trackInfo) {
        this.actorInfo = actorInfo;
        this.dataType = dataType;
        this.prefixDesc = prefixDesc;
        this.trackInfo = trackInfo;
    }
    
    public TrackTopicActor(ActorInfo actorInfo, int dataType, String prefixDesc, TrackInfo trackInfo, TopicTag topicTag) {
        this.actorInfo = actorInfo;
        this.dataType = dataType;
        this.prefixDesc = prefixDesc;
        this.trackInfo = trackInfo;
        this.topicTag = topicTag;
    }
    
    public TrackTopicActor(ActorInfo actorInfo, int dataType, String prefixDesc, TrackInfo trackInfo, TopicTag topicTag, int actorAvatarstatus) {
        this.actorInfo = actorInfo;
        this.dataType = dataType;
        this.prefixDesc = prefixDesc;
        this.trackInfo = trackInfo;
        this.topicTag = topicTag;
        this.actorAvatarstatus = actorAvatarstatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // actorInfo and dataType go out first and without null checks, matching readFrom, which
        // requires tags 0 and 1.
        jceOutputStream.write(this.actorInfo, 0);
        jceOutputStream.write(this.dataType, 1);
        if (null != this.prefixDesc) {
            jceOutputStream.write(this.prefixDesc, 2);
        }
        if (null != this.trackInfo) {
            jceOutputStream.write(this.trackInfo, 3);
        }
        if (null != this.topicTag) {
            jceOutputStream.write(this.topicTag, 4);
        }
        jceOutputStream.write(this.actorAvatarstatus, 5);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // A message missing tag 0 or 1 is rejected by the stream; the remaining tags may be
        // absent, and actorAvatarstatus then keeps its current value.
        this.actorInfo = (ActorInfo) jceInputStream.read(cache_actorInfo, 0, true);
        this.dataType = jceInputStream.read(this.dataType, 1, true);
        this.prefixDesc = jceInputStream.readString(2, false);
        this.trackInfo = (TrackInfo) jceInputStream.read(cache_trackInfo, 3, false);
        this.topicTag = (TopicTag) jceInputStream.read(cache_topicTag, 4, false);
        this.actorAvatarstatus = jceInputStream.read(this.actorAvatarstatus, 5, false);
    }

    @Override
    public String toString() {
        // The nested trackInfo prints through TrackInfo.toString, so one actor's output includes
        // the whole track and its lists.
        return "TrackTopicActor { actorInfo= " + this.actorInfo + ",dataType= " + this.dataType + ",prefixDesc= " + this.prefixDesc + ",trackInfo= " + this.trackInfo + ",topicTag= " + this.topicTag + ",actorAvatarstatus= " + this.actorAvatarstatus + " }";
    }

    static {
        cache_actorInfo = new ActorInfo();
        cache_trackInfo = new TrackInfo();
        cache_topicTag = new TopicTag();
    }
}
