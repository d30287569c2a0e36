/*
 * Describes one short video, with its ids, links, duration, cover, playback address, file size and
 * reporting fields. It serializes its thirteen fields to JCE tags 0 through 12 in declaration
 * order. Tags 0 to 3 (vid, h5Url, time, imageUrl) are written unconditionally and read as
 * required, while the rest are optional on read. Optional strings are written only when non-null,
 * but the boolean and the size are always written.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 该对象用来标识短视频
 */
public final class CircleShortVideoUrl extends JceStruct {

    /**
     * 视频的vid
     */
    public String vid = "";

    /**
     * 视频的h5链接
     */
    public String h5Url = "";

    /**
     * 视频的时间长度
     */
    public long time = 0;

    /**
     * 视频的封面图
     */
    public String imageUrl = "";

    /**
     * 视频的播放地址
     */
    public String playUrl = "";

    /**
     * 描述信息
     */
    public String description = "";

    /**
     * 是否为演示视频
     */
    public boolean isDemoVideo = false;

    /**
     * 上报参数
     */
    public String reportParams = "";

    /**
     * 原视频的vid
     */
    public String originVid = "";

    /**
     * 视频文件大小
     */
    public long videoFileSize = 0;

    /**
     * 上报字段
     */
    public String reportKey = "";

    /**
     * 视频标题
     */
    public String title = "";

    /**
     * 原视频的cid
     */
    public String originCid = "";

    public CircleShortVideoUrl() {
    }

    /**
     * Takes every field in tag order. There is no partial constructor, so callers either supply
     * all thirteen values or start from the defaults of the no-argument form.
     */
    public CircleShortVideoUrl(String vid, String h5Url, long time,
            String imageUrl, String playUrl, String description, boolean isDemoVideo,
            String reportParams, String originVid, long videoFileSize,
            String reportKey, String title, String originCid) {
        this.vid = vid;
        this.h5Url = h5Url;
        this.time = time;
        this.imageUrl = imageUrl;
        this.playUrl = playUrl;
        this.description = description;
        this.isDemoVideo = isDemoVideo;
        this.reportParams = reportParams;
        this.originVid = originVid;
        this.videoFileSize = videoFileSize;
        this.reportKey = reportKey;
        this.title = title;
        this.originCid = originCid;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.vid, 0);
        _os.write(this.h5Url, 1);
        _os.write(this.time, 2);
        _os.write(this.imageUrl, 3);
        // Null checks begin at tag 4 because only tags 4 onward are optional on the read side. A
        // null string here simply leaves its tag absent.
        if (this.playUrl != null) {
            _os.write(this.playUrl, 4);
        }
        if (this.description != null) {
            _os.write(this.description, 5);
        }
        _os.write(this.isDemoVideo, 6);
        if (this.reportParams != null) {
            _os.write(this.reportParams, 7);
        }
        if (this.originVid != null) {
            _os.write(this.originVid, 8);
        }
        _os.write(this.videoFileSize, 9);
        if (this.reportKey != null) {
            _os.write(this.reportKey, 10);
        }
        if (this.title != null) {
            _os.write(this.title, 11);
        }
        if (this.originCid != null) {
            _os.write(this.originCid, 12);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.vid = _is.readString(0, true);
        this.h5Url = _is.readString(1, true);
        // For a required primitive tag, the current value serves only as a type hint; the stream
        // must supply tag 2, or decoding fails.
        this.time = _is.read(this.time, 2, true);
        this.imageUrl = _is.readString(3, true);
        this.playUrl = _is.readString(4, false);
        this.description = _is.readString(5, false);
        // Optional primitives fall back to their present value. A stream lacking tag 6 or tag 9
        // therefore keeps isDemoVideo false and videoFileSize 0 on a fresh object.
        this.isDemoVideo = _is.read(this.isDemoVideo, 6, false);
        this.reportParams = _is.readString(7, false);
        this.originVid = _is.readString(8, false);
        this.videoFileSize = _is.read(this.videoFileSize, 9, false);
        this.reportKey = _is.readString(10, false);
        this.title = _is.readString(11, false);
        this.originCid = _is.readString(12, false);
    }

}
