/*
 * Describes a live session as a JCE struct with a required current item at tag 0 and an optional
 * list of upcoming items at tag 1. It also holds an optional living actor at tag 3 and int
 * counters and a status at tags 2, 4 and 5. The static block builds one prototype per object
 * field, and readFrom hands these to the stream so it knows which types to build. writeTo and
 * readFrom share the same tag numbers, and these, rather than field or constructor order, define
 * the wire layout.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooLiveInfo extends JceStruct {
    /**
     * Template for the required struct at tag 0.
     */
    static LiveYooItem cache_currentYoo;
    /**
     * Holds one default LiveYooItem, because the reader uses the list's first element as the
     * template for every decoded entry.
     */
    static ArrayList<LiveYooItem> cache_nextYoos;
    static ActorInfo cache_livingActor;
    public int leftPicks = 0;
    public int maxPicks = 0;
    public ActorInfo livingActor = null;
    public LiveYooItem currentYoo = null;
    public ArrayList<LiveYooItem> nextYoos = null;
    public int yooStatus = 0;

    static {
        cache_currentYoo = new LiveYooItem();
        cache_nextYoos = new ArrayList<>();
        cache_nextYoos.add(new LiveYooItem());
        cache_livingActor = new ActorInfo();
    }

    public YooLiveInfo() {

    }

    /**
     * Only this full constructor sets yooStatus. The shorter ones drop parameters from the end, so
     * yooStatus, maxPicks and the other trailing fields stay at their defaults unless passed.
     */
    public YooLiveInfo(LiveYooItem currentYoo, ArrayList<LiveYooItem> nextYoos, int leftPicks, ActorInfo livingActor, int maxPicks, int yooStatus) {
        this.currentYoo = currentYoo;
        this.nextYoos = nextYoos;
        this.leftPicks = leftPicks;
        this.livingActor = livingActor;
        this.maxPicks = maxPicks;
        this.yooStatus = yooStatus;
    }

    public YooLiveInfo(LiveYooItem currentYoo, ArrayList<LiveYooItem> nextYoos, int leftPicks, ActorInfo livingActor, int maxPicks) {
        this.currentYoo = currentYoo;
        this.nextYoos = nextYoos;
        this.leftPicks = leftPicks;
        this.livingActor = livingActor;
        this.maxPicks = maxPicks;
    }

    public YooLiveInfo(LiveYooItem currentYoo, ArrayList<LiveYooItem> nextYoos, int leftPicks, ActorInfo livingActor) {
        this.currentYoo = currentYoo;
        this.nextYoos = nextYoos;
        this.leftPicks = leftPicks;
        this.livingActor = livingActor;
    }

    public YooLiveInfo(LiveYooItem currentYoo, ArrayList<LiveYooItem> nextYoos, int leftPicks) {
        this.currentYoo = currentYoo;
        this.nextYoos = nextYoos;
        this.leftPicks = leftPicks;
    }

    public YooLiveInfo(LiveYooItem currentYoo, ArrayList<LiveYooItem> nextYoos) {
        this.currentYoo = currentYoo;
        this.nextYoos = nextYoos;
    }

    public YooLiveInfo(LiveYooItem currentYoo) {
        this.currentYoo = currentYoo;
    }

    public void writeTo(JceOutputStream outputStream) {
        // Unlike nextYoos and livingActor, currentYoo has no null check here, and readFrom marks
        // tag 0 as required.
        outputStream.write(this.currentYoo, 0);
        // For example, new YooLiveInfo(item) writes item at tag 0, skips tags 1 and 3, and writes
        // 0 for tags 2, 4 and 5.
        if (this.nextYoos != null) {
            outputStream.write(this.nextYoos, 1);
        }
        outputStream.write(this.leftPicks, 2);
        if (this.livingActor != null) {
            outputStream.write(this.livingActor, 3);
        }
        outputStream.write(this.maxPicks, 4);
        outputStream.write(this.yooStatus, 5);
    }

    public void readFrom(JceInputStream inputStream) {
        this.currentYoo = (LiveYooItem) inputStream.read(cache_currentYoo, 0, true);
        this.nextYoos = (ArrayList) inputStream.read(cache_nextYoos, 1, false);
        // Int fields fall back to their current values when their tags are missing from the input.
        this.leftPicks = inputStream.read(this.leftPicks, 2, false);
        this.livingActor = (ActorInfo) inputStream.read(cache_livingActor, 3, false);
        this.maxPicks = inputStream.read(this.maxPicks, 4, false);
        this.yooStatus = inputStream.read(this.yooStatus, 5, false);
    }

    public String toString() {
        return "YooLiveInfo { currentYoo= " + this.currentYoo + ",nextYoos= " + this.nextYoos + ",leftPicks= " + this.leftPicks + ",livingActor= " + this.livingActor + ",maxPicks= " + this.maxPicks + ",yooStatus= " + this.yooStatus + " }";
    }
}
