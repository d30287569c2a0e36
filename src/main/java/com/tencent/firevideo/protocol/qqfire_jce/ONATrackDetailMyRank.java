/*
 * Carries a single ActorInTrackInfo at tag 0 of the JCE format. writeTo always writes it. readFrom
 * requires it and builds it from the static cache_competition template. toString renders it inside
 * braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 赛道详情我的排名
 */
public final class ONATrackDetailMyRank extends JceStruct {
	static ActorInTrackInfo cache_competition;

    public ActorInTrackInfo competition = null;

    public ONATrackDetailMyRank() {

    }

    public ONATrackDetailMyRank(ActorInTrackInfo competition) {
        this.competition = competition;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(competition, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The cast is needed because the decoder returns the template's general type. A missing
        // tag 0 fails decoding.
        this.competition = (ActorInTrackInfo) _is.read(cache_competition, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATrackDetailMyRank { competition= ").append(competition).append(" }");
        return sb.toString();
    }

    static {
        cache_competition = new ActorInTrackInfo();
    }
}
