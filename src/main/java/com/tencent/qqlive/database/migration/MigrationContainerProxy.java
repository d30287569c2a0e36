/*
 * Wraps Room's migration lookup so that each path request first registers a MigrationProxy
 * spanning the whole requested range for this database name, then lets Room resolve the path and
 * logs it.
 */
package com.tencent.qqlive.database.migration;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.Nullable;

import com.tencent.qqlive.database.DbLog;

import java.util.List;

/**
 * 代理真正的MigrationContainer,去添加我们自己的逻辑
 */
public class MigrationContainerProxy extends RoomDatabase.MigrationContainer {

    private String dbName;

    private static final String TAG = "AUTO_MIGRATION_MigrationContainerProxy";


    public MigrationContainerProxy(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Because the proxy is registered before the super lookup, the container always holds a direct
     * start-to-end migration, so a path exists even when no hand-written migration was added.
     */
    @Nullable
    @Override
    public List<Migration> findMigrationPath(int startVersion, int endVersion) {
        // 先添加代理
        addMigrations(new MigrationProxy(startVersion, endVersion, dbName));
        // 再去获取真正的
        List<Migration> migrations = super.findMigrationPath(startVersion, endVersion);
        DbLog.i(TAG, "findMigrationPath:" + migrations);
        return migrations;
    }
}
