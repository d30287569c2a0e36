/*
 * Adapts the app's TemplateInfoDao to IDbTemplateInfoDao. Lookups by template id and version come
 * back wrapped in DbTemplateInfoProxy, and writes unwrap the proxy's entity before calling the
 * DAO. A null DAO turns every call into a no-op that returns null or 0.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.base.db.main.dao.TemplateInfoDao;
import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;
import com.tencent.firevideo.plugin.publish.proxy.IDbTemplateInfo;
import com.tencent.firevideo.plugin.publish.proxy.IDbTemplateInfoDao;

public class DbTemplateInfoDaoProxy implements IDbTemplateInfoDao {

    private TemplateInfoDao mTemplateInfoDao;

    public DbTemplateInfoDaoProxy(TemplateInfoDao templateInfoDao){
        mTemplateInfoDao = templateInfoDao;
    }

    @Override
    public int deleteByTemplateId(String templateId) {
        if(mTemplateInfoDao != null){
            return mTemplateInfoDao.deleteByTemplateId(templateId);
        }
        return 0;
    }

    @Override
    public IDbTemplateInfo queryByTemplateIdAndVersion(String templateId, String templateVersion) {
        if(mTemplateInfoDao != null){
            DbTemplateInfo templateInfo = mTemplateInfoDao.findByTemplateIdAndVersion(templateId, templateVersion);
            // When the lookup finds no row, the caller gets null rather than an empty proxy.
            if(templateInfo != null){
                return new DbTemplateInfoProxy(templateInfo);
            }
        }
        return null;
    }

    @Override
    public int delete(IDbTemplateInfo templateInfo) {
        // delete, insert and update accept only DbTemplateInfoProxy instances; any other
        // implementation, or null, returns 0 and leaves the database alone.
        if(mTemplateInfoDao != null && templateInfo instanceof DbTemplateInfoProxy){
            return mTemplateInfoDao.delete(((DbTemplateInfoProxy)templateInfo).templateInfo);
        }
        return 0;
    }

    @Override
    public long insert(IDbTemplateInfo templateInfo) {
        if(mTemplateInfoDao != null && templateInfo instanceof  DbTemplateInfoProxy){
            return mTemplateInfoDao.insert(((DbTemplateInfoProxy)templateInfo).templateInfo);
        }
        return 0;
    }

    @Override
    public int update(IDbTemplateInfo templateInfo) {
        if(mTemplateInfoDao != null  && templateInfo instanceof  DbTemplateInfoProxy){
            return mTemplateInfoDao.update(((DbTemplateInfoProxy)templateInfo).templateInfo);
        }
        return 0;
    }
}
