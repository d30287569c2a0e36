/*
 * Pairs a TitleLine with an int reason type, encoded as JCE tags 0 and 1; both are optional on
 * read, and there is no toString override.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RecommendReason extends JceStruct {
    /**
     * Template that tells the reader which struct type to decode at tag 0; it is shared by every
     * instance.
     */
    static TitleLine cache_title = new TitleLine();
    public int reasonType = 0;
    public TitleLine title = null;

    public RecommendReason() {
    }

    public RecommendReason(TitleLine title, int reasonType) {
        this.title = title;
        this.reasonType = reasonType;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        TitleLine title = this.title;
        if (title != null) {
            // Skipped when null, so a reader finds no tag 0 and title decodes as null.
            jceOutputStream.write(title, 0);
        }
        jceOutputStream.write(this.reasonType, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.title = (TitleLine) jceInputStream.read(cache_title, 0, false);
        this.reasonType = jceInputStream.read(this.reasonType, 1, false);
    }
}
