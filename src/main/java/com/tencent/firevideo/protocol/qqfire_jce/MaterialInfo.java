/*
 * Describes a downloadable material file as a JCE struct under tags 0 to 6: its address, size,
 * type code, name, file type, MD5 signature and a spare string. The first three tags are required
 * in both directions and the rest are optional. The constructors fill fields in that same tag
 * order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MaterialInfo extends JceStruct {

    /**
     * 素材下载地址
     */
    public String downloadUrl = "";
    /**
     * 素材大小
     */
    public long fileSize = 0;
    /**
     * 素材类型
     */
    public int materialType = 0;
    /**
     * 素材名称
     */
    public String name = "";
    /**
     * 素材文件类型
     */
    public String fileType = "";
    /**
     * md5 签名
     */
    public String md5Sign = "";
    /**
     * 预留字段
     */
    public String extra = "";

    public MaterialInfo() {
    }

    /**
     * Each overload sets a prefix of the fields in tag order, so MaterialInfo(url, 2048L) leaves
     * materialType at 0 and every later string at "".
     */
    public MaterialInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public MaterialInfo(String downloadUrl, long fileSize) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
    }

    public MaterialInfo(String downloadUrl, long fileSize, int materialType) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.materialType = materialType;
    }

    public MaterialInfo(String downloadUrl, long fileSize, int materialType, String name) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.materialType = materialType;
        this.name = name;
    }

    public MaterialInfo(String downloadUrl, long fileSize, int materialType, String name, String fileType) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.materialType = materialType;
        this.name = name;
        this.fileType = fileType;
    }

    public MaterialInfo(String downloadUrl, long fileSize, int materialType, String name, String fileType, String md5Sign) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.materialType = materialType;
        this.name = name;
        this.fileType = fileType;
        this.md5Sign = md5Sign;
    }

    public MaterialInfo(String downloadUrl, long fileSize, int materialType, String name, String fileType, String md5Sign, String extra) {
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.materialType = materialType;
        this.name = name;
        this.fileType = fileType;
        this.md5Sign = md5Sign;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // downloadUrl, fileSize and materialType are written unconditionally to match the required
        // reads below, so downloadUrl must be non-null here.
        _os.write(downloadUrl, 0);
        _os.write(fileSize, 1);
        _os.write(materialType, 2);
        // Later strings are skipped when null, so their tags are simply absent for the reader.
        if (null != name) {
            _os.write(name, 3);
        }
        if (null != fileType) {
            _os.write(fileType, 4);
        }
        if (null != md5Sign) {
            _os.write(md5Sign, 5);
        }
        if (null != extra) {
            _os.write(extra, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 to 2 are required, so a payload missing any of them fails to decode instead of
        // keeping the defaults. Tags 3 to 6 are optional strings read without a fallback.
        downloadUrl = _is.readString(0, true);
        fileSize = _is.read(fileSize, 1, true);
        materialType = _is.read(materialType, 2, true);
        name = _is.readString(3, false);
        fileType = _is.readString(4, false);
        md5Sign = _is.readString(5, false);
        extra = _is.readString(6, false);
    }

    @Override
    public String toString() {
        // Every field prints in tag order, and null strings show as null.
        StringBuilder sb = new StringBuilder();
        sb.append("MaterialInfo { ");
        sb.append("downloadUrl= ").append(downloadUrl);
        sb.append(",fileSize= ").append(fileSize);
        sb.append(",materialType= ").append(materialType);
        sb.append(",name= ").append(name);
        sb.append(",fileType= ").append(fileType);
        sb.append(",md5Sign= ").append(md5Sign);
        sb.append(",extra= ").append(extra);
        sb.append(" }");
        return sb.toString();
    }

}
