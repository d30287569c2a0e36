/*
 * Presents a DbTemplateInfo entity through IDbTemplateInfo, and every accessor forwards to the
 * wrapped entity. This lets the plugin read and set a template's id, version, MD5, download URL
 * and download state without handling the database type.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;
import com.tencent.firevideo.plugin.publish.proxy.IDbTemplateInfo;

public class DbTemplateInfoProxy implements IDbTemplateInfo {

    /**
     * Public so that DbTemplateInfoDaoProxy can unwrap it for delete, insert and update. It must
     * be non-null before any accessor is called.
     */
    public DbTemplateInfo templateInfo;

    public DbTemplateInfoProxy(){
        templateInfo = new DbTemplateInfo();
    }

    /**
     * Shares the given entity rather than copying it, so setters here change the same object the
     * DAO returned.
     */
    public DbTemplateInfoProxy(DbTemplateInfo dbTemplateInfo){
        templateInfo = dbTemplateInfo;
    }

    @Override
    public long getId() {
        return templateInfo.getId();
    }

    @Override
    public void setId(long id) {
        templateInfo.setId(id);
    }

    @Override
    public String getTemplateId() {
        return templateInfo.getTemplateId();
    }

    @Override
    public void setTemplateId(String templateId) {
        templateInfo.setTemplateId(templateId);
    }

    @Override
    public String getTemplateVersion() {
        return templateInfo.getTemplateVersion();
    }

    @Override
    public void setTemplateVersion(String templateVersion) {
        templateInfo.setTemplateVersion(templateVersion);
    }

    @Override
    public String getTemplateMD5() {
        return templateInfo.getTemplateMD5();
    }

    @Override
    public void setTemplateMD5(String templateMD5) {
        templateInfo.setTemplateMD5(templateMD5);
    }

    @Override
    public String getDownloadUrl() {
        return templateInfo.getDownloadUrl();
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        templateInfo.setDownloadUrl(downloadUrl);
    }

    @Override
    public boolean isDownloadFinished() {
        return templateInfo.isDownloadFinished();
    }

    @Override
    public void setDownloadFinished(boolean downloadFinished) {
        templateInfo.setDownloadFinished(downloadFinished);
    }
}
