/*
 * Request for messages within a session. It carries a FireSessionInfo struct under JCE tag 0 and
 * an optional pageContext cursor under tag 1. The session struct is read as required and is
 * decoded by way of the static prototype instance.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetFireMessageRequest extends JceStruct {
    /**
     * Prototype FireSessionInfo that tells the reader which struct type to build for tag 0. All
     * instances share it.
     */
    static FireSessionInfo cache_sessionInfo;

    static {

        cache_sessionInfo = new FireSessionInfo();
    }

    public FireSessionInfo sessionInfo = null;

    public String pageContext = "";

    public GetFireMessageRequest() {

    }

    public GetFireMessageRequest(FireSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public GetFireMessageRequest(FireSessionInfo sessionInfo, String pageContext) {
        this.sessionInfo = sessionInfo;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        // This is written without a null check, so sessionInfo needs to be set before encoding,
        // and readFrom requires tag 0.
        _os.write(this.sessionInfo, 0);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.sessionInfo = (FireSessionInfo) _is.read(cache_sessionInfo, 0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetFireMessageRequest { ");
        ret.append("sessionInfo= ").append(this.sessionInfo).append(",");
        ret.append("pageContext= ").append(this.pageContext);
        ret.append(" }");
        return ret.toString();
    }
}
