/*
 * Response struct carrying an integer errCode under required tag 0 and an optional list of
 * TrackInfo under tag 1, which writeTo omits when null. Each list element is decoded through
 * TrackInfo.readFrom, so TrackInfo's optional tag rules apply to every entry.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TrackListResponse extends JceStruct {

    static ArrayList<TrackInfo> cache_trackInfos;
    public int errCode = 0;
    public ArrayList<TrackInfo> trackInfos = null;

    public TrackListResponse() {

    }

    public TrackListResponse(int errCode) {
        this.errCode = errCode;
    }

    public TrackListResponse(int errCode, ArrayList<TrackInfo> trackInfos) {
        this.errCode = errCode;
        this.trackInfos = trackInfos;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (null != this.trackInfos) {
            jceOutputStream.write(this.trackInfos, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.trackInfos = (ArrayList<TrackInfo>) jceInputStream.read(cache_trackInfos, 1, false);
    }

    @Override
    public String toString() {
        return "TrackListResponse { errCode= " + this.errCode + ",trackInfos= " + this.trackInfos + " }";
    }

    static {
        // The single default element in the template gives the reader the element type for tag 1;
        // this class never reads data into it.
        cache_trackInfos = new ArrayList<TrackInfo>();
        cache_trackInfos.add(new TrackInfo());
    }
}
