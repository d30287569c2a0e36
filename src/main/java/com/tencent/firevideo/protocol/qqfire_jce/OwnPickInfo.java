/*
 * Holds a pick scene, a left-picks count, a list of per-account pick entries and two daily
 * counters, and converts them to and from the JCE tagged binary format under tags 0 to 4. writeTo
 * and readFrom must keep the same tag number for each field. The static cache fields are shared by
 * all instances and serve readFrom only as type templates.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class OwnPickInfo extends JceStruct {
    /**
     * Template that tells the decoder which struct type tag 0 holds; readFrom assigns the struct
     * the stream returns, not this instance.
     */
    static PickScence cache_pickScence = new PickScence();
    public PickScence pickScence = null;
    public int leftPicks = 0;
    /**
     * One-element template list; its sole entry, added in the static block, marks the element type
     * of the list at tag 2.
     */
    static ArrayList<PickAccountInfo> cache_pickAccountInfo = new ArrayList<>();

    static {
        PickAccountInfo pickAccountInfo = new PickAccountInfo();
        cache_pickAccountInfo.add(pickAccountInfo);
    }

    public ArrayList<PickAccountInfo> pickAccountInfo = null;
    public int dayMaxCount = 0;
    public int dayCount = 0;

    public OwnPickInfo() {
    }

    public OwnPickInfo(PickScence pickScence) {
        this.pickScence = pickScence;
    }

    public OwnPickInfo(PickScence pickScence, int leftPicks) {
        this.pickScence = pickScence;
        this.leftPicks = leftPicks;
    }

    public OwnPickInfo(PickScence pickScence, int leftPicks, ArrayList<PickAccountInfo> pickAccountInfo) {
        this.pickScence = pickScence;
        this.leftPicks = leftPicks;
        this.pickAccountInfo = pickAccountInfo;
    }

    public OwnPickInfo(PickScence pickScence, int leftPicks, ArrayList<PickAccountInfo> pickAccountInfo, int dayMaxCount) {
        this.pickScence = pickScence;
        this.leftPicks = leftPicks;
        this.pickAccountInfo = pickAccountInfo;
        this.dayMaxCount = dayMaxCount;
    }

    public OwnPickInfo(PickScence pickScence, int leftPicks, ArrayList<PickAccountInfo> pickAccountInfo, int dayMaxCount, int dayCount) {
        this.pickScence = pickScence;
        this.leftPicks = leftPicks;
        this.pickAccountInfo = pickAccountInfo;
        this.dayMaxCount = dayMaxCount;
        this.dayCount = dayCount;
    }

    /**
     * A null pickScence or pickAccountInfo is left out of the stream, while the three ints are
     * always written, so even a default-built object emits tags 1, 3 and 4.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.pickScence != null) {
            jceOutputStream.write(this.pickScence, 0);
        }
        jceOutputStream.write(this.leftPicks, 1);
        if (this.pickAccountInfo != null) {
            jceOutputStream.write(this.pickAccountInfo, 2);
        }
        jceOutputStream.write(this.dayMaxCount, 3);
        jceOutputStream.write(this.dayCount, 4);
    }

    /**
     * Every tag is optional; each int read passes the current field value as its fallback, so
     * decoding a payload without tag 3 into a new object leaves dayMaxCount at 0.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.pickScence = (PickScence) jceInputStream.read(cache_pickScence, 0, false);
        this.leftPicks = jceInputStream.read(this.leftPicks, 1, false);
        this.pickAccountInfo = (ArrayList) jceInputStream.read(cache_pickAccountInfo, 2, false);
        this.dayMaxCount = jceInputStream.read(this.dayMaxCount, 3, false);
        this.dayCount = jceInputStream.read(this.dayCount, 4, false);
    }

    public String toString() {
        return "OwnPickInfo { pickScence= " + this.pickScence + ",leftPicks= " + this.leftPicks + ",pickAccountInfo= " + this.pickAccountInfo + ",dayMaxCount= " + this.dayMaxCount + ",dayCount= " + this.dayCount + " }";
    }
}
