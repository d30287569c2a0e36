/*
 * Reply struct for a detail request: a required error code at tag 0, an optional nested board
 * struct at tag 1 and an optional list at tag 2. writeTo skips null references, and readFrom uses
 * static templates to know what to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveVideoDetailResponse extends JceStruct {

    static TelevisionBoard cache_tvVideo;
    static ArrayList<IconTagText> cache_refEntrance;

    public int errCode;
    public TelevisionBoard tvVideo;
    public ArrayList<IconTagText> refEntrance;

    static {
        cache_tvVideo = new TelevisionBoard();
        // The single IconTagText element gives the list reader the element type for tag 2; the
        // list is shared by all instances, so it should never be handed out as data.
        cache_refEntrance = new ArrayList<>();
        cache_refEntrance.add(new IconTagText());
    }

    public LiveVideoDetailResponse() {
        this.errCode = 0;
        this.tvVideo = null;
        this.refEntrance = null;
    }

    public LiveVideoDetailResponse(int errCode, TelevisionBoard tvVideo, ArrayList<IconTagText> refEntrance) {
        this.errCode = 0;
        this.tvVideo = null;
        this.refEntrance = null;
        this.errCode = errCode;
        this.tvVideo = tvVideo;
        this.refEntrance = refEntrance;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.tvVideo != null) {
            jceOutputStream.write(this.tvVideo, 1);
        }
        if (this.refEntrance != null) {
            jceOutputStream.write(this.refEntrance, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.tvVideo = (TelevisionBoard) jceInputStream.read(cache_tvVideo, 1, false);
        // The raw ArrayList cast is unchecked; an absent tag 2 gives null rather than an empty
        // list.
        this.refEntrance = (ArrayList) jceInputStream.read(cache_refEntrance, 2, false);
    }
}
