/*
 * Replies to a record upload as a JCE struct. The error code and data version sit on required tags
 * 0 and 1, followed by an optional WatchRecordV1 list on tag 2. Both methods must keep the same
 * tags. A null list is skipped on write, and a static one-element list gives readFrom the element
 * sample.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordUploadV1Response extends JceStruct {
    static ArrayList<WatchRecordV1> cache_recordList;
    public int errCode;
    public long dataVersion;
    public ArrayList<WatchRecordV1> recordList;

    public WatchRecordUploadV1Response() {
        this.errCode = 0;
        this.dataVersion = 0L;
        this.recordList = null;
    }

    public WatchRecordUploadV1Response(int errCode, long dataVersion, ArrayList<WatchRecordV1> recordList) {
        this.errCode = 0;
        this.dataVersion = 0L;
        this.recordList = null;
        this.errCode = errCode;
        this.dataVersion = dataVersion;
        this.recordList = recordList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.dataVersion, 1);
        // A null list means tag 2 never appears in the output, which readFrom accepts because the
        // tag is optional.
        if (this.recordList != null) {
            _os.write(this.recordList, 2);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Tags 0 and 1 are required, so a reply lacking either fails before the list is read.
        this.dataVersion = _is.read(this.dataVersion, 1, true);
        this.recordList = (ArrayList)_is.read(cache_recordList, 2, false);
    }

    static {
        cache_recordList = new ArrayList();
        WatchRecordV1 record = new WatchRecordV1();
        cache_recordList.add(record);
    }
}
