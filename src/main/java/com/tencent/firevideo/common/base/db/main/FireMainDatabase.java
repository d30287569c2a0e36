/*
 * Declares a Room database with six entity tables at schema version 10, and with schema export
 * turned off. Room generates the implementation of this abstract class and of the three DAO
 * accessors below. Room compares the stored schema with this declaration, so changing the entities
 * without raising the version makes opening the database fail.
 */
package com.tencent.firevideo.common.base.db.main;

import android.arch.persistence.room.Database;

import com.tencent.firevideo.common.base.db.main.dao.ProductDao;
import com.tencent.firevideo.common.base.db.main.dao.TemplateInfoDao;
import com.tencent.firevideo.common.base.db.main.entity.DbProduct;
import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;
import com.tencent.firevideo.common.base.db.main.entity.FileDownloadConnection;
import com.tencent.firevideo.common.base.db.main.entity.FileDownloadInfo;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDao;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.qqlive.database.CommonDataBase;

/**
 * 主数据库
 */
@Database(entities = {FileDownloadInfo.class, FileDownloadConnection.class, DbTemplateInfo.class, DbProduct.class,
        Sticker.class, StickerPack.class
}, version = 10, exportSchema = false)
public abstract class FireMainDatabase extends CommonDataBase {

    // Room's generated subclass implements each accessor and returns the DAO for its entities.
    public abstract TemplateInfoDao templateInfoDao();

    public abstract ProductDao getProductDao();

    public abstract StickerDao getStickerDao();

}
