/*
 * Describes one playback format entry, an id with a code string, level, frame rate, codec and
 * stream figures, picture height and width, a sha string and a display name, and maps it to JCE
 * tags 0 to 13. Constructors fill a prefix of the fields, writeTo emits them by tag, readFrom
 * reads them back by the same tags, and toString prints them for logs. Every tag except 13 is read
 * as required, so both sides must agree on all of 0 to 12; only name may be absent. The tag
 * numbers, not the field names, are the wire contract.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 清晰度格式
 */
public final class TVKPlayFormatNode extends JceStruct {
    /**
     * 清晰度ID，int(NUM)
     */
    public int formatID = 0;

    /**
     * 清晰度code，string
     */
    public String cname = "";

    /**
     * 清晰度级
     */
    public int tag = 0;

    /**
     * 视频帧率，Float
     */
    public float fps = 0;

    /**
     * 清晰度是否带字幕替代码流，int(NUM)
     */
    public int caption = 0;

    /**
     * 带格式的视频编码格式（视频编码-位深），int(NUM)
     */
    public int vFormat = 0;

    /**
     * 带格式的音频编码格式（音频编码-声道-采样率-码率），int(NUM)
     */
    public int aFormat = 0;

    /**
     * 转码类型，int(NUM)
     */
    public int convType = 0;

    /**
     * 档次，int(NUM)
     */
    public int profile = 0;

    /**
     * 码率编码类型，int(NUM)
     */
    public int bitrate = 0;

    /**
     * 清晰度（视频高），int(NUM)
     */
    public int height = 0;

    /**
     * 清晰度（视频宽），int(NUM)
     */
    public int width = 0;

    /**
     * 视频sha，string
     */
    public String sha = "";

    /**
     * 清晰度中文名，string
     */
    public String name = "";

    /**
     * Leaves all fields at their defaults, ints and fps at 0 and strings empty; this is the form
     * readFrom fills.
     */
    public TVKPlayFormatNode() {
    }
    /**
     * Like the other constructors it sets a prefix of the fields in declaration order, so new
     * TVKPlayFormatNode(2, "hd", 1) sets formatID, cname and tag and leaves fps through name at
     * their defaults.
     */
    public TVKPlayFormatNode(int formatID) {
        this.formatID = formatID;
    }
    public TVKPlayFormatNode(int formatID, String cname) {
        this.formatID = formatID;
        this.cname = cname;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile, int bitrate) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
        this.bitrate = bitrate;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile, int bitrate, int height) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.height = height;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile, int bitrate, int height, int width) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.height = height;
        this.width = width;
    }
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile, int bitrate, int height, int width, String sha) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.height = height;
        this.width = width;
        this.sha = sha;
    }
    /**
     * Sets all fourteen fields and is the only constructor that reaches name; a null name here is
     * handled because writeTo checks for it.
     */
    public TVKPlayFormatNode(int formatID, String cname, int tag, float fps, int caption, int vFormat, int aFormat, int convType, int profile, int bitrate, int height, int width, String sha, String name) {
        this.formatID = formatID;
        this.cname = cname;
        this.tag = tag;
        this.fps = fps;
        this.caption = caption;
        this.vFormat = vFormat;
        this.aFormat = aFormat;
        this.convType = convType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.height = height;
        this.width = width;
        this.sha = sha;
        this.name = name;
    }
    /**
     * Writes tags 0 to 13 in declaration order; the first thirteen go out unconditionally and only
     * name is guarded.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.formatID, 0);
        _os.write(this.cname, 1);
        _os.write(this.tag, 2);
        // fps is a float, so the float overload of write is chosen; keep the type in step with the
        // read of tag 3.
        _os.write(this.fps, 3);
        _os.write(this.caption, 4);
        _os.write(this.vFormat, 5);
        _os.write(this.aFormat, 6);
        _os.write(this.convType, 7);
        _os.write(this.profile, 8);
        _os.write(this.bitrate, 9);
        _os.write(this.height, 10);
        _os.write(this.width, 11);
        _os.write(this.sha, 12);
        // When name is null, tag 13 is left out of the stream, which readFrom tolerates because it
        // reads that tag as optional.
        if (null != this.name) {
            _os.write(this.name, 13);
        }
    }


    /**
     * Reads each tag with the required flag true except 13; numeric reads pass the current field
     * value as type hint, while readString takes only the tag and flag.
     */
    public void readFrom(JceInputStream _is) {
        this.formatID = _is.read(this.formatID, 0, true);
        this.cname = _is.readString(1, true);
        this.tag = _is.read(this.tag, 2, true);
        // Passing this.fps selects the float read, matching the float write of tag 3.
        this.fps = _is.read(this.fps, 3, true);
        this.caption = _is.read(this.caption, 4, true);
        this.vFormat = _is.read(this.vFormat, 5, true);
        this.aFormat = _is.read(this.aFormat, 6, true);
        this.convType = _is.read(this.convType, 7, true);
        this.profile = _is.read(this.profile, 8, true);
        this.bitrate = _is.read(this.bitrate, 9, true);
        // height is read before width, tags 10 then 11, mirroring writeTo; the constructor
        // argument order also puts height first, so a call ending (..., 1080, 1920) sets height
        // 1080 and width 1920.
        this.height = _is.read(this.height, 10, true);
        this.width = _is.read(this.width, 11, true);
        this.sha = _is.readString(12, true);
        // name, tag 13, is the only optional read; because no fallback is passed, the field is
        // overwritten with readString's result whether or not the tag is present.
        this.name = _is.readString(13, false);
    }

    /**
     * Produces a one-line log string such as TVKPlayFormatNode { formatID= 2,cname= hd,tag= 1,fps=
     * 25.0,... name= null }, each label followed by a space.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TVKPlayFormatNode { ");
        sb.append("formatID= ");
        sb.append(this.formatID);
        sb.append(",");
        sb.append("cname= ");
        sb.append(this.cname);
        sb.append(",");
        sb.append("tag= ");
        sb.append(this.tag);
        sb.append(",");
        sb.append("fps= ");
        // fps is appended as a float, so a whole rate like 25 prints as 25.0.
        sb.append(this.fps);
        sb.append(",");
        sb.append("caption= ");
        sb.append(this.caption);
        sb.append(",");
        sb.append("vFormat= ");
        sb.append(this.vFormat);
        sb.append(",");
        sb.append("aFormat= ");
        sb.append(this.aFormat);
        sb.append(",");
        sb.append("convType= ");
        sb.append(this.convType);
        sb.append(",");
        sb.append("profile= ");
        sb.append(this.profile);
        sb.append(",");
        sb.append("bitrate= ");
        sb.append(this.bitrate);
        sb.append(",");
        sb.append("height= ");
        sb.append(this.height);
        sb.append(",");
        sb.append("width= ");
        sb.append(this.width);
        sb.append(",");
        sb.append("sha= ");
        sb.append(this.sha);
        sb.append(",");
        sb.append("name= ");
        // A null name, the one field writeTo may skip, prints as the text null.
        sb.append(this.name);
        sb.append(" }");
        return sb.toString();
    }

}
