/*
 * Holds a draft's activity selections as a JCE struct of seven strings at tags 0 to 6. Unlike the
 * decoration structs, none of its tags is required. writeTo skips any null field and readFrom
 * reads every tag as optional, so no single field has to be present. Each constructor sets the
 * first few fields in tag order and leaves the rest as empty strings.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DraftActivityInfo extends JceStruct
{
    /**
     * All seven fields start as empty strings rather than null, so a default-constructed object
     * writes every tag.
     */
    public String activityID = "";
    public String trackID = "";
    public String timeDimID = "";
    public String optionID = "";
    public String trackName = "";
    public String optionName = "";
    public String original = "";

    public DraftActivityInfo()
    {

    }

    public DraftActivityInfo(String activityID)
    {
        this.activityID = activityID;
    }

    public DraftActivityInfo(String activityID, String trackID)
    {
        this.activityID = activityID;
        this.trackID = trackID;
    }

    public DraftActivityInfo(String activityID, String trackID, String timeDimID)
    {
        this.activityID = activityID;
        this.trackID = trackID;
        this.timeDimID = timeDimID;
    }

    public DraftActivityInfo(String activityID, String trackID, String timeDimID, String optionID)
    {
        this.activityID = activityID;
        this.trackID = trackID;
        this.timeDimID = timeDimID;
        this.optionID = optionID;
    }

    public DraftActivityInfo(String activityID, String trackID, String timeDimID, String optionID, String trackName)
    {
        this.activityID = activityID;
        this.trackID = trackID;
        this.timeDimID = timeDimID;
        this.optionID = optionID;
        this.trackName = trackName;
    }

    public DraftActivityInfo(String activityID, String trackID, String timeDimID, String optionID, String trackName, String optionName)
    {
        this.activityID = activityID;
        this.trackID = trackID;
        this.timeDimID = timeDimID;
        this.optionID = optionID;
        this.trackName = trackName;
        this.optionName = optionName;
    }

    /**
     * In the full form the arguments follow tag order 0 to 6, which is also the order in which
     * writeTo emits them.
     */
    public DraftActivityInfo(String activityID, String trackID, String timeDimID, String optionID, String trackName, String optionName, String original)
    {
        this.activityID = activityID;
        this.trackID = trackID;
        this.timeDimID = timeDimID;
        this.optionID = optionID;
        this.trackName = trackName;
        this.optionName = optionName;
        this.original = original;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Every field gets the same null guard. A field set to null is left out of the stream, and
        // the receiver's optional read then finds its tag absent.
        if(null != activityID)
        {
            jceoutputstream.write(activityID, 0);
        }
        if(null != trackID)
        {
            jceoutputstream.write(trackID, 1);
        }
        if(null != timeDimID)
        {
            jceoutputstream.write(timeDimID, 2);
        }
        if(null != optionID)
        {
            jceoutputstream.write(optionID, 3);
        }
        if(null != trackName)
        {
            jceoutputstream.write(trackName, 4);
        }
        if(null != optionName)
        {
            jceoutputstream.write(optionName, 5);
        }
        if(null != original)
        {
            // original takes the last tag, 6. A new field would need the next tag both here and in
            // readFrom.
            jceoutputstream.write(original, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        // activityID is optional here, unlike the leading ids of DecorationCategory and
        // DecorationInfo. These reads need only match the tags used in writeTo.
        activityID = jceinputstream.readString(0, false);
        trackID = jceinputstream.readString(1, false);
        timeDimID = jceinputstream.readString(2, false);
        optionID = jceinputstream.readString(3, false);
        trackName = jceinputstream.readString(4, false);
        optionName = jceinputstream.readString(5, false);
        original = jceinputstream.readString(6, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DraftActivityInfo").append(" { ");
        // A default object prints as "DraftActivityInfo { activityID= ,trackID= ,...,original=
        // }", with the fields in tag order.
        display.append("activityID").append("= ").append(this.activityID).append(',');
        display.append("trackID").append("= ").append(this.trackID).append(',');
        display.append("timeDimID").append("= ").append(this.timeDimID).append(',');
        display.append("optionID").append("= ").append(this.optionID).append(',');
        display.append("trackName").append("= ").append(this.trackName).append(',');
        display.append("optionName").append("= ").append(this.optionName).append(',');
        display.append("original").append("= ").append(this.original);
        display.append(" }");

        return display.toString();
    }
}
