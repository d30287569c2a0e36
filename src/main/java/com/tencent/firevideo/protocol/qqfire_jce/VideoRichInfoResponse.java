/*
 * Pairs an error code with an optional TelevisionBoard and moves them through JCE tags 0 and 1.
 * writeTo drops tag 1 when tvBoard is null. readFrom decodes that tag using the static
 * cache_tvBoard as its type template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoRichInfoResponse extends JceStruct {
    static TelevisionBoard cache_tvBoard;
    public int errCode;
    public TelevisionBoard tvBoard;

    static {
        // The template is created once at class load and is shared by every readFrom call.
        cache_tvBoard = new TelevisionBoard();
    }

    public VideoRichInfoResponse() {
        this.errCode = 0;
        this.tvBoard = null;
    }

    public VideoRichInfoResponse(int errCode) {
        this.errCode = 0;
        this.tvBoard = null;
        this.errCode = errCode;
    }

    public VideoRichInfoResponse(int errCode, TelevisionBoard tvBoard) {
        this.errCode = 0;
        this.tvBoard = null;
        this.errCode = errCode;
        this.tvBoard = tvBoard;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.tvBoard != null) {
            _os.write(this.tvBoard, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // tvBoard is overwritten on every read with whatever the stream returns for tag 1, so a
        // value set before the read does not carry over.
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 1, false);
    }

    /**
     * A null tvBoard prints as "null" through string concatenation.
     */
    public String toString() {
        return "VideoRichInfoResponse { errCode= " + this.errCode + ",tvBoard= " + this.tvBoard + " }";
    }
}
