/*
 * Groups four optional string ids and a competition flag into a JCE struct, written under tags 0
 * to 4. Every tag is read back as optional. Any id set to null is simply left off the wire, while
 * the flag is always written.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooIds extends JceStruct {
    /**
     * Declaration order differs from the tags, which are activityId 0, trackId 1, timeDimId 2,
     * optionId 3 and competition 4.
     */
    public String activityId = "";
    public boolean competition = false;
    public String optionId = "";
    public String timeDimId = "";
    public String trackId = "";

    public YooIds() {
    }

    public YooIds(String activityId) {
        this.activityId = activityId;
    }

    public YooIds(String activityId, String trackId) {
        this.activityId = activityId;
        this.trackId = trackId;
    }

    public YooIds(String activityId, String trackId, String timeDimId) {
        this.activityId = activityId;
        this.trackId = trackId;
        this.timeDimId = timeDimId;
    }

    public YooIds(String activityId, String trackId, String timeDimId, String optionId) {
        this.activityId = activityId;
        this.trackId = trackId;
        this.timeDimId = timeDimId;
        this.optionId = optionId;
    }

    /**
     * Arguments follow tag order, so setting competition requires passing all four ids. Passing
     * null for an id means that tag is skipped on write.
     */
    public YooIds(String activityId, String trackId, String timeDimId, String optionId, boolean competition) {
        this.activityId = activityId;
        this.trackId = trackId;
        this.timeDimId = timeDimId;
        this.optionId = optionId;
        this.competition = competition;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // For example, new YooIds("a", null) writes "a" at tag 0 and skips tag 1 because trackId
        // is null. It then writes empty strings at tags 2 and 3 and false at tag 4.
        if (this.activityId != null) {
            jceOutputStream.write(this.activityId, 0);
        }
        if (this.trackId != null) {
            jceOutputStream.write(this.trackId, 1);
        }
        if (this.timeDimId != null) {
            jceOutputStream.write(this.timeDimId, 2);
        }
        if (this.optionId != null) {
            jceOutputStream.write(this.optionId, 3);
        }
        jceOutputStream.write(this.competition, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.activityId = jceInputStream.readString(0, false);
        this.trackId = jceInputStream.readString(1, false);
        this.timeDimId = jceInputStream.readString(2, false);
        this.optionId = jceInputStream.readString(3, false);
        // Passing the current competition value as the default leaves it unchanged when tag 4 is
        // absent.
        this.competition = jceInputStream.read(this.competition, 4, false);
    }

    public String toString() {
        return "YooIds { activityId= " + this.activityId + ",trackId= " + this.trackId + ",timeDimId= " + this.timeDimId + ",optionId= " + this.optionId + ",competition= " + this.competition + " }";
    }
}
