/*
 * Holds one clip as a JCE struct: an int type, a resource ID string, a float volume, an optional
 * time range, and optional lists of loop ranges and speed ranges. writeTo emits these under tags 0
 * to 5, and readFrom decodes the same tags in the same ascending order. The static cache_ objects
 * give the reader the struct type and list element type for each nested field. Constructors fill a
 * leading run of fields in tag order and leave the rest at their initializers.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTClip extends JceStruct {
    public int type = 0;
    public String resourceID = "";
    /**
     * Volume starts at 1, and readFrom passes the current value as its default, so a new clip
     * decoded from a stream without tag 2 keeps volume 1.0.
     */
    public float volume = 1;
    public TNTTimeRange timeRange = null;
    public ArrayList<TNTLoopRange> loopRanges = null;
    public ArrayList<TNTSpeedRange> speedRanges = null;

    public TNTClip() {
    }

    public TNTClip(int type) {
        this.type = type;
    }

    public TNTClip(int type, String resourceID) {
        this.type = type;
        this.resourceID = resourceID;
    }

    public TNTClip(int type, String resourceID, float volume) {
        this.type = type;
        this.resourceID = resourceID;
        this.volume = volume;
    }

    public TNTClip(int type, String resourceID, float volume, TNTTimeRange timeRange) {
        this.type = type;
        this.resourceID = resourceID;
        this.volume = volume;
        this.timeRange = timeRange;
    }

    public TNTClip(int type, String resourceID, float volume, TNTTimeRange timeRange, ArrayList<TNTLoopRange> loopRanges) {
        this.type = type;
        this.resourceID = resourceID;
        this.volume = volume;
        this.timeRange = timeRange;
        this.loopRanges = loopRanges;
    }

    public TNTClip(int type, String resourceID, float volume, TNTTimeRange timeRange, ArrayList<TNTLoopRange> loopRanges, ArrayList<TNTSpeedRange> speedRanges) {
        this.type = type;
        this.resourceID = resourceID;
        this.volume = volume;
        this.timeRange = timeRange;
        this.loopRanges = loopRanges;
        this.speedRanges = speedRanges;
    }

    /**
     * Null reference fields are skipped rather than written, so a null resourceID, time range or
     * list simply has no tag in the output. type and volume are primitives and are written on
     * every call.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        if (null != this.resourceID) {
            _os.write(this.resourceID, 1);
        }
        _os.write(this.volume, 2);
        if (null != this.timeRange) {
            _os.write(this.timeRange, 3);
        }
        if (null != this.loopRanges) {
            _os.write(this.loopRanges, 4);
        }
        if (null != this.speedRanges) {
            _os.write(this.speedRanges, 5);
        }
    }

    static int cache_type;
    static TNTTimeRange cache_timeRange = new TNTTimeRange();
    /**
     * The list holds one TNTLoopRange because the list reader takes its element type from the
     * sample's first element. The static is shared by every TNTClip and serves only as a decoding
     * template.
     */
    static ArrayList<TNTLoopRange> cache_loopRanges = new ArrayList();

    static {
        // initialize the 'cache'
        cache_loopRanges.add(new TNTLoopRange());
    }

    static ArrayList<TNTSpeedRange> cache_speedRanges = null;

    static {
        // initialize the 'cache'
        cache_speedRanges = new ArrayList();
        cache_speedRanges.add(new TNTSpeedRange());
    }

    /**
     * Every read is optional. A missing primitive tag keeps the field's current value, and a
     * missing string, struct or list tag leaves that field null; writeTo then skips it, so the
     * field comes back as absent on the next encode.
     */
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.resourceID = _is.readString(1, false);
        this.volume = _is.read(this.volume, 2, false);
        // cache_timeRange fixes the struct type decoded under tag 3. The two ArrayList casts that
        // follow rely on the element types of the template lists.
        this.timeRange = (TNTTimeRange) _is.read(cache_timeRange, 3, false);
        this.loopRanges = (ArrayList<TNTLoopRange>) _is.read(cache_loopRanges, 4, false);
        this.speedRanges = (ArrayList<TNTSpeedRange>) _is.read(cache_speedRanges, 5, false);
    }


    /**
     * For new TNTClip(1, "a") this yields "TNTClip { type= 1,resourceID= a,volume= 1.0,timeRange=
     * null,loopRanges= null,speedRanges= null }". Nested structs and lists print through their own
     * toString.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TNTClip { ");
        ret.append("type= ").append(this.type);
        ret.append(",resourceID= ").append(this.resourceID);
        ret.append(",volume= ").append(this.volume);
        ret.append(",timeRange= ").append(this.timeRange);
        ret.append(",loopRanges= ").append(this.loopRanges);
        ret.append(",speedRanges= ").append(this.speedRanges);
        ret.append(" }");
        return ret.toString();
    }
}
