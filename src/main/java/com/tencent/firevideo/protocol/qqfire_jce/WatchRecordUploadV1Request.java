/*
 * Encodes an upload of WatchRecordV1 entries plus a data version as a JCE struct in which both
 * fields are required. writeTo writes tags 0 and 1 with no conditions, and readFrom fails when
 * either tag is missing. A static one-element list supplies the element sample for tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchRecordUploadV1Request extends JceStruct {
    static ArrayList<WatchRecordV1> cache_uploadList;
    public ArrayList<WatchRecordV1> uploadList;
    public long dataVersion;

    public WatchRecordUploadV1Request() {
        this.uploadList = null;
        this.dataVersion = 0L;
    }

    public WatchRecordUploadV1Request(ArrayList<WatchRecordV1> uploadList, long dataVersion) {
        this.uploadList = null;
        this.dataVersion = 0L;
        this.uploadList = uploadList;
        this.dataVersion = dataVersion;
    }

    public void writeTo(JceOutputStream _os) {
        // There is no null guard here, unlike the optional lists in sibling structs, matching the
        // required read of tag 0. Note that the default constructor leaves uploadList null.
        _os.write(this.uploadList, 0);
        _os.write(this.dataVersion, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.uploadList = (ArrayList)_is.read(cache_uploadList, 0, true);
        this.dataVersion = _is.read(this.dataVersion, 1, true);
    }

    static {
        cache_uploadList = new ArrayList();
        WatchRecordV1 record = new WatchRecordV1();
        cache_uploadList.add(record);
    }
}
