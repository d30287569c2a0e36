/*
 * Holds an option id and title as two required strings on JCE tags 0 and 1. writeTo always emits
 * both, and readFrom fails if either is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RaceRankOption extends JceStruct {
    public String optionId;
    public String optionTitle;

    public RaceRankOption() {
        this.optionId = "";
        this.optionTitle = "";
    }

    /**
     * Constructors apply "" defaults first and then the given values. A null argument is stored
     * and then passed straight to the stream by writeTo.
     */
    public RaceRankOption(String optionId) {
        this.optionId = "";
        this.optionTitle = "";
        this.optionId = optionId;
    }

    public RaceRankOption(String optionId, String optionTitle) {
        this.optionId = "";
        this.optionTitle = "";
        this.optionId = optionId;
        this.optionTitle = optionTitle;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.optionId, 0);
        jceOutputStream.write(this.optionTitle, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.optionId = jceInputStream.readString(0, true);
        this.optionTitle = jceInputStream.readString(1, true);
    }

    /**
     * Renders both fields on one line in tag order.
     */
    public String toString() {
        StringBuilder withOptionId = new StringBuilder().append("RaceRankOption { ").append("optionId= ").append(this.optionId).append(",");
        StringBuilder withOptionTitle = withOptionId.append("optionTitle= ").append(this.optionTitle).append(" }");
        return withOptionTitle.toString();
    }
}
