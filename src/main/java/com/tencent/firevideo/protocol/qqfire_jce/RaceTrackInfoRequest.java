/*
 * Requests information for a set of race tracks: a flag, a list of track id strings and an info
 * string. Only flag (tag 0) is required. The id list and info are written only when non-null and
 * are read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceTrackInfoRequest extends JceStruct
{
    /**
     * Prototype list whose single String entry tells the reader the element type of tag 1.
     */
    static ArrayList<String> cache_raceTrackIds;
    public int flag = 0;
    public ArrayList<String> raceTrackIds = null;
    public String info = "";

    public RaceTrackInfoRequest()
    {
    }

    public RaceTrackInfoRequest(int flag)
    {
        this.flag = flag;
    }

    public RaceTrackInfoRequest(int flag, ArrayList<String> raceTrackIds)
    {
        this.flag = flag;
        this.raceTrackIds = raceTrackIds;
    }

    public RaceTrackInfoRequest(int flag, ArrayList<String> raceTrackIds, String info)
    {
        this.flag = flag;
        this.raceTrackIds = raceTrackIds;
        this.info = info;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.flag, 0);
        // A null list omits tag 1, which the reader accepts because tag 1 is optional.
        if (this.raceTrackIds != null) {
            _os.write(this.raceTrackIds, 1);
        }
        if (this.info != null) {
            _os.write(this.info, 2);
        }
    }

    static
    {
        cache_raceTrackIds = new ArrayList();
        cache_raceTrackIds.add("");
    }

    public void readFrom(JceInputStream _is)
    {
        // flag is required; the current value is passed only as the fallback argument.
        this.flag = _is.read(this.flag, 0, true);
        this.raceTrackIds = ((ArrayList)_is.read(cache_raceTrackIds, 1, false));
        this.info = _is.readString(2, false);
    }

    public String toString()
    {
        return "RaceTrackInfoRequest { flag= " + this.flag + "," + "raceTrackIds= " + this.raceTrackIds + "," + "info= " + this.info + " }";
    }
}
