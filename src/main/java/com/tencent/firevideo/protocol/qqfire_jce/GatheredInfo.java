/*
 * Holds twelve fields as JCE tags 0 to 11. Tags 0 to 5 are required and tags 6 to 11 are optional.
 * writeTo writes the first six unconditionally and the rest only when non-null. readFrom demands
 * the first six and tolerates the absence of the others, so a stream carrying only tags 0 to 5
 * still decodes. Each constructor fills a leading run of fields in tag order and leaves the rest
 * at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GatheredInfo extends JceStruct {
    /**
     * The five strings for tags 0 to 4 default to "" so that a freshly built object can be written
     * without hitting a null at a required tag.
     */
    public String trackId = "";
    public String trackName = "";
    public String optionId = "";
    public String optionName = "";
    public String optionDesc = "";
    /**
     * Required tag 5. As a primitive it is always written, so 0 goes on the wire when it is unset.
     */
    public int pickNum = 0;
    /**
     * Optional strings for tags 6 to 11. Their "" default means they are still written unless a
     * caller sets them to null.
     */
    public String activityId = "";
    public String activityName = "";
    public String founderId = "";
    public String reward = "";
    public String founderName = "";
    public String specialInstructions = "";
    
    /**
     * Leaves all twelve fields at their defaults for readFrom to overwrite.
     */
    public GatheredInfo() {
    
    }
    
    /**
     * The constructors that follow add one field at a time in tag order. None of them checks for
     * null, so callers must not pass null for tags 0 to 4.
     */
    public GatheredInfo(String trackId) {
        this.trackId = trackId;
    }
    
    public GatheredInfo(String trackId, String trackName) {
        this.trackId = trackId;
        this.trackName = trackName;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId, String activityName) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
        this.activityName = activityName;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId, String activityName, String founderId) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
        this.activityName = activityName;
        this.founderId = founderId;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId, String activityName, String founderId, String reward) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
        this.activityName = activityName;
        this.founderId = founderId;
        this.reward = reward;
    }
    
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId, String activityName, String founderId, String reward, String founderName) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
        this.activityName = activityName;
        this.founderId = founderId;
        this.reward = reward;
        this.founderName = founderName;
    }
    
    /**
     * The full form sets every field.
     */
    public GatheredInfo(String trackId, String trackName, String optionId, String optionName, String optionDesc, int pickNum, String activityId, String activityName, String founderId, String reward, String founderName, String specialInstructions) {
        this.trackId = trackId;
        this.trackName = trackName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.optionDesc = optionDesc;
        this.pickNum = pickNum;
        this.activityId = activityId;
        this.activityName = activityName;
        this.founderId = founderId;
        this.reward = reward;
        this.founderName = founderName;
        this.specialInstructions = specialInstructions;
    }
    
    /**
     * Writes in ascending tag order, matching the order readFrom reads.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 to 4 are written with no null check. The reader also requires them, so these
        // fields must stay non-null for the object to round-trip.
        jceOutputStream.write(this.trackId, 0);
        jceOutputStream.write(this.trackName, 1);
        jceOutputStream.write(this.optionId, 2);
        jceOutputStream.write(this.optionName, 3);
        jceOutputStream.write(this.optionDesc, 4);
        // pickNum is always written because it is a primitive, which satisfies the required read
        // of tag 5.
        jceOutputStream.write(this.pickNum, 5);
        // From here on, a null field simply leaves its tag out of the stream, and the reader
        // accepts the gap because tags 6 to 11 are read as optional.
        if (this.activityId != null) {
            jceOutputStream.write(this.activityId, 6);
        }
        if (this.activityName != null) {
            jceOutputStream.write(this.activityName, 7);
        }
        if (this.founderId != null) {
            jceOutputStream.write(this.founderId, 8);
        }
        if (this.reward != null) {
            jceOutputStream.write(this.reward, 9);
        }
        if (this.founderName != null) {
            jceOutputStream.write(this.founderName, 10);
        }
        if (this.specialInstructions != null) {
            jceOutputStream.write(this.specialInstructions, 11);
        }
    }
    
    /**
     * The required=true reads for tags 0 to 5 make decoding fail when any of them is missing. The
     * optional reads after them do not.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.trackId = jceInputStream.readString(0, true);
        this.trackName = jceInputStream.readString(1, true);
        this.optionId = jceInputStream.readString(2, true);
        this.optionName = jceInputStream.readString(3, true);
        this.optionDesc = jceInputStream.readString(4, true);
        // The current pickNum is passed as a fallback, but because the tag is marked required, a
        // missing tag 5 fails instead of falling back.
        this.pickNum = jceInputStream.read(this.pickNum, 5, true);
        // Tags 6 to 11 are read with required=false to match the null-guarded writes above.
        this.activityId = jceInputStream.readString(6, false);
        this.activityName = jceInputStream.readString(7, false);
        this.founderId = jceInputStream.readString(8, false);
        this.reward = jceInputStream.readString(9, false);
        this.founderName = jceInputStream.readString(10, false);
        this.specialInstructions = jceInputStream.readString(11, false);
    }
    
    /**
     * Fields are concatenated as-is, so a null optional field prints as "null".
     */
    public String toString() {
        return "GatheredInfo { trackId= " + this.trackId + ",trackName= " + this.trackName + ",optionId= " + this.optionId + ",optionName= " + this.optionName + ",optionDesc= " + this.optionDesc + ",pickNum= " + this.pickNum + ",activityId= " + this.activityId + ",activityName= " + this.activityName + ",founderId= " + this.founderId + ",reward= " + this.reward + ",founderName= " + this.founderName + ",specialInstructions= " + this.specialInstructions + " }";
    }
}
