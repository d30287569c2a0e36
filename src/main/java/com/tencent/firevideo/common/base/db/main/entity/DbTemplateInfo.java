/*
 * Room entity for the "template_info" table. Each row records one template's id, cached version,
 * MD5 and download URL, and whether its download finished. A freshly built object reports
 * downloadFinished as false until setDownloadFinished is called.
 */
package com.tencent.firevideo.common.base.db.main.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "template_info")
public class DbTemplateInfo {

    /**
     * With autoGenerate, Room assigns the id on insert when it is 0, so templateId rather than id
     * is the value that identifies a template.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    //模板id
    private String templateId;
    //模板缓存数据版本号
    private String templateVersion;
    //模板缓存数据MD5
    private String templateMD5;
    //模板下载链接
    private String downloadUrl;
    //模板是否已经下载完成
    private boolean downloadFinished = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getTemplateMD5() {
        return templateMD5;
    }

    /**
     * The MD5 is stored as given; nothing here computes or compares it against downloaded data.
     */
    public void setTemplateMD5(String templateMD5) {
        this.templateMD5 = templateMD5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloadFinished() {
        return downloadFinished;
    }

    public void setDownloadFinished(boolean downloadFinished) {
        this.downloadFinished = downloadFinished;
    }

    @Override
    public String toString() {
        // Prints every field, with the strings quoted, so null values show up as 'null'.
        return "DbTemplateInfo{" +
                "id=" + id +
                ", templateId='" + templateId + '\'' +
                ", templateVersion='" + templateVersion + '\'' +
                ", templateMD5='" + templateMD5 + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadFinished=" + downloadFinished +
                '}';
    }
}
