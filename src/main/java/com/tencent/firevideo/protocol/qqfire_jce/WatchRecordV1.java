/*
 * Describes one watch-history entry as a JCE struct with thirteen fields on tags 0 to 12; the
 * list, upload and poster messages here embed it. writeTo and readFrom walk the tags in the same
 * order. Only recordId at tag 0 is required on read, and every other field is optional. On write,
 * null strings other than recordId are omitted, while recordId is written without a check.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchRecordV1 extends JceStruct {
    public String recordId;
    public String lid;
    public String cid;
    public String vid;
    public int videoTime;
    public long viewDate;
    public String pid;
    public String plid;
    public String fromContext;
    public int recordType;
    /**
     * Defaults to -1 rather than 0, unlike the other int fields. Because the read of tag 10 passes
     * the current value as its fallback, a fresh instance decoded from a stream without tag 10
     * keeps -1.
     */
    public int iHD;
    public int playFrom;
    public int totalWatchTime;

    public WatchRecordV1() {
        this.recordId = "";
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.videoTime = 0;
        this.viewDate = 0L;
        this.pid = "";
        this.plid = "";
        this.fromContext = "";
        this.recordType = 0;
        this.iHD = -1;
        this.playFrom = 0;
        this.totalWatchTime = 0;
    }

    /**
     * All fields are first set to their defaults and then overwritten by every argument. The
     * defaults, including iHD's -1, therefore only survive through the no-argument constructor.
     */
    public WatchRecordV1(String recordId, String lid, String cid, String vid, int videoTime, long viewDate, String pid, String plid, String fromContext, int recordType, int iHD, int playFrom, int totalWatchTime) {
        this.recordId = "";
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.videoTime = 0;
        this.viewDate = 0L;
        this.pid = "";
        this.plid = "";
        this.fromContext = "";
        this.recordType = 0;
        this.iHD = -1;
        this.playFrom = 0;
        this.totalWatchTime = 0;
        this.recordId = recordId;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.videoTime = videoTime;
        this.viewDate = viewDate;
        this.pid = pid;
        this.plid = plid;
        this.fromContext = fromContext;
        this.recordType = recordType;
        this.iHD = iHD;
        this.playFrom = playFrom;
        this.totalWatchTime = totalWatchTime;
    }

    public void writeTo(JceOutputStream _os) {
        // recordId has no null guard while the other strings do, matching readFrom's treatment of
        // tag 0 as required.
        _os.write(this.recordId, 0);
        if (this.lid != null) {
            _os.write(this.lid, 1);
        }

        if (this.cid != null) {
            _os.write(this.cid, 2);
        }

        if (this.vid != null) {
            _os.write(this.vid, 3);
        }

        _os.write(this.videoTime, 4);
        _os.write(this.viewDate, 5);
        if (this.pid != null) {
            _os.write(this.pid, 6);
        }

        if (this.plid != null) {
            _os.write(this.plid, 7);
        }

        if (this.fromContext != null) {
            _os.write(this.fromContext, 8);
        }

        _os.write(this.recordType, 9);
        _os.write(this.iHD, 10);
        _os.write(this.playFrom, 11);
        _os.write(this.totalWatchTime, 12);
    }

    public void readFrom(JceInputStream _is) {
        // readString takes no fallback argument, so for the string tags the field's prior value
        // plays no part in the result.
        this.recordId = _is.readString(0, true);
        this.lid = _is.readString(1, false);
        this.cid = _is.readString(2, false);
        this.vid = _is.readString(3, false);
        // Primitive reads pass the current value as the fallback. For example, if tag 4 is absent
        // on a new instance, videoTime stays 0.
        this.videoTime = _is.read(this.videoTime, 4, false);
        this.viewDate = _is.read(this.viewDate, 5, false);
        this.pid = _is.readString(6, false);
        this.plid = _is.readString(7, false);
        this.fromContext = _is.readString(8, false);
        this.recordType = _is.read(this.recordType, 9, false);
        this.iHD = _is.read(this.iHD, 10, false);
        this.playFrom = _is.read(this.playFrom, 11, false);
        this.totalWatchTime = _is.read(this.totalWatchTime, 12, false);
    }
}
