/*
 * Holds one TrackTopicActor for JCE encoding. writeTo stores it under tag 0, and readFrom requires
 * that tag, using the static cache_trackActor template created when the class loads. toString
 * shows the nested value inside braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONATrackIntroduceInfo extends JceStruct {
	static TrackTopicActor cache_trackActor;

    public TrackTopicActor trackActor = null;

    public ONATrackIntroduceInfo() {

    }

    public ONATrackIntroduceInfo(TrackTopicActor trackActor) {
        this.trackActor = trackActor;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(trackActor, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing tag 0 fails decoding, because the read is marked required.
        this.trackActor = (TrackTopicActor) _is.read(cache_trackActor, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATrackIntroduceInfo { trackActor= ").append(trackActor).append(" }");
        return sb.toString();
    }

    static {
        cache_trackActor = new TrackTopicActor();
    }
}
