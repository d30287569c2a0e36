/*
 * Describes an image as a URL, a preview URL, an integer flag and an attached Action, encoded with
 * JCE tags 0 to 3. imageUrl is required on read and always written. videoFlag is always written
 * because it is a primitive. imagePreUrl and action are optional and are skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoImage extends JceStruct {
    /**
     * Template for decoding tag 3; it is created in its field initializer rather than in a static
     * block.
     */
    static Action cache_action = new Action();
    public String imageUrl = "";
    public String imagePreUrl = "";
    public int videoFlag = 0;
    public Action action = null;

    public VideoImage() {
    }

    public VideoImage(String imageUrl, String imagePreUrl, int videoFlag, Action action) {
        this.imageUrl = imageUrl;
        this.imagePreUrl = imagePreUrl;
        this.videoFlag = videoFlag;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.imageUrl, 0);
        if (this.imagePreUrl != null) {
            jceOutputStream.write(this.imagePreUrl, 1);
        }
        jceOutputStream.write(this.videoFlag, 2);
        if (this.action != null) {
            jceOutputStream.write(this.action, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.imageUrl = jceInputStream.readString(0, true);
        this.imagePreUrl = jceInputStream.readString(1, false);
        this.videoFlag = jceInputStream.read(this.videoFlag, 2, false);
        this.action = (Action) jceInputStream.read(cache_action, 3, false);
    }
}
