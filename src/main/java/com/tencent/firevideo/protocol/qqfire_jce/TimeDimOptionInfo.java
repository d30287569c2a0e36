/*
 * Carries one time-dimension option as a JCE struct: nine public fields that writeTo encodes under
 * tags 0 to 8 and readFrom decodes from the same tags, so any peer using the same tag numbers can
 * exchange it. Each constructor first puts every field at its default (empty strings, zero
 * numbers) and then overwrites the leading fields it receives, in tag order. No tag is required on
 * decode, and toString only formats the current values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TimeDimOptionInfo extends JceStruct {
    /**
     * Fields are declared in a different order from their wire tags; the tag order, which the
     * constructor parameters also follow, is optionId 0, name 1, subject 2, startTime 3, endTime
     * 4, timeDimOptionStatus 5, topicNote 6, activityDataKey 7, topicPreText 8.
     */
    public long endTime;
    public String name;
    public long startTime;
    public String subject;
    public int timeDimOptionStatus;
    public String activityDataKey;
    public String optionId;
    public String topicNote;
    public String topicPreText;

    /**
     * The defaults make a fresh instance encodable as it is: all six strings are non-null, so
     * writeTo emits all nine tags, with the strings as empty text and the three numbers as 0.
     */
    public TimeDimOptionInfo() {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";

        this.activityDataKey = "";
        this.topicPreText = "";
    }

    /**
     * Every default is set first and only then is the argument assigned, so a null optionId is
     * stored as null and writeTo later leaves tag 0 out rather than writing an empty string.
     */
    public TimeDimOptionInfo(String optionId) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
    }

    public TimeDimOptionInfo(String optionId, String name) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
    }

    public TimeDimOptionInfo(String optionId, String name, String subject) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
    }

    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
    }

    /**
     * No check ties endTime to startTime; both longs are stored as given, so a range with endTime
     * below startTime is kept and sent unchanged.
     */
    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime, long endTime) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime, long endTime, int timeDimOptionStatus) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDimOptionStatus = timeDimOptionStatus;
    }

    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime, long endTime, int timeDimOptionStatus, String topicNote) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDimOptionStatus = timeDimOptionStatus;
        this.topicNote = topicNote;
    }

    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime, long endTime, int timeDimOptionStatus, String topicNote, String activityDataKey) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDimOptionStatus = timeDimOptionStatus;
        this.topicNote = topicNote;
        this.activityDataKey = activityDataKey;
    }

    /**
     * Every field is supplied here, so all the default assignments above are overwritten; for
     * example, passing null for topicNote and activityDataKey leaves tags 6 and 7 out of the
     * encoded output.
     */
    public TimeDimOptionInfo(String optionId, String name, String subject, long startTime, long endTime, int timeDimOptionStatus, String topicNote, String activityDataKey, String topicPreText) {
        this.optionId = "";
        this.name = "";
        this.subject = "";
        this.startTime = 0;
        this.endTime = 0;
        this.timeDimOptionStatus = 0;
        this.topicNote = "";
        this.activityDataKey = "";
        this.topicPreText = "";
        this.optionId = optionId;
        this.name = name;
        this.subject = subject;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDimOptionStatus = timeDimOptionStatus;
        this.topicNote = topicNote;
        this.activityDataKey = activityDataKey;
        this.topicPreText = topicPreText;
    }

    /**
     * Tags are written in ascending order. Each string tag is written only when its field is
     * non-null, so a null string is absent on the wire rather than encoded as empty.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.optionId != null) {
            jceOutputStream.write(this.optionId, 0);
        }
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
        if (this.subject != null) {
            jceOutputStream.write(this.subject, 2);
        }
        // The three primitive fields cannot be null and are always written, even when 0, so tags
        // 3, 4 and 5 appear in every encoding produced here.
        jceOutputStream.write(this.startTime, 3);
        jceOutputStream.write(this.endTime, 4);
        jceOutputStream.write(this.timeDimOptionStatus, 5);
        if (this.topicNote != null) {
            jceOutputStream.write(this.topicNote, 6);
        }
        if (this.activityDataKey != null) {
            jceOutputStream.write(this.activityDataKey, 7);
        }
        if (this.topicPreText != null) {
            jceOutputStream.write(this.topicPreText, 8);
        }
    }

    /**
     * Every tag is read with required set to false, so a message missing any of them still
     * decodes. The tag numbers must match writeTo exactly, or values land in the wrong fields.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.optionId = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        this.subject = jceInputStream.readString(2, false);
        // The current field value is passed as the fallback, so if tag 3, 4 or 5 is absent the
        // value already in the instance is kept; on a default-constructed instance that value is
        // 0.
        this.startTime = jceInputStream.read(this.startTime, 3, false);
        this.endTime = jceInputStream.read(this.endTime, 4, false);
        this.timeDimOptionStatus = jceInputStream.read(this.timeDimOptionStatus, 5, false);
        // readString is given no prior value to fall back on, so an absent string tag can leave
        // its field null; writeTo's null checks then drop that tag again on re-encoding.
        this.topicNote = jceInputStream.readString(6, false);
        this.activityDataKey = jceInputStream.readString(7, false);
        this.topicPreText = jceInputStream.readString(8, false);
    }

    /**
     * Concatenates all nine fields in tag order; a null string prints as the text null.
     */
    public String toString() {
        return "TimeDimOptionInfo { optionId= " + this.optionId + ",name= " + this.name + ",subject= " + this.subject + ",startTime= " + this.startTime + ",endTime= " + this.endTime + ",timeDimOptionStatus= " + this.timeDimOptionStatus + ",topicNote= " + this.topicNote + ",activityDataKey= " + this.activityDataKey + ",topicPreText= " + this.topicPreText + " }";
    }
}
