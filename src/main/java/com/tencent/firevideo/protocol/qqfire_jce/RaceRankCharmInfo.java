/*
 * Pairs a list of IconTagText tags with three ints (trend, rank, trendCount), encoded under JCE
 * tags 0 to 3, all optional on read. readFrom hands the decoder the static cache_charmTags list,
 * which holds one sample element telling it what type to build for each list entry. The static
 * block that fills it runs after the field initializer, so the list exists before it is added to.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankCharmInfo extends JceStruct {
    /**
     * Shared by every instance; its single IconTagText tells the decoder the element type of tag
     * 0.
     */
    static ArrayList<IconTagText> cache_charmTags = new ArrayList();
    public ArrayList<IconTagText> charmTags;
    public int rank;
    public int trend;
    public int trendCount;

    public RaceRankCharmInfo() {
        // charmTags defaults to null, unlike the ints' 0, and writeTo leaves out tag 0 while it
        // stays null.
        this.charmTags = null;
        this.trend = 0;
        this.rank = 0;
        this.trendCount = 0;
    }

    public RaceRankCharmInfo(ArrayList<IconTagText> charmTags) {
        this.charmTags = null;
        this.trend = 0;
        this.rank = 0;
        this.trendCount = 0;
        this.charmTags = charmTags;
    }

    public RaceRankCharmInfo(ArrayList<IconTagText> charmTags, int trend) {
        this.charmTags = null;
        this.trend = 0;
        this.rank = 0;
        this.trendCount = 0;
        this.charmTags = charmTags;
        this.trend = trend;
    }

    public RaceRankCharmInfo(ArrayList<IconTagText> charmTags, int trend, int rank) {
        this.charmTags = null;
        this.trend = 0;
        this.rank = 0;
        this.trendCount = 0;
        this.charmTags = charmTags;
        this.trend = trend;
        this.rank = rank;
    }

    public RaceRankCharmInfo(ArrayList<IconTagText> charmTags, int trend, int rank, int trendCount) {
        this.charmTags = null;
        this.trend = 0;
        this.rank = 0;
        this.trendCount = 0;
        this.charmTags = charmTags;
        this.trend = trend;
        this.rank = rank;
        this.trendCount = trendCount;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.charmTags != null) {
            jceOutputStream.write(this.charmTags, 0);
        }
        // The three ints are written unconditionally, so a default instance still emits tags 1 to
        // 3, each with value 0.
        jceOutputStream.write(this.trend, 1);
        jceOutputStream.write(this.rank, 2);
        jceOutputStream.write(this.trendCount, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.charmTags = (ArrayList) jceInputStream.read(cache_charmTags, 0, false);
        // Each int passes its current value as the default, which is kept when the tag is missing.
        this.trend = jceInputStream.read(this.trend, 1, false);
        this.rank = jceInputStream.read(this.rank, 2, false);
        this.trendCount = jceInputStream.read(this.trendCount, 3, false);
    }

    public String toString() {
        StringBuilder withCharmTags = new StringBuilder().append("RaceRankCharmInfo { ").append("charmTags= ").append(this.charmTags).append(",");
        StringBuilder withRank = withCharmTags.append("trend= ").append(this.trend).append(",").append("rank= ").append(this.rank).append(",");
        StringBuilder withTrendCount = withRank.append("trendCount= ").append(this.trendCount).append(" }");
        return withTrendCount.toString();
    }

    static {
        cache_charmTags.add(new IconTagText());
    }
}
