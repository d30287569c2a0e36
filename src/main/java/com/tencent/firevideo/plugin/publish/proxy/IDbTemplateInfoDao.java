/*
 * Data access for template records: a lookup needs both the template id and the version, while
 * deletion can go by one entity or by template id alone.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IDbTemplateInfoDao {
    long insert(IDbTemplateInfo entity);

    int update(IDbTemplateInfo entity);

    int delete(IDbTemplateInfo entity);

    int deleteByTemplateId(String templateId);

    IDbTemplateInfo queryByTemplateIdAndVersion(String templateId, String templateVersion);

}
