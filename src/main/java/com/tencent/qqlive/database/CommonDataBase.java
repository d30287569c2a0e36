package com.tencent.qqlive.database;

import android.annotation.SuppressLint;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.support.v4.util.SparseArrayCompat;

import com.tencent.qqlive.database.migration.Updator;

public abstract class CommonDataBase extends RoomDatabase {

    private static final String TAG = "CommonDataBase";
    /**
     * Keyed by fromVersion. Adding a second updator with the same fromVersion replaces the first.
     */
    private SparseArrayCompat<Updator> updators = new SparseArrayCompat<>();

    /**
     * clear data
     *
     * @param tableNames table names
     */
    @SuppressLint("RestrictedApi")
    public void clearTable(String... tableNames) {
        // Null or empty input opens no database and starts no transaction.
        if (tableNames != null && tableNames.length > 0) {
            final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
            // All deletes run in one transaction; an exception in any of them rolls back every
            // table in this call.
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    for (String table : tableNames) {
                        _db.execSQL("DELETE FROM " + quoteIdentifier(table));
                        DbLog.d(TAG, "clear table [" + table + "]");
                    }
                }
            });
        }
    }

    /**
     * add your own updators in it
     *
     * @param updators your own updators
     */
    public void addUpdator(Updator... updators) {
        // A null array throws; each element must be non-null, since fromVersion is read from it.
        for (Updator updator : updators) {
            addUpdator(updator);
        }
    }

    private void addUpdator(Updator updator) {
        int newFromVersion = updator.fromVersion;
        this.updators.append(newFromVersion, updator);
    }

    /**
     * Returns updator by fromVersion.
     *
     * @param fromVersion current version
     * @return can be null if not exist
     */
    public Updator getUpdator(int fromVersion) {
        return updators.get(fromVersion);
    }

    /**
     * Return next updator by current updator
     *
     * @param atUpdator current updator
     * @return next updator，can be null if not exist
     */
    public Updator nextUpdator(Updator atUpdator) {
        return updators.get(atUpdator.toVersion);
    }

    /**
     * 删除Table(在事务中执行)
     *
     * @param tableNames 表名
     */
    @SuppressLint("RestrictedApi")
    public void dropTable(String... tableNames) {
        if (tableNames != null && tableNames.length > 0) {
            final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    for (String tableName : tableNames) {
                        // IF EXISTS lets missing tables pass without error; one failure rolls back
                        // the whole batch.
                        _db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tableName));
                    }
                }
            });
        }
    }

    // 用反引号包裹表名，并转义其中的反引号
    private static String quoteIdentifier(String name) {
        // Example: a`b becomes `a``b`. A null name becomes the identifier `null`.
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }
}
