/*
 * Describes one live video item as a JCE struct: ids, start and end times, a title, a content key,
 * a poster URL and a status code. pid, streamId and startTime at tags 0, 1 and 3 are required when
 * decoding, and the rest are optional. Tags run 0, 1, 3, 5, 9, 20, 21 and 22, and writeTo and
 * readFrom must keep the same tag for each field. LiveResponse carries it under its tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveVideoItemData extends JceStruct {

    public String pid;
    public String streamId;
    public long startTime;
    public String title;
    /**
     * Tag 9 and optional; the constructors take it as the parameter dmContentKey.
     */
    public String DMContentKey;
    public long endTime;
    public String posterImgUrl;
    public int liveStatus;

    /**
     * Strings default to empty and numbers to zero, so a default instance writes every tag,
     * including the optional ones.
     */
    public LiveVideoItemData() {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
    }

    /**
     * Each overload resets all eight fields to their defaults and then copies the leading
     * arguments. For example, LiveVideoItemData("p", "s", 100L) ends with pid "p", streamId "s"
     * and startTime 100, with the other strings empty and endTime and liveStatus zero.
     */
    public LiveVideoItemData(String pid) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
    }

    public LiveVideoItemData(String pid, String streamId) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime, String title) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.title = title;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime, String title, String dmContentKey) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.title = title;
        this.DMContentKey = dmContentKey;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime, String title, String dmContentKey, long endTime) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.title = title;
        this.DMContentKey = dmContentKey;
        this.endTime = endTime;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime, String title, String dmContentKey, long endTime, String posterImgUrl) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.title = title;
        this.DMContentKey = dmContentKey;
        this.endTime = endTime;
        this.posterImgUrl = posterImgUrl;
    }

    public LiveVideoItemData(String pid, String streamId, long startTime, String title, String dmContentKey, long endTime, String posterImgUrl, int liveStatus) {
        this.pid = "";
        this.streamId = "";
        this.startTime = 0L;
        this.title = "";
        this.DMContentKey = "";
        this.endTime = 0L;
        this.posterImgUrl = "";
        this.liveStatus = 0;
        this.pid = pid;
        this.streamId = streamId;
        this.startTime = startTime;
        this.title = title;
        this.DMContentKey = dmContentKey;
        this.endTime = endTime;
        this.posterImgUrl = posterImgUrl;
        this.liveStatus = liveStatus;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // pid and streamId are written with no null guard, matching their required reads; the
        // numeric fields at tags 3, 20 and 22 are always written, even when zero.
        jceOutputStream.write(this.pid, 0);
        jceOutputStream.write(this.streamId, 1);
        jceOutputStream.write(this.startTime, 3);
        // Optional strings are skipped when null, which happens after readFrom when their tags
        // were absent.
        if (this.title != null) {
            jceOutputStream.write(this.title, 5);
        }
        if (this.DMContentKey != null) {
            jceOutputStream.write(this.DMContentKey, 9);
        }
        // Tags jump from 9 to 20, so a new field needs an unused tag placed in ascending order in
        // both methods.
        jceOutputStream.write(this.endTime, 20);
        if (this.posterImgUrl != null) {
            jceOutputStream.write(this.posterImgUrl, 21);
        }
        jceOutputStream.write(this.liveStatus, 22);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // These required reads fail the decode when pid, streamId or startTime is missing.
        this.pid = jceInputStream.readString(0, true);
        this.streamId = jceInputStream.readString(1, true);
        // startTime passes its current value as the default, but because the read is required,
        // that default is never used.
        this.startTime = jceInputStream.read(this.startTime, 3, true);
        this.title = jceInputStream.readString(5, false);
        this.DMContentKey = jceInputStream.readString(9, false);
        // Optional numeric reads keep the field's current value when the tag is absent, while the
        // optional string reads set null.
        this.endTime = jceInputStream.read(this.endTime, 20, false);
        this.posterImgUrl = jceInputStream.readString(21, false);
        this.liveStatus = jceInputStream.read(this.liveStatus, 22, false);
    }

    @Override
    public String toString() {
        // Prints every field in declaration order under its field name, including DMContentKey as
        // spelled.
        return "LiveVideoItemData { pid= " + this.pid + ",streamId= " + this.streamId + ",startTime= " + this.startTime + ",title= " + this.title + ",DMContentKey= " + this.DMContentKey + ",endTime= " + this.endTime + ",posterImgUrl= " + this.posterImgUrl + ",liveStatus= " + this.liveStatus + " }";
    }
}
