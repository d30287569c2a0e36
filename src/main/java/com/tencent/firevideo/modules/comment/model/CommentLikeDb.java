/*
 * Keeps lists of feed ids in a SQLite database named "comment_like", with one table per `dataKey`.
 * The lazy singleton `getInstance` wraps a single open helper whose create and upgrade callbacks
 * do nothing. Instead, every read or write first runs `CREATE TABLE IF NOT EXISTS` for that key's
 * table. Each public call opens the database, runs one statement and closes the database again.
 * Open failures are logged, not thrown: reads then return an empty list and writes do nothing.
 */
package com.tencent.firevideo.modules.comment.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentLikeDb {
    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first `getInstance` call, so the database helper
         * is built lazily and only once.
         */
        private static final CommentLikeDb INSTANCE = new CommentLikeDb();
    }

    public static CommentLikeDb getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CommentLikeOpenHelper dbHelper;

    private CommentLikeDb() {
        dbHelper = new CommentLikeOpenHelper();
    }

    @NonNull
    public List<String> getFeedIds(String dataKey) {
        // 如果dataKey为空，则直接返回空集合
        if (TextUtils.isEmpty(dataKey)) {
            // An empty or null key returns an immutable empty list without opening the database.
            return Collections.emptyList();
        }
        SQLiteDatabase readableDb = getReadableDb(dataKey);
        if (readableDb == null) {
            return Collections.emptyList();
        }
        List<String> feedIds = new ArrayList<>();
        // Reads every row but keeps only the `feed_id` column. Rows come back as stored, so a feed
        // id inserted twice appears twice.
        Cursor cursor = readableDb.rawQuery("select * from " + tableName(dataKey), null);
        // If the table is empty, `moveToFirst` is false and the list stays empty.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(CommentLikeOpenHelper.FEED_ID);
            do {
                feedIds.add(cursor.getString(columnIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDb.close();
        return feedIds;
    }

    public void insertFeedId(String dataKey, String feedId) {
        // When the database cannot be opened, `getWritableDb` returns null and `ifPresent` skips
        // the insert. No uniqueness check is made, so repeated inserts add duplicate rows.
        NullSafe.ifPresent(getWritableDb(dataKey) , db -> {
            db.execSQL(StringUtils2.format("insert into %s (%s) values (?)",
                    tableName(dataKey), CommentLikeOpenHelper.FEED_ID), new Object[]{feedId});
            db.close();
        });
    }

    public void deleteFeedId(String dataKey, String feedId) {
        NullSafe.ifPresent(getWritableDb(dataKey), db -> {
            // Deletes every row whose `feed_id` equals `feedId`, so duplicates are all removed
            // together.
            db.execSQL(StringUtils2.format("delete from %s where %s = ?",
                    tableName(dataKey), CommentLikeOpenHelper.FEED_ID), new Object[]{feedId});
            db.close();
        });
    }

    /**
     * Any exception from opening the database or creating the table is logged rather than thrown.
     */
    private SQLiteDatabase getWritableDb(String dataKey) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            createTable(dataKey, db);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("CommentLikeDB", e);
        }
        return db;
    }

    /**
     * On any failure the database is closed and null is returned, so `getFeedIds` sees only a
     * usable handle or null.
     */
    private SQLiteDatabase getReadableDb(String dataKey) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            createTable(dataKey, db);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("CommentLikeDB", e);
            if (db != null) {
                db.close();
            }
            db = null;
        }

        return db;
    }

    private void createTable(String dataKey, SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName(dataKey) + "("
                + CommentLikeOpenHelper.FEED_ID + " TEXT)";
        // `IF NOT EXISTS` makes the repeated call before every operation a no-op once the table
        // exists.
        db.execSQL(sql);
    }

    // 表名作为带引号的标识符，避免dataKey中的字符破坏SQL
    private String tableName(String dataKey) {
        // Prefixes "id" and doubles every double-quote character. For example, key `a"b` gives
        // `"ida""b"`, and a null key gives `"idnull"` through `String.valueOf`.
        return "\"id" + String.valueOf(dataKey).replace("\"", "\"\"") + "\"";
    }

    /**
     * Opens version 1 of "comment_like" with the application context. Tables are created per key
     * by `createTable`, not in `onCreate`.
     */
    private class CommentLikeOpenHelper extends SQLiteOpenHelper {
        private static final String FEED_ID = "feed_id";

        CommentLikeOpenHelper() {
            super(FireApplication.getInstance(), "comment_like", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
