/*
 * Requests one music entry by its id string at tag 0. The id is written unguarded and read as
 * required, so it must be non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicInfoRequest extends JceStruct {
    public String musicId = "";

    public GetMusicInfoRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.musicId, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // readString with true marks tag 0 required, which matches the unconditional write in
        // writeTo.
        this.musicId = jceInputStream.readString(0, true);
    }

    @Override
    public String toString() {
        return "GetMusicInfoRequest { musicId= " + this.musicId + " }";
    }

    public GetMusicInfoRequest(String musicId) {
        this.musicId = musicId;
    }
}
