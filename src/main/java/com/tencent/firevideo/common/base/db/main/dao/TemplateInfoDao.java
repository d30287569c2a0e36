/*
 * Declares the Room queries on the template_info table beside the BaseDao methods: fetching the
 * row for one templateId and templateVersion pair, and deleting every version of a templateId.
 */
package com.tencent.firevideo.common.base.db.main.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;
import com.tencent.qqlive.database.dao.BaseDao;

/**
 * template_info表Dao
 */
@Dao
public abstract class TemplateInfoDao implements BaseDao<DbTemplateInfo> {

    @Query("SELECT * FROM template_info WHERE templateId = :templateId " +
            "AND templateVersion = :templateVersion")
    public abstract DbTemplateInfo findByTemplateIdAndVersion(String templateId,
                                                              String templateVersion);

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM template_info WHERE templateId = :templateId")
    public abstract int deleteByTemplateId(String templateId);
}
