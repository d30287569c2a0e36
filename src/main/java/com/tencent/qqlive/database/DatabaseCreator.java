package com.tencent.qqlive.database;

import android.content.Context;

public interface DatabaseCreator {

    /**
     * 通过DatabaseManager创建数据库
     *
     * @param context
     * @param dbName
     * @param <T>
     * @return dbName对应的数据库，未实现时返回null
     */
    <T extends CommonDataBase> T createDatabase(Context context, String dbName);
}
