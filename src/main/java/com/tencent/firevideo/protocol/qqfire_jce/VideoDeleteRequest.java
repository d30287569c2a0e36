/*
 * Names the video to delete by its vid string under wire tag 0, which is written without a null
 * check and is required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoDeleteRequest extends JceStruct {
    public String vid = "";

    public VideoDeleteRequest() {
    }

    public VideoDeleteRequest(String vid) {
        this.vid = vid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.vid, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.vid = _is.readString(0, true);
    }

    @Override
    public String toString() {
        return "VideoDeleteRequest { vid= " + this.vid + " }";
    }
}
