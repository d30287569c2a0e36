/*
 * Holds a single-item reply with an error code, a message and a MusicInfo at tags 0 to 2. All
 * three are written without null checks and all three are required on read. The code and message
 * constructors leave musicInfo null, so writeTo relies on musicInfo being set before it runs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicInfoResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    public MusicInfo musicInfo = null;
    /**
     * Prototype MusicInfo created once in the static block. readFrom passes it to the stream so
     * that tag 2 decodes as a MusicInfo struct.
     */
    static MusicInfo cache_musicInfo;

    public GetMusicInfoResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // Neither errMsg nor musicInfo has a null guard here, which matches tags 1 and 2 being
        // required in readFrom.
        jceOutputStream.write(this.errMsg, 1);
        jceOutputStream.write(this.musicInfo, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        // Tag 2 is required, so an encoding without a MusicInfo is not accepted as optional the
        // way the batch reply's map is.
        this.musicInfo = (MusicInfo) jceInputStream.read(cache_musicInfo, 2, true);
    }

    @Override
    public String toString() {
        return "GetMusicInfoResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",musicInfo= " + this.musicInfo + " }";
    }

    static {
        cache_musicInfo = new MusicInfo();
    }

    public GetMusicInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetMusicInfoResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetMusicInfoResponse(int errCode, String errMsg, MusicInfo musicInfo) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.musicInfo = musicInfo;
    }
}
