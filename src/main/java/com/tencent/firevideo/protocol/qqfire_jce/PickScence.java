/*
 * Describes the scene a pick belongs to, as one integer code plus six string identifiers, and
 * converts it to and from JCE tags 0 through 6. PickInfo carries it at tag 3. The constructors
 * fill a growing prefix of the fields in tag order and leave the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickScence extends JceStruct {
    /**
     * Integer scene code written at tag 0; this class does not interpret its values.
     */
    public int scence = 0;
    public String pid = "";
    public String activityId = "";
    public String trackId = "";
    public String optionId = "";
    public String timeDimId = "";
    public String extentInfo = "";

    public PickScence() {
    }

    /**
     * Each longer constructor adds the next field in tag order. For example, PickScence(2, "p")
     * leaves activityId through extentInfo as empty strings.
     */
    public PickScence(int scence) {
        this.scence = scence;
    }

    public PickScence(int scence, String pid) {
        this.scence = scence;
        this.pid = pid;
    }

    public PickScence(int scence, String pid, String activityId) {
        this.scence = scence;
        this.pid = pid;
        this.activityId = activityId;
    }

    public PickScence(int scence, String pid, String activityId, String trackId) {
        this.scence = scence;
        this.pid = pid;
        this.activityId = activityId;
        this.trackId = trackId;
    }

    public PickScence(int scence, String pid, String activityId, String trackId, String optionId) {
        this.scence = scence;
        this.pid = pid;
        this.activityId = activityId;
        this.trackId = trackId;
        this.optionId = optionId;
    }

    public PickScence(int scence, String pid, String activityId, String trackId, String optionId, String timeDimId) {
        this.scence = scence;
        this.pid = pid;
        this.activityId = activityId;
        this.trackId = trackId;
        this.optionId = optionId;
        this.timeDimId = timeDimId;
    }

    public PickScence(int scence, String pid, String activityId, String trackId, String optionId, String timeDimId, String extentInfo) {
        this.scence = scence;
        this.pid = pid;
        this.activityId = activityId;
        this.trackId = trackId;
        this.optionId = optionId;
        this.timeDimId = timeDimId;
        this.extentInfo = extentInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The scene code is always written. Each string is written only when non-null, so the
        // default empty strings are still sent.
        jceOutputStream.write(this.scence, 0);
        if (this.pid != null) {
            jceOutputStream.write(this.pid, 1);
        }
        if (this.activityId != null) {
            jceOutputStream.write(this.activityId, 2);
        }
        if (this.trackId != null) {
            jceOutputStream.write(this.trackId, 3);
        }
        if (this.optionId != null) {
            jceOutputStream.write(this.optionId, 4);
        }
        if (this.timeDimId != null) {
            jceOutputStream.write(this.timeDimId, 5);
        }
        if (this.extentInfo != null) {
            jceOutputStream.write(this.extentInfo, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every tag, including the scene code at tag 0, is read as optional, so a fresh instance
        // keeps scence 0 when tag 0 is missing. The reads follow the same ascending tag order
        // writeTo uses.
        this.scence = jceInputStream.read(this.scence, 0, false);
        this.pid = jceInputStream.readString(1, false);
        this.activityId = jceInputStream.readString(2, false);
        this.trackId = jceInputStream.readString(3, false);
        this.optionId = jceInputStream.readString(4, false);
        this.timeDimId = jceInputStream.readString(5, false);
        this.extentInfo = jceInputStream.readString(6, false);
    }

    @Override
    public String toString() {
        // Lists all seven fields in tag order; a null string prints as "null".
        return "PickScence { scence= " + this.scence + ",pid= " + this.pid + ",activityId= " + this.activityId + ",trackId= " + this.trackId + ",optionId= " + this.optionId + ",timeDimId= " + this.timeDimId + ",extentInfo= " + this.extentInfo + " }";
    }
}
