/*
 * Encodes four strings as JCE tags 0 to 3. The id and video URL at tags 0 and 1 are required, and
 * the popup info URL and first node at tags 2 and 3 are optional. writeTo emits the first two
 * unconditionally and the last two only when non-null, and readFrom mirrors that split with its
 * required flags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InteractVideoInfo extends JceStruct {
    public String interactVideoId = "";

    public String videoUrl = "";

    public String popupInfoUrl = "";

    public String firstNode = "";

    public InteractVideoInfo() {
    }

    public InteractVideoInfo(String interactVideoId) {
        this.interactVideoId = interactVideoId;
    }

    public InteractVideoInfo(String interactVideoId, String videoUrl) {
        this.interactVideoId = interactVideoId;
        this.videoUrl = videoUrl;
    }

    public InteractVideoInfo(String interactVideoId, String videoUrl, String popupInfoUrl) {
        this.interactVideoId = interactVideoId;
        this.videoUrl = videoUrl;
        this.popupInfoUrl = popupInfoUrl;
    }

    public InteractVideoInfo(String interactVideoId, String videoUrl, String popupInfoUrl, String firstNode) {
        this.interactVideoId = interactVideoId;
        this.videoUrl = videoUrl;
        this.popupInfoUrl = popupInfoUrl;
        this.firstNode = firstNode;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tags 0 and 1 have no null guard because the reader demands both, so both fields must be
        // non-null before writing.
        jceoutputstream.write(this.interactVideoId, 0);
        jceoutputstream.write(this.videoUrl, 1);
        if (this.popupInfoUrl != null) {
            jceoutputstream.write(this.popupInfoUrl, 2);
        }
        if (this.firstNode != null) {
            jceoutputstream.write(this.firstNode, 3);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // A stream missing tag 0 or 1 fails to decode, while missing tags 2 and 3 are tolerated.
        this.interactVideoId = jceinputstream.readString(0, true);
        this.videoUrl = jceinputstream.readString(1, true);
        this.popupInfoUrl = jceinputstream.readString(2, false);
        this.firstNode = jceinputstream.readString(3, false);
    }

    @Override
    public String toString() {
        return "InteractVideoInfo { interactVideoId= " + interactVideoId + ",videoUrl= " + videoUrl + ",popupInfoUrl= " + popupInfoUrl + ",firstNode= " + firstNode + " }";
    }
}
