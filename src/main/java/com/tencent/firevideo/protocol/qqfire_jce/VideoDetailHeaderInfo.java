/*
 * Holds a title string under tag 0 and a PicData under tag 1 as one JCE struct. The title is
 * written without a null check and must be present when decoded; the picture data is optional and
 * skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoDetailHeaderInfo extends JceStruct {
    static PicData cache_picData;
    public String title = "";
    public PicData picData = null;

    static {
        // Empty PicData acting as the decoding prototype for tag 1; it is static and shared by
        // every instance.
        cache_picData = new PicData();
    }

    public VideoDetailHeaderInfo() {
    }

    public VideoDetailHeaderInfo(String title) {
        this.title = title;
    }

    public VideoDetailHeaderInfo(String title, PicData picData) {
        this.title = title;
        this.picData = picData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.title, 0);
        if (this.picData != null) {
            _os.write(this.picData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, true);
        // The optional struct read takes the shared prototype only as a type template; the decoded
        // value replaces picData.
        this.picData = (PicData) _is.read(cache_picData, 1, false);
    }

    @Override
    public String toString() {
        return "VideoDetailHeaderInfo { title= " + this.title + ",picData= " + this.picData + " }";
    }
}
