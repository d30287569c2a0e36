/*
 * Paging request for collected music that carries only an optional pageContext string under JCE
 * tag 0. A null context is left off the wire, and readFrom treats tag 0 as optional to match.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCollectedMusicListRequest extends JceStruct {
    public String pageContext = "";

    public GetCollectedMusicListRequest() {

    }

    public GetCollectedMusicListRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.pageContext) {
            _os.write(this.pageContext, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.pageContext = _is.readString(0, false);
    }

}
