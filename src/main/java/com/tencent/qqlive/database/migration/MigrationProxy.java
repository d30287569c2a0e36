/*
 * Performs an automatic schema migration for a named Room database in one step from its on-disk
 * version to the target version. migrate first runs the registered Updator chain, which may claim
 * the upgrade. Otherwise it renames every table with a temp suffix, lets Room create the current
 * schema, moves the old rows back by renaming or copying columns, drops the leftovers and
 * validates. The order matters, since old and new tables are told apart only by whether a name
 * contains the suffix. Any exception falls back to rebuilding the schema and discarding the old
 * rows.
 */
package com.tencent.qqlive.database.migration;

import android.annotation.SuppressLint;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;

import com.tencent.qqlive.database.CommonDataBase;
import com.tencent.qqlive.database.DbLog;
import com.tencent.qqlive.database.RoomDatabaseManager;
import com.tencent.qqlive.database.utils.RoomHookUtil;
import com.tencent.qqlive.database.utils.TableUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 代理所有的数据库升级,进行自动升级操作。
 */
public class MigrationProxy extends Migration {

    /**
     * Key under which RoomDatabaseManager caches the CommonDataBase; without a cached instance
     * migrate changes nothing.
     */
    private String dbName;

    public MigrationProxy(int startVersion, int endVersion, String dbName) {
        super(startVersion, endVersion);
        this.dbName = dbName;
    }

    private static final String TAG = "AUTO_MIGRATION_MigrationProxy";

    /**
     * Appended to every old table name, e.g. video becomes video_room_temp; a real table whose
     * name contains this string would be treated as a temp table.
     */
    private static final String TEMP_SUFFIX = "_room_temp";

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        CommonDataBase dataBase = RoomDatabaseManager.getInstance().getCacheDatabase(dbName);
        if (dataBase == null) {
            DbLog.w(TAG, "no found db [" + dbName + "],can not do database migration");
            return;
        }
        DbLog.i(TAG, "startVersion:" + startVersion + ",endVersion:" + endVersion);
        // The file's real version, not startVersion, seeds the Updator chain; if it already equals
        // endVersion the database is left untouched.
        int oldVersion = db.getVersion();
        if (oldVersion == endVersion) {
            DbLog.w(TAG, "database version no changed,oldVersion:" + oldVersion + ",newVersion:" + endVersion);
            //版本号一致，不升级
            return;
        }

        DbLog.i(TAG, "start proxy migrate [" + dbName + "]");
        try {
            RealChain chain = new RealChain(dataBase, oldVersion, endVersion);
            // True means some Updator took over the upgrade, so the whole automatic rebuild below
            // is skipped.
            if (chain.proceed(db)) {
                DbLog.w(TAG, "migration intercepted, do not continue migrate");
                return;
            }
            // 1) 重命名所有旧表为temp表
            alterOldTablesAsTemp(db);
            // 2) 创建所有新表
            createAllNewTables(dataBase, db);
            // 3) 复制旧表数据到新表
            migrateTableData(db);
            // 4) 删除所有temp表
            dropAllTempTables(db);
            // 5) 校验
            RoomHookUtil.hookValidateMigration(dataBase, db);
            DbLog.i(TAG, "migrate database [" + dbName + "] from old version [" + oldVersion + "] to new version [" + endVersion + "] successful");
        } catch (Exception e) {
            // 假如真的出了任何问题，强制升级
            e.printStackTrace();
            // Fallback for any failed step: the tables are recreated and every temp table dropped,
            // so the current schema opens but the old rows are lost.
            forceUpgrade(dataBase, db);
        } finally {
            DbLog.i(TAG, "end proxy migrate [" + dbName + "]");
        }
    }


    /**
     * 强制升级
     * 重建所有新表，删除所有temp表
     */
    private void forceUpgrade(CommonDataBase dataBase, SupportSQLiteDatabase db) {
        // 重建所有新表
        createAllNewTables(dataBase, db);
        // 删除所有temp表
        dropAllTempTables(db);
        DbLog.w(TAG, "force upgrade database...");
    }

    /**
     * 查出所有表名，筛选出temp表名
     */
    private List<String> selectAllTempTableNames(SupportSQLiteDatabase db) {
        // Matches the suffix anywhere in the name, not only at the end; the list from TableUtil is
        // filtered in place and returned.
        List<String> allTableNames = TableUtil.selectAllTableNames(db);
        Iterator<String> it = allTableNames.iterator();
        String tableName;
        while (it.hasNext()) {
            tableName = it.next();
            if (!tableName.contains(TEMP_SUFFIX)) {
                it.remove();
            }
        }
        return allTableNames;
    }

    /**
     * 查出所有表名，筛选出新表名字
     */
    private List<String> selectAllNewTableNames(SupportSQLiteDatabase db) {
        List<String> allTableNames = TableUtil.selectAllTableNames(db);
        Iterator<String> it = allTableNames.iterator();
        String tableName;
        while (it.hasNext()) {
            tableName = it.next();
            if (tableName.contains(TEMP_SUFFIX)) {
                it.remove();
            }
        }
        return allTableNames;
    }

    /**
     * 将所有的旧表名改为临时表名
     */
    private void alterOldTablesAsTemp(SupportSQLiteDatabase db) {
        // Runs before the new schema exists, so every listed table is old and its name is freed
        // for the table Room creates next.
        List<String> oldTableNames = TableUtil.selectAllTableNames(db);
        String tempTableName;
        for (String tableName : oldTableNames) {
            tempTableName = tableName + TEMP_SUFFIX;
            TableUtil.alterTableName(db, tableName, tempTableName);
        }
    }


    /**
     * 创建所有新表结构
     */
    private void createAllNewTables(CommonDataBase dataBase, SupportSQLiteDatabase db) {
        RoomHookUtil.hookDropAllTables(dataBase, db);
        RoomHookUtil.hookCreateAllTables(dataBase, db);
        DbLog.d(TAG, "create all new table successful");
    }

    /**
     * 将旧表数据复制到新表
     */
    private void migrateTableData(SupportSQLiteDatabase db) {
        // Tables are migrated one by one: an SQLiteException drops only that table's temp copy,
        // leaving it empty while others keep their data; any other exception reaches migrate and
        // forces the full rebuild.
        List<String> allNewTableNames = selectAllNewTableNames(db);
        for (String newTableName : allNewTableNames) {
            try {
                migrateTableDataImpl(db, newTableName);
            } catch (SQLiteException e) {
                e.printStackTrace();
                // 任何异常这里把原数据删除，这样下次启动时重新把这个表建出来
                TableUtil.dropTable(db, newTableName + TEMP_SUFFIX);
            }

        }
    }

    @SuppressLint("RestrictedApi")
    private void migrateTableDataImpl(SupportSQLiteDatabase db, String tableName) {
        // A new table video is paired with video_room_temp; when no such temp table exists,
        // TableInfo.read finds no columns and the rename branch below is taken.
        String oldTableName = tableName + TEMP_SUFFIX;
        TableInfo oldTableInfo = TableInfo.read(db, oldTableName);
        // 不确定旧表结构是否和新表一样，所以新表要提前建好。
        TableInfo newTableInfo = TableInfo.read(db, tableName);
        // 判断旧表结构是否有效，若无效，按表重命名处理
        if (oldTableInfo.columns == null || oldTableInfo.columns.isEmpty()) {
            // 以下处理因表重命名引起的升级
            // 1) 删除新表
            // 2) 将旧表重命名为正确的名字
            // 主要处理由于表名更改,会先检查在升级中其他表是否被重命名，
            // 没被重命名则升级肯定是要添加此表的，故数据库中肯定是没有此表的数据的，
            // 故由于表重命名造成迁移的情况下，直接将旧表重命名新表名字即可
            List<String> tempTableNames = selectAllTempTableNames(db);
            List<String> newTableNames = selectAllNewTableNames(db);
            // The first temp table whose structure matches the new table, and whose original name
            // is not still in the new schema, is taken as the renamed original. If none matches,
            // the new empty table is kept.
            for (String name : tempTableNames) {
                // A temp table whose base name still exists in the new schema is skipped, since
                // that table's own pass handles it.
                if (name.endsWith(TEMP_SUFFIX)
                        && newTableNames.contains(name.substring(0, name.length() - TEMP_SUFFIX.length()))) {
                    continue;
                }
                TableInfo info = TableInfo.read(db, name);
                if (TableUtil.compareTableStruct(info, newTableInfo)) {
                    // 表名发生改变
                    TableUtil.dropTable(db, newTableInfo.name);
                    TableUtil.alterTableName(db, name, tableName);
                    DbLog.d(TAG, "old table name is renamed,so just alter old table name");
                    break;
                }
            }
            return;
        }
        // Same structure: the empty new table is dropped and the temp table renamed onto its name,
        // keeping the rows without copying.
        if (TableUtil.compareTableStruct(oldTableInfo, newTableInfo)) {
            // 以下处理其它因素引起的升级
            // 1) 删除新表
            // 2) 将旧表重命名
            // 新旧表结构完全一致，效果相当于重命名table，只需要删除新表，然后把旧表重命名就可以了
            TableUtil.dropTable(db, newTableInfo.name);
            TableUtil.alterTableName(db, oldTableInfo.name, tableName);
            DbLog.d(TAG, "old table struct is the same as new table,do not migrate data");
            return;
        }
        List<TableInfo.Column> oldTableAddNullColumns = TableUtil.getTableAddColumns(oldTableInfo, newTableInfo);
        List<TableInfo.Column> oldTableDeleteColumns = TableUtil.getTableDeleteColumns(oldTableInfo, newTableInfo);
        // The cheap path needs at least one added column and no deleted column; the new columns
        // are added to the temp table, which then replaces the new one.
        if (oldTableAddNullColumns != null
                && !oldTableAddNullColumns.isEmpty()
                && (oldTableDeleteColumns == null || oldTableDeleteColumns.isEmpty())) {
            // 新表只添加了字段，没有删除字段
            // 1) 旧表添加字段
            // 2) 删除新表
            // 3) 重命名旧表为正确的表名
            // 新表有但是旧表没有的字段，采取alter table add column的方式

            TableUtil.alterAddNullColumns(db, oldTableInfo.name, oldTableAddNullColumns);
            TableUtil.dropTable(db, newTableInfo.name);
            TableUtil.alterTableName(db, oldTableInfo.name, tableName);
            DbLog.d(TAG, "new table only add columns, so just alter old table by add column");
        } else {
            // 以下处理因为添加字段和删除字段导致的升级
            // 1) 在旧表和新表中也存在的字段
            // 2) 复制旧表数据到新表
            DbLog.d(TAG, "new table has added columns and deleted columns");
            // Reached when columns were deleted, or when nothing was added or deleted yet the
            // structures differ; e.g. old (id, name, age) and new (id, name, email) copy only id
            // and name.
            List<TableInfo.Column> oldTableNewTableCommonColumns = mergeColumns(oldTableInfo.columns,
                    newTableInfo.columns);
            // With no shared column nothing is copied; the new table stays empty and
            // dropAllTempTables later removes the temp table.
            if (oldTableNewTableCommonColumns.isEmpty()) {
                DbLog.w(TAG, "merge column return empty,do not migrate data");
                return;
            }

            TableUtil.migrateTableData(db, oldTableNewTableCommonColumns, oldTableInfo.name, newTableInfo.name);
            DbLog.i(TAG, "migrate data from [" + oldTableInfo.name + "] to [" + newTableInfo.name + "] successful");
        }
    }

    /**
     * 取新表结构和旧表字段设置完全一样的字段
     */
    private List<TableInfo.Column> mergeColumns(Map<String, TableInfo.Column> oldColumns, Map<String, TableInfo.Column> newColumns) {
        List<TableInfo.Column> mergedColumns = new ArrayList<>();
        // A null old map gives an empty list, which the caller treats as nothing to copy.
        if (oldColumns == null) {
            return mergedColumns;
        }
        TableInfo.Column oldCol;
        TableInfo.Column newCol;
        for (Map.Entry<String, TableInfo.Column> entry : newColumns.entrySet()) {
            oldCol = oldColumns.get(entry.getKey());
            newCol = entry.getValue();
            // The old column object is kept, in the new map's iteration order; a name present in
            // both that fails checkColumnAttributes is left out.
            if (oldCol != null && TableUtil.checkColumnAttributes(oldCol, newCol)) {
                mergedColumns.add(oldCol);
            }
        }
        return mergedColumns;
    }

    /**
     * 删除所有临时表
     */
    private void dropAllTempTables(SupportSQLiteDatabase db) {
        // Also drops temp tables never moved back to a new name, so their rows are discarded.
        List<String> tempTableNames = selectAllTempTableNames(db);
        for (String tempTable : tempTableNames) {
            TableUtil.dropTable(db, tempTable);
        }
    }

    /**
     * 清空所有新建表的所有数据项
     */
    private void clearAllNewTables(SupportSQLiteDatabase db) {
        List<String> newTableNames = selectAllNewTableNames(db);
        for (String newTable : newTableNames) {
            TableUtil.clearTable(db, newTable);
        }
    }
}
