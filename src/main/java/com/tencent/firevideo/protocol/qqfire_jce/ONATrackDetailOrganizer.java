/*
 * Pairs a required ActorInTrackInfo at tag 0 with an int type code at tag 1 for JCE encoding.
 * writeTo writes both, in tag order. readFrom requires tag 0 and falls back to the current
 * organizerType when tag 1 is absent. toString prints both values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 赛道详情主办方
 */
public final class ONATrackDetailOrganizer extends JceStruct {
	static ActorInTrackInfo cache_organizer;

    public ActorInTrackInfo organizer = null;

    /**
     * Tag 1. It is always written, even when it is 0.
     */
    public int organizerType = 0;

    public ONATrackDetailOrganizer() {

    }

    public ONATrackDetailOrganizer(ActorInTrackInfo organizer) {
        this.organizer = organizer;
    }

    public ONATrackDetailOrganizer(ActorInTrackInfo organizer, int organizerType) {
        this.organizer = organizer;
        this.organizerType = organizerType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(organizer, 0);
        _os.write(organizerType, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.organizer = (ActorInTrackInfo) _is.read(cache_organizer, 0, true);
        // The current value is the fallback, so a fresh instance decodes to 0 when tag 1 is
        // missing.
        this.organizerType = _is.read(organizerType, 1, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATrackDetailOrganizer { organizer= ").append(organizer);
        sb.append(",organizerType= ").append(organizerType);
        sb.append(" }");
        return sb.toString();
    }

    static {
        cache_organizer = new ActorInTrackInfo();
    }
}
