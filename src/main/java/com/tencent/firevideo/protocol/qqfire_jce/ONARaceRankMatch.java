/*
 * Pairs a TopicTagBanner at tag 0 with a RaceRankCharmInfo at tag 1 for JCE. writeTo writes both
 * without null checks, and readFrom reads both as required, so a stream missing either tag fails
 * to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONARaceRankMatch extends JceStruct {
    /**
     * These prototype instances tell the reader which struct type to build for tags 1 and 0; all
     * instances share them.
     */
    static RaceRankCharmInfo cache_charmInfo = new RaceRankCharmInfo();
    static TopicTagBanner cache_topicTagBanner = new TopicTagBanner();
    public RaceRankCharmInfo charmInfo = null;
    public TopicTagBanner topicTagBanner = null;

    public ONARaceRankMatch() {
    }

    /**
     * This leaves charmInfo null, while writeTo still writes tag 1 without a check and readFrom
     * requires it.
     */
    public ONARaceRankMatch(TopicTagBanner topicTagBanner) {
        this.topicTagBanner = topicTagBanner;
    }

    public ONARaceRankMatch(TopicTagBanner topicTagBanner, RaceRankCharmInfo raceRankCharmInfo) {
        this.topicTagBanner = topicTagBanner;
        this.charmInfo = raceRankCharmInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.topicTagBanner, 0);
        jceOutputStream.write(this.charmInfo, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.topicTagBanner = (TopicTagBanner) jceInputStream.read(cache_topicTagBanner, 0, true);
        this.charmInfo = (RaceRankCharmInfo) jceInputStream.read(cache_charmInfo, 1, true);
    }

    public String toString() {
        return "ONARaceRankMatch { topicTagBanner= " + this.topicTagBanner + ",charmInfo= " + this.charmInfo + " }";
    }
}
