/*
 * Declares the main database contract as four abstract accessors, one each for the download,
 * template, connection and product DAOs; FireMainDatabase_Impl in this package implements them
 * over Room.
 */
package com.tencent.qqlive.database.db.main;

import com.tencent.qqlive.database.CommonDataBase;
import com.tencent.qqlive.database.db.main.dao.ConnectionDao;
import com.tencent.qqlive.database.db.main.dao.FileDownloadDao;
import com.tencent.qqlive.database.db.main.dao.ProductDao;
import com.tencent.qqlive.database.db.main.dao.TemplateDao;

/**
 * 任务信息表：包含了每个任务的信息，每一条记录可以理解为每个任务。
 * 已下载表：每个任务的每个断点对应的起点位置和当前已下载位置。
 */
public abstract class FireMainDatabase extends CommonDataBase {
    public abstract FileDownloadDao getFileDownloadDao();

    public abstract TemplateDao getTemplateDao();

    public abstract ConnectionDao getConnectionDao();

    public abstract ProductDao getProductDao();
}
