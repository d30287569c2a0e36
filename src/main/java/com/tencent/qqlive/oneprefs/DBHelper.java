/*
 * Stores preference key/value pairs in SQLite, with one table per table name and each row holding
 * a key, a numeric type code and the value. Tables are created only by the write paths, so a read
 * against a table never written fails with a "no such table" error, which is swallowed quietly and
 * yields null or 0. Writes go through bindStatement, which maps a Java value to a type code, and
 * reads go back through getValueFromCursor, which uses the same codes to rebuild the value.
 * Multi-row reads pass each row to an IReadRowCallBack via traverseCursor and return how many rows
 * it accepted.
 */
package com.tencent.qqlive.oneprefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "OnePrefs_DBHelper";

    private static final int DB_VERSION = 1;

    private static final String DEFAULT_DB_NAME = "OnePrefs.db";

    private static final String COLUMN_KEY = "KeyName";
    private static final String COLUMN_TYPE = "KeyType";
    private static final String COLUMN_VALUE = "KeyValue";

    /**
     * Zero-based cursor columns; they line up because SELECT * returns columns in the CREATE TABLE
     * order KeyName, KeyType, KeyValue.
     */
    private static final int COLUMN_KEY_INDEX = 0;
    private static final int COLUMN_TYPE_INDEX = 1;
    private static final int COLUMN_VALUE_INDEX = 2;

    /**
     * One-based bind positions for the three ? placeholders of the INSERT OR REPLACE statement, in
     * that same column order.
     */
    private static final int COLUMN_KEY_STATEMENT_INDEX = 1;
    private static final int COLUMN_TYPE_STATEMENT_INDEX = 2;
    private static final int COLUMN_VALUE_STATEMENT_INDEX = 3;


    DBHelper(Context context) {
        super(context, DEFAULT_DB_NAME, null, DB_VERSION);

        // Write-ahead logging lets reads run while a write transaction is open; the setter exists
        // only from API 16 (JELLY_BEAN), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        }
    }

    /**
     * No tables are made here; createTableIfNotExists runs at the start of each write transaction
     * instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing, create table when need
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * KeyName is the primary key, so a table holds one row per key; KeyValue has no declared type,
     * so it can hold text, numbers or blobs alike.
     */
    private void createTableIfNotExists(SQLiteDatabase db, String tableName) {
        String sql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' "
                + "(" + COLUMN_KEY + " TEXT PRIMARY KEY, " +
                COLUMN_TYPE + " INTEGER, " +
                COLUMN_VALUE + ")";

        db.execSQL(sql);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the decoded value for key, or null when the table or row is absent, the type code is
     * unknown, or the query throws.
     */
    Object readOneRow(String tableName, String key) {
        final String selectSql = "SELECT * FROM '" + tableName + "' WHERE " +
                COLUMN_KEY + "=" + "'" + escapeQuote(key) + "'";

        Cursor cursor = null;
        Object row = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectSql, null);
            // KeyName is the primary key, so at most one row can match and the loop reads only the
            // first.
            while (cursor.moveToNext()) {
                row = getValueFromCursor(cursor);

                break;
            }
        } catch (Exception e) {
            // A table that was never written does not exist yet and shows up as a "no such table"
            // error; that case is expected and not logged.
            if (e.getMessage() == null || !e.getMessage().contains("no such table")) {
                Log.e(TAG, e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }

        return row;
    }

    // 返回异步回调条数
    int readAllRows(String tableName, OnePrefs.IReadRowCallBack callBack, int callId) {
        // Returns how many rows the callback accepted; without a callback nothing is queried.
        if (callBack == null) {
            return 0;
        }

        Cursor cursor = null;
        int callBackSize = 0;
        try {
            final String selectSql = "SELECT * FROM '" + tableName + "'";
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectSql, null);
            callBackSize = traverseCursor(callBack, cursor, callId);
        } catch (Exception e) {
            // Same quiet handling of a missing table as in readOneRow.
            if (e.getMessage() == null || !e.getMessage().contains("no such table")) {
                Log.e(TAG, e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }

        return callBackSize;
    }

    // 返回异步回调条数
    int readSomeRows(String tableName, OnePrefs.IReadRowCallBack callBack, List<String> keys, int callId) {
        // Returning early on an empty list also keeps appendQueryWhere from calling keys.get(0) on
        // no elements.
        if (callBack == null || keys == null || keys.size() == 0) {
            return 0;
        }

        final String prefix = "SELECT * FROM '";
        final String middle1 = "' WHERE ";

        // rough initial capacity for the query
        int cap = 20 + tableName.length() + keys.size() * 28;
        // The capacity is only a size hint: about 20 chars of fixed SQL, plus the table name, plus
        // 28 per key; a table "abc" with 2 keys gives 20+3+56=79, and the builder grows if keys
        // are longer.
        StringBuilder selectSql = new StringBuilder(cap);
        selectSql.append(prefix).append(tableName).append(middle1);
        appendQueryWhere(selectSql, keys);

        int callBackSize = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectSql.toString(), null);
            callBackSize = traverseCursor(callBack, cursor, callId);
        } catch (Exception e) {
            // Same quiet handling of a missing table as in readOneRow.
            if (e.getMessage() == null || !e.getMessage().contains("no such table")) {
                Log.e(TAG, e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }

        return callBackSize;
    }

    /**
     * Writes the first key, then the rest from the last index down to 1, so keys [a, b, c] give
     * KeyName IN ('a','c','b'); the order does not affect IN. Each key has its single quotes
     * doubled, so it's becomes 'it''s'.
     */
    private void appendQueryWhere(StringBuilder selectSql, List<String> keys) {
        selectSql.append(COLUMN_KEY).append(" IN ('")
                .append(escapeQuote(keys.get(0))).append("'");
        for (int i = keys.size() - 1; i > 0; --i) {
            selectSql.append(",'")
                    .append(escapeQuote(keys.get(i))).append("'");
        }
        selectSql.append(")");
    }

    /**
     * Applies one batch atomically in this order: create the table, optionally wipe it, insert or
     * replace updateKeys, then delete deleteKeys. Because deletes run after updates, a key present
     * in both ends up deleted, and with clearTable the table keeps only this batch's updates.
     * Returns inserted plus deleted rows, or 0 if anything throws, in which case endTransaction
     * rolls back because setTransactionSuccessful was never reached.
     */
    int writeSomeRows(String tableName, Map<String, Object> updateKeys,
                      List<String> deleteKeys, boolean clearTable) {
        int affectedRows = 0;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            db.beginTransaction();

            createTableIfNotExists(db, tableName);
            clearTable(tableName, clearTable);
            int rows = updateKeys(db, tableName, updateKeys);
            rows += deleteKeys(db, tableName, deleteKeys);

            db.setTransactionSuccessful();
            // Set only after the transaction is marked successful, so any failure leaves the
            // result at 0.
            affectedRows = rows;
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }

        return affectedRows;
    }

    /**
     * Writes updateKeys into tableName and localUpdateKeys into the fixed OnePrefs_UpdatePrefsFile
     * table in one transaction, so both land or neither does; each table is created first if
     * absent. Failures are only logged, and the caller gets no result.
     */
    void updateTable(String tableName, Map<String, ?> updateKeys,
                     Map<String, Object> localUpdateKeys) {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            db.beginTransaction();

            createTableIfNotExists(db, tableName);
            updateKeys(db, tableName, updateKeys);

            createTableIfNotExists(db, "OnePrefs_UpdatePrefsFile");
            updateKeys(db, "OnePrefs_UpdatePrefsFile", localUpdateKeys);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Inserts or replaces each entry with one compiled statement reused per row; since KeyName is
     * the primary key, an existing key is overwritten. Entries whose value bindStatement cannot
     * encode are skipped and not counted, so the result can be below updateKeys.size(). A null or
     * empty map returns 0 without compiling anything.
     */
    private int updateKeys(SQLiteDatabase db, String tableName, Map<String, ?> updateKeys) {
        int affectedRows = 0;
        int allRows = 0;
        if (updateKeys != null && updateKeys.size() > 0) {
            final String updateSql = "INSERT OR REPLACE INTO '" + tableName + "' " +
                    "(" + COLUMN_KEY + "," + COLUMN_TYPE + "," + COLUMN_VALUE + ") " +
                    "VALUES(?,?,?)";
            Log.d(TAG, "updateKeys 1, updateSql = " + updateSql);

            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(updateSql);
                for (Map.Entry<String, ?> entry : updateKeys.entrySet()) {
                    // The && short-circuits, so an entry that could not be bound is never
                    // executed; executeInsert returns -1 when the insert fails.
                    if (bindStatement(statement, entry) && statement.executeInsert() != -1) {
                        ++affectedRows;
                    }
                }
            } finally {
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (Exception e) {
                        Log.e(TAG, e);
                    }
                }
            }
            allRows = updateKeys.size();
            Log.d(TAG, "updateKeys 2, affectedRows = " + affectedRows + ";allRows = " + allRows);
        }

        return affectedRows;
    }

    /**
     * Deletes each key with one reused statement and sums executeUpdateDelete, so absent keys add
     * 0; deleting [a, x] where only a exists returns 1.
     */
    private int deleteKeys(SQLiteDatabase db, String tableName, List<String> deleteKeys) {
        int affectedRows = 0;
        int allRows = 0;
        if (deleteKeys != null && deleteKeys.size() > 0) {
            final String deleteSql = "DELETE FROM '" + tableName + "' WHERE " +
                    COLUMN_KEY + "=?";
            Log.d(TAG, "deleteKeys 1, deleteSql = " + deleteSql);

            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(deleteSql);
                for (String deleteKey : deleteKeys) {
                    statement.bindString(1, deleteKey);
                    affectedRows += statement.executeUpdateDelete();
                }
            } finally {
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (Exception e) {
                        Log.e(TAG, e);
                    }
                }
            }
            allRows = deleteKeys.size();
            Log.d(TAG, "deleteKeys 2, affectedRows = " + affectedRows + ";allRows = " + allRows);
        }

        return affectedRows;
    }

    /**
     * Removes every row but keeps the table; does nothing when clearTable is false.
     */
    private void clearTable(String tableName, boolean clearTable) {
        if (clearTable) {
            Log.d(TAG, "clearTable tableName = " + tableName);

            final String clearTableSql = "DELETE FROM '" + tableName + "'";
            SQLiteDatabase db = getReadableDatabase();
            db.execSQL(clearTableSql);
        }
    }

    // Type codes: 0 String, 1 Integer, 2 Long, 3 Float, 4 Double, 5 Boolean, 6 Collection, 7 byte[]
    private boolean bindStatement(SQLiteStatement statement, Map.Entry<String, ?> entry) {
        // Binds the type code at position 2 and the value at 3, and binds the key at 1 only when
        // the value's type is supported. Any other type, a null value included, returns false so
        // the caller skips the entry. For example, Boolean true binds type 5 and value 1, and a
        // Float is widened to double for storage.
        boolean ret = true;
        Object value = entry.getValue();
        if (value instanceof String) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 0);
            statement.bindString(COLUMN_VALUE_STATEMENT_INDEX, (String)value);
        } else if (value instanceof Integer) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 1);
            statement.bindLong(COLUMN_VALUE_STATEMENT_INDEX, (int)value);
        } else if (value instanceof Long) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 2);
            statement.bindLong(COLUMN_VALUE_STATEMENT_INDEX, (long)value);
        } else if (value instanceof Float) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 3);
            statement.bindDouble(COLUMN_VALUE_STATEMENT_INDEX, (float)value);
        } else if (value instanceof Double) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 4);
            statement.bindDouble(COLUMN_VALUE_STATEMENT_INDEX, (double)value);
        } else if (value instanceof Boolean) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 5);
            statement.bindLong(COLUMN_VALUE_STATEMENT_INDEX, (boolean)value ? 1 : 0);
        } else if (value instanceof Collection) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 6);
            statement.bindString(COLUMN_VALUE_STATEMENT_INDEX,
                    PrefsHelper.convertCollectionToString((Collection)value));
        } else if (value instanceof byte[]) {
            statement.bindLong(COLUMN_TYPE_STATEMENT_INDEX, 7);
            statement.bindBlob(COLUMN_VALUE_STATEMENT_INDEX, (byte[])value);
        } else {
            ret = false;
        }

        if (ret) {
            statement.bindString(COLUMN_KEY_STATEMENT_INDEX, entry.getKey());
        }

        return ret;
    }

    /**
     * Passes rows to the callback in cursor order and stops as soon as isValid(callId) is false or
     * onSingleRowLoaded returns false. The count covers only accepted rows, so accepting two rows
     * and rejecting the third returns 2.
     */
    private int traverseCursor(OnePrefs.IReadRowCallBack callBack, Cursor cursor, int callId) {
        int callBackSize = 0;
        while (cursor.moveToNext()) {
            if (!callBack.isValid(callId)
                    || !callBack.onSingleRowLoaded(callId,
                    cursor.getString(COLUMN_KEY_INDEX),
                    getValueFromCursor(cursor))) {
                break;
            }

            ++callBackSize;
        }

        return callBackSize;
    }

    /**
     * Reverses bindStatement by switching on the stored type code; an unknown code yields null.
     */
    private Object getValueFromCursor(Cursor cursor) {
        Object value;
        int type = cursor.getInt(COLUMN_TYPE_INDEX);
        switch (type) {
            case 1: // Integer
                value = cursor.getInt(COLUMN_VALUE_INDEX);
                break;
            case 2: // Long
                value = cursor.getLong(COLUMN_VALUE_INDEX);
                break;
            case 3: // Float
                value = cursor.getFloat(COLUMN_VALUE_INDEX);
                break;
            case 4: // Double
                value = cursor.getDouble(COLUMN_VALUE_INDEX);
                break;
            case 5: // Boolean
                int boolValue = cursor.getInt(COLUMN_VALUE_INDEX);
                // Only a stored 1 reads as true; bindStatement writes either 1 or 0.
                value = boolValue == 1;
                break;
            case 0: // String
                value = cursor.getString(COLUMN_VALUE_INDEX);
                break;
            case 6: // Set
                String setValue = cursor.getString(COLUMN_VALUE_INDEX);
                // Type 6 always comes back as a set from PrefsHelper.convertStringToSet, whatever
                // Collection type was written.
                value = PrefsHelper.convertStringToSet(setValue);
                break;
            case 7: // byte[]
                value = cursor.getBlob(COLUMN_VALUE_INDEX);
                break;
            default:
                value = null;
                break;
        }

        return value;
    }
}
