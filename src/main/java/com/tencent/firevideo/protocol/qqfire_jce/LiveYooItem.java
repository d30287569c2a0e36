/*
 * Holds one live item as a JCE struct: a user pid, a start time, an H5 address, several data keys,
 * a nested PickScence and an Action for the end state. writeTo emits each field under a fixed tag
 * from 0 to 9 and readFrom reads the same tags back, so the two methods must change together. No
 * field is required on the wire. The static cache objects only tell the stream which struct types
 * to decode for tags 4 and 5.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveYooItem extends JceStruct {

    /**
     * pid of User
     */
    public String pid = "";
    /**
     * 优酷直播开始时间，毫秒
     */
    public long startTime = 0;
    /**
     * 优酷直播H5播放地址
     */
    public String offYooH5 = "";
    /**
     * 优酷直播原帖内容-yoo actors内容
     */
    public String yooActorsDatakey = "";
    /**
     * 优酷直播原帖内容-人气场景 yoo actors内容
     */
    public PickScence scence = null;
    /**
     * 优酷直播原帖内容-yoo结束态行为 yoo actors内容
     */
    public Action endAction = null;
    /**
     * 优酷直播原帖内容-用户发言内容请求， yoo actors内容
     */
    public String hostDMDatakey = "";
    /**
     * 优酷直播原帖内容-用户点赞内容请求， yoo actors内容
     */
    public String pickDMDatakey = "";
    /**
     * 优酷直播原帖内容-用户投票内容请求， yoo actors内容
     */
    public String pollDataKey = "";
    /**
     * 信息流唱歌入口title
     */
    public String trackTitle = "";

    /**
     * Leaves every field at its declared default: empty strings, a zero start time, and null for
     * the two nested structs, which writeTo then skips.
     */
    public LiveYooItem() {
    }

    /**
     * Each overload sets the first N fields in tag order and leaves the rest at their defaults;
     * for example LiveYooItem(pid, 5000L) sets pid and startTime, while offYooH5 stays "" and
     * scence stays null.
     */
    public LiveYooItem(String pid) {
        this.pid = pid;
    }

    public LiveYooItem(String pid, long startTime) {
        this.pid = pid;
        this.startTime = startTime;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence, Action endAction) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
        this.endAction = endAction;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence, Action endAction, String hostDMDatakey) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
        this.endAction = endAction;
        this.hostDMDatakey = hostDMDatakey;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence, Action endAction, String hostDMDatakey, String pickDMDatakey) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
        this.endAction = endAction;
        this.hostDMDatakey = hostDMDatakey;
        this.pickDMDatakey = pickDMDatakey;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence, Action endAction, String hostDMDatakey, String pickDMDatakey, String pollDataKey) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
        this.endAction = endAction;
        this.hostDMDatakey = hostDMDatakey;
        this.pickDMDatakey = pickDMDatakey;
        this.pollDataKey = pollDataKey;
    }

    public LiveYooItem(String pid, long startTime, String offYooH5, String yooActorsDatakey, PickScence scence, Action endAction, String hostDMDatakey, String pickDMDatakey, String pollDataKey, String trackTitle) {
        this.pid = pid;
        this.startTime = startTime;
        this.offYooH5 = offYooH5;
        this.yooActorsDatakey = yooActorsDatakey;
        this.scence = scence;
        this.endAction = endAction;
        this.hostDMDatakey = hostDMDatakey;
        this.pickDMDatakey = pickDMDatakey;
        this.pollDataKey = pollDataKey;
        this.trackTitle = trackTitle;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string or struct is left out rather than written, so a reader sees its tag as
        // absent; an empty string is still written.
        if (null != pid) {
            _os.write(pid, 0);
        }
        // startTime is a primitive and is written on every call, even when it is 0.
        _os.write(startTime, 1);
        if (null != offYooH5) {
            _os.write(offYooH5, 2);
        }
        if (null != yooActorsDatakey) {
            _os.write(yooActorsDatakey, 3);
        }
        // The nested structs go out through their own writeTo under tags 4 and 5.
        if (null != scence) {
            _os.write(scence, 4);
        }
        if (null != endAction) {
            _os.write(endAction, 5);
        }
        if (null != hostDMDatakey) {
            _os.write(hostDMDatakey, 6);
        }
        if (null != pickDMDatakey) {
            _os.write(pickDMDatakey, 7);
        }
        if (null != pollDataKey) {
            _os.write(pollDataKey, 8);
        }
        if (null != trackTitle) {
            _os.write(trackTitle, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No tag is required, so a stream missing any of them still decodes. readString takes no
        // fallback value, while the long read at tag 1 passes the current startTime to keep when
        // the tag is missing.
        pid = _is.readString(0, false);
        startTime = _is.read(startTime, 1, false);
        offYooH5 = _is.readString(2, false);
        yooActorsDatakey = _is.readString(3, false);
        // cache_scence and cache_endAction tell the stream which struct class to decode, and the
        // result is cast back to the field type.
        scence = (PickScence) _is.read(cache_scence, 4, false);
        endAction = (Action) _is.read(cache_endAction, 5, false);
        hostDMDatakey = _is.readString(6, false);
        pickDMDatakey = _is.readString(7, false);
        pollDataKey = _is.readString(8, false);
        trackTitle = _is.readString(9, false);
    }

    /**
     * These are static, so they are set up once at class initialization, before any readFrom can
     * use them even though they are declared after it. The shown code only passes them to read as
     * type templates.
     */
    static PickScence cache_scence = new PickScence();
    static Action cache_endAction = new Action();

    @Override
    public String toString() {
        // Fields print in tag order; nulls print as null and nested structs use their own
        // toString.
        StringBuilder sb = new StringBuilder();
        sb.append("LiveYooItem { ");
        sb.append("pid= ").append(pid);
        sb.append(",startTime= ").append(startTime);
        sb.append(",offYooH5= ").append(offYooH5);
        sb.append(",yooActorsDatakey= ").append(yooActorsDatakey);
        sb.append(",scence= ").append(scence);
        sb.append(",endAction= ").append(endAction);
        sb.append(",hostDMDatakey= ").append(hostDMDatakey);
        sb.append(",pickDMDatakey= ").append(pickDMDatakey);
        sb.append(",pollDataKey= ").append(pollDataKey);
        sb.append(",trackTitle= ").append(trackTitle);
        sb.append(" }");
        return sb.toString();
    }

}
