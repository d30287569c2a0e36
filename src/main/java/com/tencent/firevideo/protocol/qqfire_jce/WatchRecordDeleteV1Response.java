/*
 * Carries an error code and a data version at tags 0 and 1. writeTo always emits both, and
 * readFrom marks both as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchRecordDeleteV1Response extends JceStruct {
    public long dataVersion;
    public int errCode;

    public WatchRecordDeleteV1Response() {
        this.errCode = 0;
        this.dataVersion = 0;
    }

    /**
     * Both fields are reset to 0 first and then set from the arguments.
     */
    public WatchRecordDeleteV1Response(int errCode, long dataVersion) {
        this.errCode = 0;
        this.dataVersion = 0;
        this.errCode = errCode;
        this.dataVersion = dataVersion;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.dataVersion, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.dataVersion = _is.read(this.dataVersion, 1, true);
    }
}
