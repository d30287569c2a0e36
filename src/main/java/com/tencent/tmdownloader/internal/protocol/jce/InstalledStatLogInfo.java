/*
 * Bundles the twelve values of an installed-app statistics record and moves them through writeTo
 * and readFrom using indexes 0 to 11 in declaration order. writeTo always hands over the five
 * numeric fields but skips any string field that is null. readFrom passes false for every index;
 * numeric fields pass their current value, while string fields are read without one.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.a.a.a.e;
import com.a.a.a.g;
import com.a.a.a.h;

final public class InstalledStatLogInfo extends h {
    public long appId = 0;
    public String taskPackageName = "";
    public String taskVersioncode = "";
    public long time = 0;
    public byte type = 0;
    public long uin = 0;
    public String uintype = "";
    public String via = "";
    public String channelId = "";
    public long downloadDate = 0;
    public String extradata = "";
    public String sdkVersionInfo = "";
    
    public InstalledStatLogInfo() {
    }
    /**
     * Stores every argument as given, null strings included; writeTo later skips those nulls
     * rather than handing them over.
     */
    public InstalledStatLogInfo(long appId, String taskPackageName, String taskVersioncode, long time, byte type, long uin, String uintype, String via, String channelId, long downloadDate, String extradata, String sdkVersionInfo) {
        this.appId = appId;
        this.taskPackageName = taskPackageName;
        this.taskVersioncode = taskVersioncode;
        this.time = time;
        this.type = type;
        this.uin = uin;
        this.uintype = uintype;
        this.via = via;
        this.channelId = channelId;
        this.downloadDate = downloadDate;
        this.extradata = extradata;
        this.sdkVersionInfo = sdkVersionInfo;
    }
    
    
    
    
    public void writeTo(g _os) {
        _os.a(appId, 0);
        if (null != taskPackageName)
            _os.a(taskPackageName, 1);
        if (null != taskVersioncode)
            _os.a(taskVersioncode, 2);
        _os.a(time, 3);
        _os.b(type, 4);
        _os.a(uin, 5);
        if (null != uintype)
            _os.a(uintype, 6);
        if (null != via)
            _os.a(via, 7);
        if (null != channelId)
            _os.a(channelId, 8);
        _os.a(downloadDate, 9);
        if (null != extradata)
            _os.a(extradata, 10);
        if (null != sdkVersionInfo)
            _os.a(sdkVersionInfo, 11);
    }
    
    
    /**
     * The indexes here must stay in step with writeTo; changing an index in only one of the two
     * methods would pair a value with the wrong field.
     */
    public void readFrom(e _is) {
        appId = _is.a(appId, 0, false);
        taskPackageName = _is.a(1, false);
        taskVersioncode = _is.a(2, false);
        time = _is.a(time, 3, false);
        type = _is.a(type, 4, false);
        uin = _is.a(uin, 5, false);
        uintype = _is.a(6, false);
        via = _is.a(7, false);
        channelId = _is.a(8, false);
        downloadDate = _is.a(downloadDate, 9, false);
        extradata = _is.a(10, false);
        sdkVersionInfo = _is.a(11, false);
    }
    
    
}
