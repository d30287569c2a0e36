/*
 * Pairs an error code on required tag 0 with an optional WatchRecordUiData list on tag 1, encoded
 * as a JCE struct. Both methods use the same tags. A null list is left out on write, and a shared
 * one-element sample list tells readFrom the element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordPostersV1Response extends JceStruct {
    static ArrayList<WatchRecordUiData> cache_recordList;
    public int errCode;
    public ArrayList<WatchRecordUiData> recordList;

    public WatchRecordPostersV1Response() {
        this.errCode = 0;
        this.recordList = null;
    }

    public WatchRecordPostersV1Response(int errCode, ArrayList<WatchRecordUiData> recordList) {
        this.errCode = 0;
        this.recordList = null;
        this.errCode = errCode;
        this.recordList = recordList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.recordList != null) {
            _os.write(this.recordList, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        // A missing tag 0 makes this read fail, while tag 1 may be absent.
        this.errCode = _is.read(this.errCode, 0, true);
        this.recordList = (ArrayList)_is.read(cache_recordList, 1, false);
    }

    static {
        cache_recordList = new ArrayList();
        WatchRecordUiData uiData = new WatchRecordUiData();
        cache_recordList.add(uiData);
    }
}
