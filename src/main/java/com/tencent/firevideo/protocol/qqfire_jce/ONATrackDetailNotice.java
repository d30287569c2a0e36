/*
 * Holds one TrackDetailNotice whose tag 0 is optional in both directions. writeTo writes nothing
 * when the notice is null, and readFrom accepts a stream that lacks tag 0.
 * cache_trackDetailNotice, built once at class load, serves as the decoder's type template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 赛道详情公告
 */
public final class ONATrackDetailNotice extends JceStruct {
	static TrackDetailNotice cache_trackDetailNotice;

    public TrackDetailNotice trackDetailNotice = null;

    public ONATrackDetailNotice() {

    }

    public ONATrackDetailNotice(TrackDetailNotice trackDetailNotice) {
        this.trackDetailNotice = trackDetailNotice;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != trackDetailNotice) {
            // When trackDetailNotice is null, the encoded struct has no fields at all.
            _os.write(trackDetailNotice, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Not required, so an empty struct body decodes without error instead of failing.
        this.trackDetailNotice = (TrackDetailNotice) _is.read(cache_trackDetailNotice, 0, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATrackDetailNotice { trackDetailNotice= ").append(trackDetailNotice).append(" }");
        return sb.toString();
    }

    static {
        cache_trackDetailNotice = new TrackDetailNotice();
    }
}
