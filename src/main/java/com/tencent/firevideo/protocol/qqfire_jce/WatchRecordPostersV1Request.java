/*
 * Wraps an optional list of WatchRecordV1 under tag 0 as a JCE struct. writeTo skips the tag when
 * the list is null, and readFrom reads it as optional. The static one-element list serves as the
 * element-type sample for that read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordPostersV1Request extends JceStruct {
    static ArrayList<WatchRecordV1> cache_recordList;
    public ArrayList<WatchRecordV1> recordList;

    public WatchRecordPostersV1Request() {
        this.recordList = null;
    }

    public WatchRecordPostersV1Request(ArrayList<WatchRecordV1> recordList) {
        this.recordList = null;
        this.recordList = recordList;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.recordList != null) {
            _os.write(this.recordList, 0);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.recordList = (ArrayList)_is.read(cache_recordList, 0, false);
    }

    static {
        cache_recordList = new ArrayList();
        WatchRecordV1 record = new WatchRecordV1();
        cache_recordList.add(record);
    }
}
