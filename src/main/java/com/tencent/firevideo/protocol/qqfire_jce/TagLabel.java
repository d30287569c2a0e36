/*
 * Carries an image address, its width and height, and an integer type code as a tag-numbered JCE
 * struct. writeTo emits the four fields under tags 0 to 3 and readFrom reads them back under the
 * same tags, so the two methods must keep their tag numbers in step; only tag 0 is required when
 * decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TagLabel extends JceStruct {
    public String imageUrl = "";

    public int imageWidth = 0;

    public int imageHeight = 0;

    public int tagLabelType = 0;

    public TagLabel() {

    }

    /**
     * Telescoping constructors: each sets the leading arguments and leaves the later fields at
     * their declared defaults, an empty string or 0.
     */
    public TagLabel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public TagLabel(String imageUrl, int imageWidth) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
    }

    public TagLabel(String imageUrl, int imageWidth, int imageHeight) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public TagLabel(String imageUrl, int imageWidth, int imageHeight, int tagLabelType) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.tagLabelType = tagLabelType;
    }

    /**
     * All four tags are written, imageUrl included with no null check, which matches readFrom
     * demanding tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.imageUrl, 0);
        _os.write(this.imageWidth, 1);
        _os.write(this.imageHeight, 2);
        _os.write(this.tagLabelType, 3);

    }

    public void readFrom(JceInputStream _is) {
        this.imageUrl = _is.readString(0, true);
        // For the optional int tags the current field value is passed as the fallback, so decoding
        // into a fresh object leaves a missing tag at 0.
        this.imageWidth = _is.read(this.imageWidth, 1, false);
        this.imageHeight = _is.read(this.imageHeight, 2, false);
        this.tagLabelType = _is.read(this.tagLabelType, 3, false);

    }

    public String toString() {
        StringBuilder ret = new StringBuilder("TagLabel { ");
        ret.append("imageUrl= ").append(this.imageUrl).append(",");
        ret.append("imageWidth= ").append(this.imageWidth).append(",");
        ret.append("imageHeight= ").append(this.imageHeight).append(",");
        ret.append("tagLabelType= ").append(this.tagLabelType);
        ret.append(" }");
        return ret.toString();
    }

}
