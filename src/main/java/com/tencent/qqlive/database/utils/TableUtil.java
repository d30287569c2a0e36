/*
 * Stateless helpers for schema-diff migrations that compare Room TableInfo snapshots and run raw
 * SQL on a SupportSQLiteDatabase. compareTableStruct decides whether a table changed at all;
 * getTableAddColumns and getTableDeleteColumns turn two snapshots into column lists. Those lists
 * then feed alterAddNullColumns and migrateTableData. Names are concatenated into statements as
 * passed, and each statement runs immediately through execSQL.
 */
package com.tencent.qqlive.database.utils;

import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.util.TableInfo;
import android.database.Cursor;
import android.os.Build;

import com.tencent.qqlive.database.DbLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表元素校验
 */

public class TableUtil {
    public static final String BASE_TAG = "AUTO_MIGRATION_";
    private static final String TAG = BASE_TAG + "TableUtil";

    /**
     * 对比两个表信息是否相同
     * @param oldTableInfo
     * @param tableInfo
     * @return
     */
    public static boolean compareTableStruct(TableInfo oldTableInfo, TableInfo tableInfo) {
        // The identity check also makes two nulls equal; past it, oldTableInfo must be non-null.
        if (oldTableInfo == tableInfo) {
            return true;
        }
        if (oldTableInfo.columns != null) {
            if (!oldTableInfo.columns.equals(tableInfo.columns))
                return false;
        } else {
            if (tableInfo.columns != null)
                return false;
        }

        if (oldTableInfo.foreignKeys != null) {
            if (!oldTableInfo.foreignKeys.equals(tableInfo.foreignKeys))
                return false;
        } else {
            if (tableInfo.foreignKeys != null)
                return false;
        }
        // Indices count only when both sides have them; if either is null the tables are treated
        // as equal.
        if (oldTableInfo.indices != null && tableInfo.indices != null) {
            return oldTableInfo.indices.equals(tableInfo.indices);
        }
        return true;
    }

    /**
     * data table add column
     * if current table have new columns but last table haven't it, then add into
     * @param oldTableInfo
     * @param tableInfo
     * @return
     */
    public static List<TableInfo.Column> getTableAddColumns(TableInfo oldTableInfo, TableInfo tableInfo) {
        // Starts from every new column and removes those found unchanged in the old table, so what
        // remains is new-only columns.
        List<TableInfo.Column> addedColumns = new ArrayList<>();
        for (Map.Entry<String, TableInfo.Column> entry : tableInfo.columns.entrySet()) {
            addedColumns.add(entry.getValue());
        }
        for (Map.Entry<String, TableInfo.Column> oldColumn : oldTableInfo.columns.entrySet()) {
            TableInfo.Column column = tableInfo.columns.get(oldColumn.getKey());
            // Old-only columns are skipped here; they are reported by getTableDeleteColumns
            // instead.
            if (column == null) {
                continue;
            } else if (!column.equals(oldColumn.getValue())) {
                // A column present in both tables but changed makes the whole change non-additive,
                // so nothing is returned. Example: old {id, name}, new {id, name, age} gives
                // [age], but if name's type also changed the result is [].
                addedColumns.clear();
                break;
            } else {
                // The old and new values are equal here, so ArrayList.remove drops the matching
                // new entry.
                addedColumns.remove(oldColumn.getValue());
            }
        }

        // 目前不考虑在迁移中添加含有非空属性的column，可能旧表内已经存在数据了
        boolean hasNotNull = false;
        for (TableInfo.Column addition : addedColumns) {
            if (addition.notNull) {
                hasNotNull = true;
                break;
            }
        }
        // One NOT NULL addition empties the whole list instead of filtering just that column.
        if (hasNotNull) {
            addedColumns.clear();
        }
        return addedColumns;
    }

    public static List<TableInfo.Column> getTableDeleteColumns(TableInfo oldTableInfo, TableInfo tableInfo) {
        List<TableInfo.Column> deletedColumns = new ArrayList<>();
        // Matching is by column name only, so a renamed column appears here as deleted. Example:
        // old {id, tmp}, new {id} gives [tmp].
        for (Map.Entry<String, TableInfo.Column> oldColumn : oldTableInfo.columns.entrySet()) {
            TableInfo.Column column = tableInfo.columns.get(oldColumn.getKey());
            if (column == null) {
                deletedColumns.add(oldColumn.getValue());
            }
        }
        return deletedColumns;
    }

    public static boolean checkColumnAttributes(TableInfo.Column oldColumn, TableInfo.Column newColumn) {
        if(oldColumn == newColumn)
            return true;
        // API 20 and later compare the exact primary-key position; older levels compare only
        // whether the column is in the key at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            if(oldColumn.primaryKeyPosition != newColumn.primaryKeyPosition){
                return false;
            }
        } else{
            if(oldColumn.isPrimaryKey() != newColumn.isPrimaryKey()) {
                return false;
            }
        }

        if(!oldColumn.name.equals(newColumn.name)){
            return false;
        }

        // Fails only when a nullable column becomes NOT NULL; dropping a NOT NULL constraint
        // passes.
        if(!oldColumn.notNull && oldColumn.notNull != newColumn.notNull){
            return false;
        }

        return !(oldColumn.affinity != newColumn.affinity);
    }

    /**
     * 获取所有表名
     * @param db
     * @return
     */
    public static List<String> selectAllTableNames(SupportSQLiteDatabase db){
        List<String> tableNames = new ArrayList<>();

        // 内部表一并获取，手动剔除
        String query = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = null;
        try{
            cursor = db.query(new SimpleSQLiteQuery(query));
            while(cursor != null && cursor.moveToNext()){
                String tableName = cursor.getString(0);
                // 手动剔除内部表
                if(tableName.startsWith("sqlite_")
                        || tableName.startsWith("android_")
                        || tableName.equals("room_master_table"))
                    continue;
                tableNames.add(tableName);
            }
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return tableNames;
    }

    /**
     * 重命名表名
     * ALTER TABLE table_name RENAME TO new_table_name
     * @param oldTableName
     * @param newTableName
     */
    public static void alterTableName(SupportSQLiteDatabase db, String oldTableName, String newTableName){
        // Both names go into the SQL unquoted and unescaped.
        String sql = "ALTER TABLE " + oldTableName + " RENAME TO " + newTableName;
        db.execSQL(sql);
        DbLog.i(TAG, "rename table [" + oldTableName + "] to [" + newTableName + "]");
    }

    /**
     * 修改表结构，添加字段
     * ALTER TABLE table_name ADD column_name datatype
     * @param db
     * @param tableNames
     * @param columnName
     * @param columnType
     * @param isNotNull
     * @param notNullConstrainDefaultValue
     */
    public static void alterAddColumn(SupportSQLiteDatabase db, String tableNames, String columnName, String columnType, boolean isNotNull, Object notNullConstrainDefaultValue){
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ");
        sql.append(tableNames);
        sql.append(" ADD COLUMN ");
        sql.append(columnName);
        sql.append(" ");
        sql.append(columnType);
        // The constraint is added only when both a NOT NULL flag and a default are given;
        // otherwise the column is nullable. Example: ("t", "age", "INTEGER", true, 0) builds
        // "ALTER TABLE t ADD COLUMN age INTEGER NOT NULL DEFAULT 0". The default is appended via
        // toString, so a text default must carry its own quotes.
        if(isNotNull && notNullConstrainDefaultValue != null){
            sql.append(" NOT NULL ");
            sql.append("DEFAULT ");
            sql.append(notNullConstrainDefaultValue);
        }
        db.execSQL(sql.toString());
        DbLog.i(TAG, "add column:" + sql);
    }

    public static void alterAddNullColumns(SupportSQLiteDatabase db, String tableNames, List<TableInfo.Column> addedColumns){
        for(TableInfo.Column column : addedColumns){
            // Every column is added nullable and in list order; NOT NULL columns are already
            // filtered out by getTableAddColumns.
            alterAddColumn(db, tableNames, column.name, column.type, false, null);
        }
    }

    /**
     * 删除表
     * DROP TABLE table_name
     * @param db
     * @param tableName
     */
    public static void dropTable(SupportSQLiteDatabase db, String tableName){
        // IF EXISTS makes dropping an absent table a no-op instead of an error.
        String sql = "DROP TABLE IF EXISTS `" + tableName + "`";
        db.execSQL(sql);
        DbLog.i(TAG, "drop table:" + sql);
    }

    /**
     * 删除表数据
     * DELETE FROM table_name
     * @param db
     * @param tableName
     */
    public static void clearTable(SupportSQLiteDatabase db, String tableName){
        // Removes every row but keeps the table and its schema.
        String sql = "DELETE FROM `" + tableName + "`";
        db.execSQL(sql);
        DbLog.i(TAG, "clear table:" + sql);
    }

    /**
     * 根据column name更新表数据
     * INSERT INTO Websites (name, country)
     SELECT app_name, country FROM apps
     * @param db
     * @param columns
     * @param fromTableName
     * @param toTableName
     */
    public static void migrateTableData(SupportSQLiteDatabase db, List<TableInfo.Column> columns, String fromTableName, String toTableName){
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ");
        sql.append(toTableName);
        sql.append("(");

        StringBuilder columnNames = new StringBuilder();
        // The same comma-joined list serves both sides, so each column must exist under the same
        // name in both tables, and at least one column is needed. Example: [id, name] from "t_old"
        // to "t" builds "INSERT INTO t(id,name) SELECT id,name FROM t_old".
        for(int i=0; i < columns.size(); i++){
            columnNames.append(columns.get(i).name);
            if(i < columns.size()-1){
                columnNames.append(",");
            }
        }
        sql.append(columnNames);
        sql.append(") SELECT ");
        sql.append(columnNames);
        sql.append(" FROM ");
        sql.append(fromTableName);
        // Logged before running, so a failing statement still shows in the log.
        DbLog.i(TAG, "migrate table data:" + sql);
        db.execSQL(sql.toString());
    }
}
