/*
 * Describes one session entry and converts it to and from the JCE tagged format through JceStruct.
 * writeTo emits tags 0 to 10 in ascending order and readFrom reads them back, with sessionId at
 * tag 0 the only required tag. Three static cache_ objects serve as shared type templates for the
 * nested structs at tags 7, 8 and 10. The constructors assign a leading run of fields in one fixed
 * order and leave the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FireSessionInfo extends JceStruct {
    /**
     * Class-wide templates passed to the stream in readFrom for tags 7, 8 and 10; the decoded
     * values the stream returns are what get stored in actor, firstMsg and pageReportData.
     */
    static ActorInfo cache_actor = new ActorInfo();
    static FireMessageData cache_firstMsg = new FireMessageData();
    static PageReportData cache_pageReportData = new PageReportData();
    public ActorInfo actor;
    public PageReportData pageReportData;
    public String reportParams;
    public String sessionId;
    /**
     * Like sessionType and timestamp, a primitive, so writeTo always emits it, as 0 by default.
     */
    public int newMessageCount;
    public String headerUrl;
    public String sessionName;
    public int sessionType;
    public String tagUrl;
    public long timestamp;
    public FireMessageData firstMsg;

    /**
     * Strings start as "" and struct fields as null, so a default-built session writes tags 0 to 6
     * and 9 and omits tags 7, 8 and 10.
     */
    public FireSessionInfo() {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
    }

    /**
     * Each constructor from here on resets every field to its default, then overwrites a prefix in
     * the order sessionId, sessionType, headerUrl, sessionName, timestamp, newMessageCount,
     * tagUrl, actor, firstMsg, reportParams, pageReportData; a null String other than sessionId
     * then makes writeTo skip that tag.
     */
    public FireSessionInfo(String sessionId) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
    }

    /**
     * Example: new FireSessionInfo("s", 2) writes "s" at tag 0 and 2 at tag 1, "" at tags 2, 3, 6
     * and 9, 0 at tags 4 and 5, and omits tags 7, 8 and 10.
     */
    public FireSessionInfo(String sessionId, int sessionType) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount, String tagUrl) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
        this.tagUrl = tagUrl;
    }

    /**
     * The parameter actorInfo lands in the field actor, so the names do not line up.
     */
    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount, String tagUrl, ActorInfo actorInfo) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
        this.tagUrl = tagUrl;
        this.actor = actorInfo;
    }

    /**
     * The parameter fireMessageData is stored in firstMsg.
     */
    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount, String tagUrl, ActorInfo actorInfo, FireMessageData fireMessageData) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
        this.tagUrl = tagUrl;
        this.actor = actorInfo;
        this.firstMsg = fireMessageData;
    }

    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount, String tagUrl, ActorInfo actorInfo, FireMessageData fireMessageData, String reportParams) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
        this.tagUrl = tagUrl;
        this.actor = actorInfo;
        this.firstMsg = fireMessageData;
        this.reportParams = reportParams;
    }

    /**
     * Only constructor that sets every field; the nested structs are stored by reference, so
     * changes the caller makes to them later are visible in writeTo.
     */
    public FireSessionInfo(String sessionId, int sessionType, String headerUrl, String sessionName, long timestamp, int newMessageCount, String tagUrl, ActorInfo actorInfo, FireMessageData fireMessageData, String reportParams, PageReportData pageReportData) {
        this.sessionId = "";
        this.sessionType = 0;
        this.headerUrl = "";
        this.sessionName = "";
        this.timestamp = 0;
        this.newMessageCount = 0;
        this.tagUrl = "";
        this.actor = null;
        this.firstMsg = null;
        this.reportParams = "";
        this.pageReportData = null;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.headerUrl = headerUrl;
        this.sessionName = sessionName;
        this.timestamp = timestamp;
        this.newMessageCount = newMessageCount;
        this.tagUrl = tagUrl;
        this.actor = actorInfo;
        this.firstMsg = fireMessageData;
        this.reportParams = reportParams;
        this.pageReportData = pageReportData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // sessionId is written with no null check, matching readFrom, which requires tag 0.
        jceOutputStream.write(this.sessionId, 0);
        // sessionType is written unconditionally at tag 1 because an int cannot be null.
        jceOutputStream.write(this.sessionType, 1);
        // Optional reference fields go through a local copy and a null check, so a null value
        // leaves its tag out of the stream instead of writing an empty one.
        String headerUrl = this.headerUrl;
        if (headerUrl != null) {
            jceOutputStream.write(headerUrl, 2);
        }
        String sessionName = this.sessionName;
        if (sessionName != null) {
            jceOutputStream.write(sessionName, 3);
        }
        // timestamp and newMessageCount are primitives and are always written at tags 4 and 5,
        // even when 0.
        jceOutputStream.write(this.timestamp, 4);
        jceOutputStream.write(this.newMessageCount, 5);
        String tagUrl = this.tagUrl;
        if (tagUrl != null) {
            jceOutputStream.write(tagUrl, 6);
        }
        // Nested structs are written under a single tag each and only when non-null.
        ActorInfo actorInfo = this.actor;
        if (actorInfo != null) {
            jceOutputStream.write(actorInfo, 7);
        }
        FireMessageData fireMessageData = this.firstMsg;
        if (fireMessageData != null) {
            jceOutputStream.write(fireMessageData, 8);
        }
        String reportParams = this.reportParams;
        if (reportParams != null) {
            jceOutputStream.write(reportParams, 9);
        }
        PageReportData pageReportData = this.pageReportData;
        if (pageReportData != null) {
            jceOutputStream.write(pageReportData, 10);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tags here must mirror writeTo; the true flag makes tag 0 the one required field, and
        // every later read passes false.
        this.sessionId = jceInputStream.readString(0, true);
        // The current value is handed in as the fallback the stream returns when the tag is
        // absent, so a fresh object keeps 0.
        this.sessionType = jceInputStream.read(this.sessionType, 1, false);
        this.headerUrl = jceInputStream.readString(2, false);
        this.sessionName = jceInputStream.readString(3, false);
        this.timestamp = jceInputStream.read(this.timestamp, 4, false);
        // Example: decoding input with no tag 5 into a fresh object leaves newMessageCount at 0,
        // while decoding into an object already holding 3 leaves it at 3, because the old value is
        // the fallback.
        this.newMessageCount = jceInputStream.read(this.newMessageCount, 5, false);
        this.tagUrl = jceInputStream.readString(6, false);
        // The cached ActorInfo acts only as a template; the stream's result is cast and stored in
        // actor.
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 7, false);
        // Same template pattern for tag 8, with cache_firstMsg supplying the FireMessageData type.
        this.firstMsg = (FireMessageData) jceInputStream.read(cache_firstMsg, 8, false);
        this.reportParams = jceInputStream.readString(9, false);
        // Last tag read; the shared cache_pageReportData tells the stream which struct type to
        // build.
        this.pageReportData = (PageReportData) jceInputStream.read(cache_pageReportData, 10, false);
    }

    @Override // java.lang.Object
    public String toString() {
        // Plain concatenation, so null fields appear as "null" and nested structs print through
        // their own toString.
        return "FireSessionInfo { sessionId= " + this.sessionId + ",sessionType= " + this.sessionType + ",headerUrl= " + this.headerUrl + ",sessionName= " + this.sessionName + ",timestamp= " + this.timestamp + ",newMessageCount= " + this.newMessageCount + ",tagUrl= " + this.tagUrl + ",actor= " + this.actor + ",firstMsg= " + this.firstMsg + ",reportParams= " + this.reportParams + ",pageReportData= " + this.pageReportData + " }";
    }
}
