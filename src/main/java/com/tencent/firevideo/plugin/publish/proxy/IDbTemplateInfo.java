/*
 * Mutable bean for one cached template record, identified by template id and version, that also
 * holds its MD5 checksum, download URL and whether the download finished.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IDbTemplateInfo {
    long getId();

    void setId(long id);

    String getTemplateId();

    void setTemplateId(String templateId);

    String getTemplateVersion();

    void setTemplateVersion(String templateVersion);

    /**
     * MD5校验码
     */
    String getTemplateMD5();

    void setTemplateMD5(String templateMD5);

    /**
     * 下载状态：true下载完成，false下载失败
     */
    boolean isDownloadFinished();

    void setDownloadFinished(boolean isDownloadFinished);

    /**
     * 模板下载地址
     */
    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);
}
