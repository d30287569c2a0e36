/*
 * Holds a list of FeedbackReason entries with a main title and a subtitle, as JCE tags 0 through
 * 2. The list at tag 0 is always written and read as required; the two titles are optional and are
 * skipped when null. readFrom decodes the list against cache_reasons, a static one-element sample
 * list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FeedbackBoard extends JceStruct {
    /**
     * Static template whose single default FeedbackReason gives the element type for decoding tag
     * 0; it is filled once at class load.
     */
    static ArrayList<FeedbackReason> cache_reasons = new ArrayList<>();

    static {
        FeedbackReason reason = new FeedbackReason();
        cache_reasons.add(reason);
    }

    /**
     * reasons is the only required tag, yet it starts null, and writeTo passes it on without a
     * check, so it is assigned before serializing.
     */
    public ArrayList<FeedbackReason> reasons = null;
    public String mainTitle = "";
    public String subTitle = "";

    public FeedbackBoard() {
        
    }

    public FeedbackBoard(ArrayList<FeedbackReason> reasons, String mainTitle, String subTitle) {
        this.reasons = reasons;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.reasons, 0);
        if (this.mainTitle != null) {
            stream.write(this.mainTitle, 1);
        }

        if (this.subTitle != null) {
            stream.write(this.subTitle, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        // An unchecked cast; each element is decoded through FeedbackReason.readFrom.
        this.reasons = (ArrayList<FeedbackReason>) stream.read(cache_reasons, 0, true);

        this.mainTitle = stream.readString(1, false);
        this.subTitle = stream.readString(2, false);
    }
}
