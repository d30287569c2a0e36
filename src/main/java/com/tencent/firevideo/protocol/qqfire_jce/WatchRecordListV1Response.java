/*
 * Carries one page of watch records as a JCE struct: writeTo emits the fields under tags 0 to 7,
 * and readFrom reads them back under the same tags, so the two methods must keep matching tag
 * numbers. On read, tags 0 and 1 are required and the rest are optional. The two static lists each
 * hold one default WatchRecordV1. Every instance shares them as type samples when decoding the
 * record and delete lists.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordListV1Response extends JceStruct {
    /**
     * Shared sample list: readFrom passes it so the stream knows tag 4 holds WatchRecordV1
     * elements.
     */
    static ArrayList<WatchRecordV1> cache_recordList;
    public int errCode;
    public long dataVersion;
    public String pageContext;
    public boolean hasNextPage;
    public ArrayList<WatchRecordV1> recordList;
    public boolean isUpdateAll;
    public long lastClearAllTimeInterval;
    static ArrayList<WatchRecordV1> cache_deleteList;
    public ArrayList<WatchRecordV1> deleteList;

    public WatchRecordListV1Response() {
        this.errCode = 0;
        this.dataVersion = 0L;
        this.pageContext = "";
        this.hasNextPage = false;
        this.recordList = null;
        this.isUpdateAll = false;
        this.lastClearAllTimeInterval = 0L;
        this.deleteList = null;
    }

    /**
     * Fields are reset to defaults and then overwritten by every argument. A null list or string
     * argument is stored as given, and writeTo then leaves that tag out.
     */
    public WatchRecordListV1Response(int errCode, long dataVersion, String pageContext, boolean hasNextPage, ArrayList<WatchRecordV1> recordList, boolean isUpdateAll, long lastClearAllTimeInterval, ArrayList<WatchRecordV1> deleteList) {
        this.errCode = 0;
        this.dataVersion = 0L;
        this.pageContext = "";
        this.hasNextPage = false;
        this.recordList = null;
        this.isUpdateAll = false;
        this.lastClearAllTimeInterval = 0L;
        this.deleteList = null;
        this.errCode = errCode;
        this.dataVersion = dataVersion;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.recordList = recordList;
        this.isUpdateAll = isUpdateAll;
        this.lastClearAllTimeInterval = lastClearAllTimeInterval;
        this.deleteList = deleteList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.dataVersion, 1);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 2);
        }

        _os.write(this.hasNextPage, 3);
        if (this.recordList != null) {
            _os.write(this.recordList, 4);
        }

        _os.write(this.isUpdateAll, 5);
        _os.write(this.lastClearAllTimeInterval, 6);
        if (this.deleteList != null) {
            _os.write(this.deleteList, 7);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are read as required, so a stream missing either fails here. The optional
        // primitive reads further down pass the current field value as their fallback.
        this.errCode = _is.read(this.errCode, 0, true);
        this.dataVersion = _is.read(this.dataVersion, 1, true);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        // cache_recordList only describes the element type for tag 4. The unchecked cast relies on
        // that sample being an ArrayList.
        this.recordList = (ArrayList)_is.read(cache_recordList, 4, false);
        this.isUpdateAll = _is.read(this.isUpdateAll, 5, false);
        this.lastClearAllTimeInterval = _is.read(this.lastClearAllTimeInterval, 6, false);
        this.deleteList = (ArrayList)_is.read(cache_deleteList, 7, false);
    }

    static {
        // Builds each sample list with a single default WatchRecordV1, which is the element that
        // describes the list's contents to the reader.
        cache_recordList = new ArrayList();
        WatchRecordV1 record = new WatchRecordV1();
        cache_recordList.add(record);
        cache_deleteList = new ArrayList();
        record = new WatchRecordV1();
        cache_deleteList.add(record);
    }
}
