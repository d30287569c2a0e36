/*
 * Carries a fixed set of application-side playback parameters, a platform id, a version string and
 * a run of int levels and switches, and moves them to and from the JCE tagged binary format. The
 * constructors fill fields, writeTo emits each one under a numeric tag, and readFrom restores them
 * by the same tags, so field, tag and read order must be kept in step. toString renders every
 * field for logs. The tag numbers, not the field names, are the contract with the other side:
 * renumbering or reusing a tag breaks streams written before the change.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 应用层参数，app定义
 */
public final class TVKPlayAppInfo extends JceStruct {
    /**
     * 应用平台ID，必填
     */
    public long platform = 0;

    /**
     * 应用版本号，必填
     */
    public String appVersion = "";

    /**
     * 应用增量版本号
     */
    public int incVersion = 0;

    /**
     * 下载器版本号
     */
    public int downloadVersion = 0;

    /**
     * 设备等级
     */
    public int deviceLevel = 0;

    /**
     * HEVC生产配置等级
     */
    public int hevcLevel = 0;

    /**
     * 应用层参数mp4
     */
    public int spMP4 = 0;

    /**
     * 应用层参数hls
     */
    public int spHLS = 0;

    /**
     * 应用层参数defn
     */
    public int spDefn = 0;

    /**
     * 应用层参数https
     */
    public int spHTTPs = 0;

    /**
     * 应用层参数WM
     */
    public int spWM = 0;

    /**
     * 应用层参数P2P
     */
    public int spP2P = 0;

    /**
     * 应用层参数Audio
     */
    public int spAudio = 0;

    /**
     * 应用层参数Video
     */
    public int spVideo = 0;

    /**
     * Leaves every field at its declared default, platform and the ints at 0 and appVersion as the
     * empty string; an instance made here is what readFrom can fill in place.
     */
    public TVKPlayAppInfo() {
    }
    /**
     * The constructors form a chain of growing prefixes: each sets the first N fields in
     * declaration order and leaves the rest at their defaults, so new TVKPlayAppInfo(7, "1.0", 3)
     * sets incVersion to 3 while downloadVersion through spVideo stay 0.
     */
    public TVKPlayAppInfo(long platform) {
        this.platform = platform;
    }
    public TVKPlayAppInfo(long platform, String appVersion) {
        this.platform = platform;
        this.appVersion = appVersion;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn, int spHTTPs) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
        this.spHTTPs = spHTTPs;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn, int spHTTPs, int spWM) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
        this.spHTTPs = spHTTPs;
        this.spWM = spWM;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn, int spHTTPs, int spWM, int spP2P) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
        this.spHTTPs = spHTTPs;
        this.spWM = spWM;
        this.spP2P = spP2P;
    }
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn, int spHTTPs, int spWM, int spP2P, int spAudio) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
        this.spHTTPs = spHTTPs;
        this.spWM = spWM;
        this.spP2P = spP2P;
        this.spAudio = spAudio;
    }
    /**
     * Sets all fourteen fields; it is the only constructor that reaches spVideo, so a non-zero
     * spVideo needs this form or a direct assignment to the public field afterwards.
     */
    public TVKPlayAppInfo(long platform, String appVersion, int incVersion, int downloadVersion, int deviceLevel, int hevcLevel, int spMP4, int spHLS, int spDefn, int spHTTPs, int spWM, int spP2P, int spAudio, int spVideo) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.incVersion = incVersion;
        this.downloadVersion = downloadVersion;
        this.deviceLevel = deviceLevel;
        this.hevcLevel = hevcLevel;
        this.spMP4 = spMP4;
        this.spHLS = spHLS;
        this.spDefn = spDefn;
        this.spHTTPs = spHTTPs;
        this.spWM = spWM;
        this.spP2P = spP2P;
        this.spAudio = spAudio;
        this.spVideo = spVideo;
    }
    /**
     * Writes all fourteen fields in ascending tag order, each tag equal to the field's declaration
     * position from 0 to 13; no field is skipped, even those readFrom treats as optional.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        // platform is a long, so the long overload of write is chosen; changing its Java type
        // changes which overload is used.
        _os.write(this.platform, 0);
        _os.write(this.appVersion, 1);
        _os.write(this.incVersion, 2);
        _os.write(this.downloadVersion, 3);
        _os.write(this.deviceLevel, 4);
        _os.write(this.hevcLevel, 5);
        _os.write(this.spMP4, 6);
        _os.write(this.spHLS, 7);
        _os.write(this.spDefn, 8);
        _os.write(this.spHTTPs, 9);
        _os.write(this.spWM, 10);
        _os.write(this.spP2P, 11);
        _os.write(this.spAudio, 12);
        _os.write(this.spVideo, 13);
    }


    /**
     * Rebuilds the fields by tag: tags 0 to 5 are read with the required flag true and tags 6 to
     * 13 with it false, so a stream carrying only the first six tags is accepted and the later
     * fields keep the values passed in as fallbacks.
     */
    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the field's current value, which tells the stream the expected
        // type and serves as the value to keep when an optional tag is absent.
        this.platform = _is.read(this.platform, 0, true);
        // Strings go through readString, which takes no fallback, so appVersion is always
        // overwritten with what tag 1 yields.
        this.appVersion = _is.readString(1, true);
        this.incVersion = _is.read(this.incVersion, 2, true);
        this.downloadVersion = _is.read(this.downloadVersion, 3, true);
        this.deviceLevel = _is.read(this.deviceLevel, 4, true);
        this.hevcLevel = _is.read(this.hevcLevel, 5, true);
        // From here on the required flag is false; on a fresh instance an absent tag 6 to 13
        // leaves the field at 0, while on a reused instance it keeps whatever an earlier read or
        // assignment put there.
        this.spMP4 = _is.read(this.spMP4, 6, false);
        this.spHLS = _is.read(this.spHLS, 7, false);
        this.spDefn = _is.read(this.spDefn, 8, false);
        this.spHTTPs = _is.read(this.spHTTPs, 9, false);
        this.spWM = _is.read(this.spWM, 10, false);
        this.spP2P = _is.read(this.spP2P, 11, false);
        this.spAudio = _is.read(this.spAudio, 12, false);
        this.spVideo = _is.read(this.spVideo, 13, false);
    }

    /**
     * Builds a one-line dump for logging in the form TVKPlayAppInfo { platform= 7,appVersion=
     * 1.0,incVersion= 3,... spVideo= 0 }, with a space after each equals sign but none after the
     * commas.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TVKPlayAppInfo { ");
        sb.append("platform= ");
        sb.append(this.platform);
        sb.append(",");
        sb.append("appVersion= ");
        // A null appVersion prints as the text null, since StringBuilder.append writes that for a
        // null string.
        sb.append(this.appVersion);
        sb.append(",");
        sb.append("incVersion= ");
        sb.append(this.incVersion);
        sb.append(",");
        sb.append("downloadVersion= ");
        sb.append(this.downloadVersion);
        sb.append(",");
        sb.append("deviceLevel= ");
        sb.append(this.deviceLevel);
        sb.append(",");
        sb.append("hevcLevel= ");
        sb.append(this.hevcLevel);
        sb.append(",");
        sb.append("spMP4= ");
        sb.append(this.spMP4);
        sb.append(",");
        sb.append("spHLS= ");
        sb.append(this.spHLS);
        sb.append(",");
        sb.append("spDefn= ");
        sb.append(this.spDefn);
        sb.append(",");
        sb.append("spHTTPs= ");
        sb.append(this.spHTTPs);
        sb.append(",");
        sb.append("spWM= ");
        sb.append(this.spWM);
        sb.append(",");
        sb.append("spP2P= ");
        sb.append(this.spP2P);
        sb.append(",");
        sb.append("spAudio= ");
        sb.append(this.spAudio);
        sb.append(",");
        sb.append("spVideo= ");
        sb.append(this.spVideo);
        // Adding a field means appending a comma after spVideo and the new name= pair before this
        // line, to keep the layout.
        sb.append(" }");
        return sb.toString();
    }

}
