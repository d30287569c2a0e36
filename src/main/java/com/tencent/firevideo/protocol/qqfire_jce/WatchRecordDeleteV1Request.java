/*
 * Builds a delete request for watch records: a long dataVersion at tag 0, an optional list of
 * WatchRecordV1 at tag 1, and a boolean isDeleteAll at tag 2. writeTo omits the list when it is
 * null. readFrom requires dataVersion and treats the other two tags as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordDeleteV1Request extends JceStruct {
    /**
     * One-element template list. Its single WatchRecordV1, added in the static block, shows the
     * stream what element type to decode for tag 1.
     */
    static ArrayList<WatchRecordV1> cache_recordIdList = new ArrayList<>();
    public long dataVersion;
    public boolean isDeleteAll;
    public ArrayList<WatchRecordV1> recordIdList;

    static {
        cache_recordIdList.add(new WatchRecordV1());
    }

    public WatchRecordDeleteV1Request() {
        this.dataVersion = 0;
        this.recordIdList = null;
        this.isDeleteAll = false;
    }

    public WatchRecordDeleteV1Request(long dataVersion, ArrayList<WatchRecordV1> recordIdList, boolean isDeleteAll) {
        this.dataVersion = 0;
        this.recordIdList = null;
        this.isDeleteAll = false;
        this.dataVersion = dataVersion;
        this.recordIdList = recordIdList;
        this.isDeleteAll = isDeleteAll;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataVersion, 0);
        if (this.recordIdList != null) {
            _os.write(this.recordIdList, 1);
        }
        _os.write(this.isDeleteAll, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.dataVersion = _is.read(this.dataVersion, 0, true);
        // The raw cast stores the list the stream returns, so cache_recordIdList is used only as a
        // template and is never assigned to a request.
        this.recordIdList = (ArrayList) _is.read(cache_recordIdList, 1, false);
        this.isDeleteAll = _is.read(this.isDeleteAll, 2, false);
    }
}
