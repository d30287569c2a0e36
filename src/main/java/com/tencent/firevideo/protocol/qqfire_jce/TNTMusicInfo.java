/*
 * Holds an int source and a string id for a piece of music, written at tags 0 and 1 and read back
 * from the same tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTMusicInfo extends JceStruct {
    static int cache_source;
    public String id;
    public int source;

    /**
     * Constructors reset source to 0 and id to "" before copying in any arguments.
     */
    public TNTMusicInfo() {
        this.source = 0;
        this.id = "";
    }

    public TNTMusicInfo(int source) {
        this.source = 0;
        this.id = "";
        this.source = source;
    }

    public TNTMusicInfo(int source, String id) {
        this.source = 0;
        this.id = "";
        this.source = source;
        this.id = id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // source is always written; id only when it is not null.
        jceOutputStream.write(this.source, 0);
        if (this.id != null) {
            jceOutputStream.write(this.id, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The current source value is the fallback for an absent tag 0.
        this.source = jceInputStream.read(this.source, 0, false);
        this.id = jceInputStream.readString(1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTMusicInfo { source= " + this.source + ",id= " + this.id + " }";
    }
}
