/*
 * Describes a piece of media as a JCE struct under tags 0 to 7: a type code, an id whose meaning
 * depends on that type, a length, a title, a cover picture, start and end times and a stream
 * ratio. Only type and id are required when reading. Every primitive is written on each call,
 * while title and pic are skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MediaInfo extends JceStruct {

    /**
     * MEDIA_TYPEJ 类型
     */
    public int type = 0;
    /**
     * type==1 时是vid; type==2 时是cid； type==3 时是活动id;
     * type==4 时是 直播id;
     */
    public String id = "";
    /**
     * type==1 时是vid时长; type==3 时是活动到期时间戳（毫秒）;
     */
    public long length = 0;
    /**
     * 标题
     */
    public String title = "";
    /**
     * 封面图
     */
    public String pic = "";
    /**
     * 开始时间(单位为秒)
     */
    public long startTime = 0;
    /**
     * 停止时间(单位为秒)
     */
    public long endTime = 0;
    /**
     * 码流比(两个码流时使用,分子为会)
     */
    public float streamRatio = 0;

    public MediaInfo() {
    }

    /**
     * The overloads fill fields in tag order. For example, MediaInfo(1, "abc", 120L) sets type, id
     * and length, leaves title and pic as empty strings, and leaves the times and streamRatio at
     * 0.
     */
    public MediaInfo(int type) {
        this.type = type;
    }

    public MediaInfo(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public MediaInfo(int type, String id, long length) {
        this.type = type;
        this.id = id;
        this.length = length;
    }

    public MediaInfo(int type, String id, long length, String title) {
        this.type = type;
        this.id = id;
        this.length = length;
        this.title = title;
    }

    public MediaInfo(int type, String id, long length, String title, String pic) {
        this.type = type;
        this.id = id;
        this.length = length;
        this.title = title;
        this.pic = pic;
    }

    public MediaInfo(int type, String id, long length, String title, String pic, long startTime) {
        this.type = type;
        this.id = id;
        this.length = length;
        this.title = title;
        this.pic = pic;
        this.startTime = startTime;
    }

    public MediaInfo(int type, String id, long length, String title, String pic, long startTime, long endTime) {
        this.type = type;
        this.id = id;
        this.length = length;
        this.title = title;
        this.pic = pic;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public MediaInfo(int type, String id, long length, String title, String pic, long startTime, long endTime, float streamRatio) {
        this.type = type;
        this.id = id;
        this.length = length;
        this.title = title;
        this.pic = pic;
        this.startTime = startTime;
        this.endTime = endTime;
        this.streamRatio = streamRatio;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        // id has no null check, matching its required read, so it must be non-null before writeTo.
        _os.write(id, 1);
        _os.write(length, 2);
        if (null != title) {
            _os.write(title, 3);
        }
        if (null != pic) {
            _os.write(pic, 4);
        }
        // startTime, endTime and streamRatio are written even when 0, so output produced here
        // always carries these tags.
        _os.write(startTime, 5);
        _os.write(endTime, 6);
        _os.write(streamRatio, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // type and id are required. For the optional primitive tags the current field value is
        // passed as the fallback, so absent tags leave 0 on a fresh instance.
        type = _is.read(type, 0, true);
        id = _is.readString(1, true);
        length = _is.read(length, 2, false);
        title = _is.readString(3, false);
        pic = _is.readString(4, false);
        startTime = _is.read(startTime, 5, false);
        endTime = _is.read(endTime, 6, false);
        streamRatio = _is.read(streamRatio, 7, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MediaInfo { ");
        sb.append("type= ").append(type);
        sb.append(",id= ").append(id);
        sb.append(",length= ").append(length);
        sb.append(",title= ").append(title);
        sb.append(",pic= ").append(pic);
        sb.append(",startTime= ").append(startTime);
        sb.append(",endTime= ").append(endTime);
        sb.append(",streamRatio= ").append(streamRatio);
        sb.append(" }");
        return sb.toString();
    }

}
