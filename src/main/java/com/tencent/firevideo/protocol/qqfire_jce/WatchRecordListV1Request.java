/*
 * Carries a long dataVersion at tag 0, which is required on read, and a pageContext string at tag
 * 1, which is optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchRecordListV1Request extends JceStruct {
    public long dataVersion;
    public String pageContext;

    public WatchRecordListV1Request() {
        this.dataVersion = 0;
        this.pageContext = "";
    }

    /**
     * A null pageContext passed here is kept, and writeTo then leaves tag 1 out.
     */
    public WatchRecordListV1Request(long dataVersion, String pageContext) {
        this.dataVersion = 0;
        this.pageContext = "";
        this.dataVersion = dataVersion;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataVersion, 0);
        // The null check keeps tag 1 out of the output when there is no pageContext; the default
        // "" is still written.
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.dataVersion = _is.read(this.dataVersion, 0, true);
        // pageContext is replaced by the stream's result on every read, so a value set earlier
        // does not survive.
        this.pageContext = _is.readString(1, false);
    }
}
