/*
 * Describes one music track: ids, title, author, timing, image links, material details, and flags
 * for collection and playback. The thirteen fields map to tags 0 through 12 in declaration order.
 * Tags 0 to 9 are required when reading, so a stream missing any of them fails to decode.
 * playable, action and source at tags 10 to 12 are optional. The constructors form a telescoping
 * set, each taking one more field in tag order and leaving the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MusicInfo extends JceStruct {
    /**
     * Prototypes shared by all instances and passed to readFrom for tags 7 and 11, so the decoder
     * knows which struct types to build.
     */
    static MaterialInfo cache_materialInfo = new MaterialInfo();
    static Action cache_action = new Action();
    public String musicId = "";
    public String name = "";
    public String author = "";
    /**
     * duration and start are plain longs with no unit or range check here. A start greater than
     * duration passes through unchanged.
     */
    public long duration = 0;
    public long start = 0;
    public String thumbnailUrl = "";
    public String coverUrl = "";
    public MaterialInfo materialInfo = null;
    /**
     * Defaults to true. collected is the ninth constructor parameter, so any instance built with
     * eight or fewer arguments reports collected as true.
     */
    public boolean collected = true;
    public String musicMid = "";
    /**
     * Also defaults to true. Because tag 10 is optional, a fresh instance that decodes a stream
     * lacking it keeps playable as true.
     */
    public boolean playable = true;
    public Action action = null;
    public int source = 0;

    /**
     * Leaves every string empty, both longs and source zero, both flags true and both nested
     * structs null.
     */
    public MusicInfo() {
    }

    public MusicInfo(String musicId) {
        this.musicId = musicId;
    }

    public MusicInfo(String musicId, String name) {
        this.musicId = musicId;
        this.name = name;
    }

    public MusicInfo(String musicId, String name, String author) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
    }

    public MusicInfo(String musicId, String name, String author, long duration) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo, boolean collected) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
        this.collected = collected;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo, boolean collected, String musicMid) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
        this.collected = collected;
        this.musicMid = musicMid;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo, boolean collected, String musicMid, boolean playable) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
        this.collected = collected;
        this.musicMid = musicMid;
        this.playable = playable;
    }

    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo, boolean collected, String musicMid, boolean playable, Action action) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
        this.collected = collected;
        this.musicMid = musicMid;
        this.playable = playable;
        this.action = action;
    }

    /**
     * Full constructor; every shorter one takes a prefix of this parameter list. For example, the
     * five-argument form sets musicId through start and leaves thumbnailUrl onward at their
     * defaults.
     */
    public MusicInfo(String musicId, String name, String author, long duration, long start, String thumbnailUrl, String coverUrl, MaterialInfo materialInfo, boolean collected, String musicMid, boolean playable, Action action, int source) {
        this.musicId = musicId;
        this.name = name;
        this.author = author;
        this.duration = duration;
        this.start = start;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
        this.materialInfo = materialInfo;
        this.collected = collected;
        this.musicMid = musicMid;
        this.playable = playable;
        this.action = action;
        this.source = source;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Fields are written in tag order 0 to 12. These tag numbers must stay in step with
        // readFrom, because the reader matches each value by its tag.
        _os.write(musicId, 0);
        _os.write(name, 1);
        _os.write(author, 2);
        _os.write(duration, 3);
        _os.write(start, 4);
        _os.write(thumbnailUrl, 5);
        _os.write(coverUrl, 6);
        // materialInfo is written with no null check, so it must be set before serializing; tag 7
        // is also required on read.
        _os.write(materialInfo, 7);
        _os.write(collected, 8);
        _os.write(musicMid, 9);
        _os.write(playable, 10);
        // action is the only field guarded by a null check, so tag 11 is left out of the stream
        // when it is unset.
        if (null != action) {
            _os.write(action, 11);
        }
        _os.write(source, 12);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 through 9 are read as required. A stream that omits any of them is rejected
        // rather than filled with defaults.
        musicId = _is.readString(0, true);
        name = _is.readString(1, true);
        author = _is.readString(2, true);
        duration = _is.read(duration, 3, true);
        start = _is.read(start, 4, true);
        thumbnailUrl = _is.readString(5, true);
        coverUrl = _is.readString(6, true);
        materialInfo = (MaterialInfo) _is.read(cache_materialInfo, 7, true);
        collected = _is.read(collected, 8, true);
        musicMid = _is.readString(9, true);
        // From here on the reads are optional, so a stream that ends at tag 9 still decodes.
        // playable and source then keep their current values.
        playable = _is.read(playable, 10, false);
        action = (Action) _is.read(cache_action, 11, false);
        source = _is.read(source, 12, false);
    }

    @Override
    public String toString() {
        // The nested materialInfo and action are printed through their own toString, and a null
        // one prints as "null".
        return "MusicInfo { musicId= " + this.musicId + ",name= " + this.name + ",author= " + this.author + ",duration= " + this.duration + ",start= " + this.start + ",thumbnailUrl= " + this.thumbnailUrl + ",coverUrl= " + this.coverUrl + ",materialInfo= " + this.materialInfo + ",collected= " + this.collected + ",musicMid= " + this.musicMid + ",playable= " + this.playable + ",action= " + this.action + ",source= " + this.source + " }";
    }
}
