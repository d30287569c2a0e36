/*
 * Wraps one H5 address string as a JCE struct under tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MixedContent extends JceStruct {

    /**
     * 标准 H5 地址，以 h5标签 开头
     */
    public String htmlUrl = "";

    public MixedContent() {
    }

    public MixedContent(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written without a null check and read as required, so htmlUrl must be non-null when
        // serialized.
        _os.write(htmlUrl, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        htmlUrl = _is.readString(0, true);
    }

}
