/*
 * A single feedback option, made of a data key, a display reason and three reporting strings,
 * encoded as JCE tags 0 through 4. reasonDataKey and reason are always written and read as
 * required. reportKey, reportParam and feedbackType are optional, skipped when null and read as
 * not required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FeedbackReason extends JceStruct {
    public String reasonDataKey = "";
    public String reason = "";
    public String reportKey = "";
    public String reportParam = "";
    public String feedbackType = "";

    public FeedbackReason() {
        
    }

    /**
     * Apart from the empty constructor, this is the only one and it takes every field, so a
     * partial instance is built by setting the public fields directly.
     */
    public FeedbackReason(String reasonDataKey, String reason, String reportKey, String reportParam, String feedbackType) {
        this.reasonDataKey = reasonDataKey;
        this.reason = reason;
        this.reportKey = reportKey;
        this.reportParam = reportParam;
        this.feedbackType = feedbackType;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // The two required strings are written without null checks, so they need to stay non-null;
        // the empty-string defaults meet this.
        stream.write(this.reasonDataKey, 0);
        stream.write(this.reason, 1);
        // A null value here omits tag 2, which matches readFrom treating tags 2–4 as optional.
        if (this.reportKey != null) {
            stream.write(this.reportKey, 2);
        }

        if (this.reportParam != null) {
            stream.write(this.reportParam, 3);
        }

        if (this.feedbackType != null) {
            stream.write(this.feedbackType, 4);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.reasonDataKey = stream.readString(0, true);
        this.reason = stream.readString(1, true);
        this.reportKey = stream.readString(2, false);
        this.reportParam = stream.readString(3, false);
        this.feedbackType = stream.readString(4, false);
    }
}
