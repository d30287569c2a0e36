/*
 * Carries a JCE-encoded reply that holds an error code, a list of KVItem entries and a
 * TelevisionBoard. writeTo emits these under tags 0 to 2, and readFrom decodes the same tags. The
 * static cache_ instances tell the stream which types to build when decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActorDetailResponse extends JceStruct {
    static ArrayList<KVItem> cache_rankPerRound;
    static TelevisionBoard cache_videoInfo;
    public int errCode = 0;
    public ArrayList<KVItem> rankPerRound = null;
    public TelevisionBoard videoInfo = null;

    static {
        // The one-element list is a type template. The decoder uses it to learn the element type
        // of tag 1, and its item is not decoded data.
        cache_rankPerRound = new ArrayList<>();
        KVItem item = new KVItem();
        cache_rankPerRound.add(item);
        cache_videoInfo = new TelevisionBoard();
    }

    public ActorDetailResponse() {
    }

    public ActorDetailResponse(int errCode) {
        this.errCode = errCode;
    }

    public ActorDetailResponse(int errCode, ArrayList<KVItem> rankPerRound) {
        this.errCode = errCode;
        this.rankPerRound = rankPerRound;
    }

    public ActorDetailResponse(int errCode, ArrayList<KVItem> rankPerRound, TelevisionBoard videoInfo) {
        this.errCode = errCode;
        this.rankPerRound = rankPerRound;
        this.videoInfo = videoInfo;
    }

    /**
     * Tag 0 is always written. The list and the board are written only when non-null, so an unset
     * field is left out of the stream rather than encoded as empty.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.rankPerRound != null) {
            jceOutputStream.write(this.rankPerRound, 1);
        }
        if (this.videoInfo != null) {
            jceOutputStream.write(this.videoInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.rankPerRound = (ArrayList) jceInputStream.read(cache_rankPerRound, 1, false);
        this.videoInfo = (TelevisionBoard) jceInputStream.read(cache_videoInfo, 2, false);
    }

    @Override
    public String toString() {
        return "ActorDetailResponse { errCode= " + this.errCode + ",rankPerRound= " + this.rankPerRound + ",videoInfo= " + this.videoInfo + " }";
    }
}
