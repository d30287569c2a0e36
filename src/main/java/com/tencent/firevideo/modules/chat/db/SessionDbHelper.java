/*
 * Stores each logged-in user's chat session list in a per-user SQLite file and reads it back as
 * FireSessionInfoRecord objects. One database handle is opened in the constructor, and every
 * public method touches it only while holding lock, so calls from several threads run one at a
 * time. insertSessionList replaces the whole table with a new list and keeps the list order in
 * session_index; querySessionList returns rows in that order. getSessionInfo looks up one row, and
 * setSessionRead clears that row's unread count. If the handle could not be opened, reads return
 * empty or default results and writes do nothing.
 */
package com.tencent.firevideo.modules.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.util.ChatEntityUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;

import java.util.ArrayList;

class SessionDbHelper extends SQLiteOpenHelper {
    /**
     * Owner of the database file; SessionManager compares it with the current login to decide when
     * to reopen.
     */
    public final String userId;

    /**
     * Stays null if opening failed in the constructor. Every method checks it before use except
     * isSessionExist, whose caller has already checked.
     */
    private SQLiteDatabase database = null;
    /**
     * Guards database across all public methods, including close, so a query never overlaps
     * another call on this helper.
     */
    private final Object lock = new Object();

    /**
     * Example: userId "1001" gives the file "1001_chat_data.db". A null or empty id throws, so no
     * helper exists without an owner.
     */
    private static String dbNameFor(String userId) {
        if (TextUtils.isEmpty(userId)) {
            throw new RuntimeException("userId is null");
        }
        return userId + "_chat_data.db";
    }

    public SessionDbHelper(Context context, String userId) {
        // Schema version 3: a file created at version 2 goes through onUpgrade, and a new file
        // goes through onCreate.
        super(context, dbNameFor(userId), null, 3);
        this.userId = userId;

        try {
            synchronized (lock) {
                // Opens the file right away rather than on first use, creating or upgrading it if
                // needed. A failure is logged and leaves database null.
                database = getReadableDatabase();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("ChatDBHandler", e);
        }
    }

    /**
     * Returns false only for a null session. It returns true even when no row matched, the handle
     * is missing or the update threw.
     */
    public boolean setSessionRead(FireSessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return false;
        }
        synchronized (lock) {
            if (database != null) {
                ContentValues valuesSession = new ContentValues();
                // Marks the session read by zeroing its unread count and recording the session's
                // timestamp as the last-read time.
                valuesSession.put("session_new_message_count",
                        0);
                valuesSession.put("session_last_time_stamp", sessionInfo.timestamp);

                try {
                    int resultId = database.update("session_table", valuesSession, "session_id = ?",
                            new String[]{sessionInfo.sessionId});
                    LogUtils.logDebug("ChatDBHandler", "setSessionReadFinish session:"
                            + ChatEntityUtils.toLogString(sessionInfo) + " num:" + resultId);
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("ChatDBHandler", e);
                }
            }
            return true;
        }
    }

    /**
     * Returns null for a null or empty id. Otherwise it always returns a record whose sessionInfo
     * carries the id, filled from the first matching row if one exists and left at defaults if
     * not.
     */
    public FireSessionInfoRecord getSessionInfo(final String firevideoId){
        LogUtils.logDebug("ChatDBHandler", "getFireSessionInfo");
        FireSessionInfoRecord result = new FireSessionInfoRecord();
        if (MiscUtils.isEmpty(firevideoId)) {
            return null;
        }
        synchronized (lock) {
            Cursor cursor = database == null ? null : database.query("session_table", null,
                    "session_id = ?", new String[]{firevideoId}, null, null, null);
            try {
                FireSessionInfo fireSessionInfo = new FireSessionInfo();
                fireSessionInfo.sessionId = firevideoId;
                result.sessionInfo = fireSessionInfo;
                // Only the first row is read. A missing row or a null handle leaves every field
                // except the id at its default.
                if (cursor != null && cursor.moveToNext()) {
                    fireSessionInfo.sessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                    fireSessionInfo.headerUrl = cursor.getString(cursor.getColumnIndex("session_head_url"));
                    fireSessionInfo.sessionName = cursor.getString(cursor.getColumnIndex("session_name"));
                    fireSessionInfo.timestamp = cursor.getLong(cursor.getColumnIndex("session_time"));
                    // first_message_type is declared as text but read as an int. The message is
                    // attached only when its data blob is non-null, so a session stored without
                    // one gets no firstMsg.
                    int type = cursor.getInt(cursor.getColumnIndex("first_message_type"));
                    byte[] data = cursor.getBlob(cursor.getColumnIndex("first_message_data"));
                    if (data != null) {
                        FireMessageData fireMessageData = new FireMessageData();
                        fireMessageData.type = type;
                        fireMessageData.data = data;
                        fireSessionInfo.firstMsg = fireMessageData;
                    }
                    String actionUrl = cursor.getString(cursor.getColumnIndex("actor_action"));
                    // Only the action URL was stored, so the actor is rebuilt as a bare ActorInfo
                    // holding just that URL; an empty URL means no actor.
                    if (!TextUtils.isEmpty(actionUrl)) {
                        ActorInfo actor = new ActorInfo();
                        Action action = new Action();
                        action.url = actionUrl;
                        actor.action = action;
                        fireSessionInfo.actor = actor;
                    }
                    fireSessionInfo.tagUrl = cursor.getString(cursor.getColumnIndex("tag_url"));
                    result.unReadMsgNum = cursor.getLong(cursor.getColumnIndex("session_new_message_count"));
                    result.lastTimeSessionStamp = cursor.getLong(cursor.getColumnIndex("session_last_time_stamp"));
                }
            } catch (Exception e) {
                // A failure after some fields are read returns a partly filled record rather than
                // null.
                LogUtils.logDebug("ChatDBHandler", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Rows come back in session_index order, which insertSessionList sets to each session's
     * position in the list, so the order of the last stored list is kept. A null handle or any
     * error gives an empty list, never null, because addAll runs only after the whole read
     * succeeds.
     */
    public ArrayList<FireSessionInfoRecord> querySessionList() {
        LogUtils.logDebugArgs("ChatDBHandler", "querySessionList");
        ArrayList<FireSessionInfoRecord> result = new ArrayList<>();
        synchronized (lock) {
            if (database != null) {
                Cursor cursor = null;
                try {
                    cursor = database.query("session_table", null, null, null, null,
                            null, "session_index asc");
                    result.addAll(readSessionList(cursor));
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("ChatDBHandler", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return result;
        }
    }

    /**
     * Maps every remaining row to a record using the same column rules as getSessionInfo, plus
     * session_id; the caller closes the cursor.
     */
    private ArrayList<FireSessionInfoRecord> readSessionList(Cursor cursor) {
        ArrayList<FireSessionInfoRecord> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            FireSessionInfoRecord fireSessionInfoRecord = new FireSessionInfoRecord();
            FireSessionInfo fireSessionInfo = new FireSessionInfo();
            fireSessionInfo.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
            fireSessionInfo.sessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
            fireSessionInfo.headerUrl = cursor.getString(cursor.getColumnIndex("session_head_url"));
            fireSessionInfo.sessionName = cursor.getString(cursor.getColumnIndex("session_name"));
            fireSessionInfo.timestamp = cursor.getLong(cursor.getColumnIndex("session_time"));
            int type = cursor.getInt(cursor.getColumnIndex("first_message_type"));
            byte[] data = cursor.getBlob(cursor.getColumnIndex("first_message_data"));
            if (data != null) {
                FireMessageData fireMessageData = new FireMessageData();
                fireMessageData.type = type;
                fireMessageData.data = data;
                fireSessionInfo.firstMsg = fireMessageData;
            }
            String actionUrl = cursor.getString(cursor.getColumnIndex("actor_action"));
            if (!TextUtils.isEmpty(actionUrl)) {
                ActorInfo actor = new ActorInfo();
                Action action = new Action();
                action.url = actionUrl;
                actor.action = action;
                fireSessionInfo.actor = actor;
            }
            fireSessionInfo.tagUrl = cursor.getString(cursor.getColumnIndex("tag_url"));
            fireSessionInfoRecord.sessionInfo = fireSessionInfo;
            // The unread count and the last-read stamp are stored on the record, not on
            // FireSessionInfo.
            fireSessionInfoRecord.unReadMsgNum = cursor.getLong(cursor.getColumnIndex("session_new_message_count"));
            fireSessionInfoRecord.lastTimeSessionStamp = cursor.getLong(cursor.getColumnIndex("session_last_time_stamp"));
            result.add(fireSessionInfoRecord);
        }
        return result;
    }


    /**
     * The caller must hold lock and must already have checked database for null. Returns true when
     * at least one row has this session_id, whatever its type.
     */
    private boolean isSessionExist(FireSessionInfo fireSessionInfo) {
        boolean result = false;
        if (fireSessionInfo == null) {
            return result;
        }
        Cursor cursor = database.query("session_table", null,
                "session_id = ?"
                , new String[]{fireSessionInfo.sessionId}, null, null, null);
        if (cursor != null) {
            result = cursor.getCount() > 0 ? true : false;
            cursor.close();
        }

        LogUtils.logDebug("ChatDBHandler", "isExistSessionId,id= " + fireSessionInfo.sessionId
                + " isExist= " + result);
        return result;
    }

    /**
     * Deletes every session row but leaves message_table untouched; errors are only logged.
     */
    public void clearTable() {
        synchronized (lock) {
            try {
                LogUtils.logDebugArgs("ChatDBHandler", "clearTable");
                if (database != null) {
                    database.execSQL("DELETE FROM session_table;");
                }
            } catch (Exception e) {
                LogUtils.logDebugArgs("ChatDBHandler", StackTraceUtils.getStackTraceString(e));
            }
        }
    }

    /**
     * A null or empty list returns false and keeps the stored sessions. Otherwise the table is
     * cleared first and the list is written in one transaction, and the method returns true only
     * if that transaction commits.
     */
    public boolean insertSessionList(ArrayList<FireSessionInfo> arrayList) {
        LogUtils.logDebugArgs("ChatDBHandler", "insertSessionList");
        if (MiscUtils.isEmpty(arrayList)) {
            LogUtils.logDebug("ChatDBHandler", "insertSessionList list is null");
            return false;
        }
        // The clear runs and commits before the transaction starts, so if the loop then fails, the
        // rollback leaves the table empty rather than restoring the old rows.
        clearTable();

        boolean result = false;
        synchronized (lock) {
            if (database != null) {
                try {
                    database.beginTransaction();
                    int count = arrayList.size();
                    for (int i = 0; i < count; i++) {
                        FireSessionInfo fireSessionInfo = arrayList.get(i);
                        ContentValues valuesSession = new ContentValues();
                        valuesSession.put("session_id", fireSessionInfo.sessionId);
                        valuesSession.put("session_type", fireSessionInfo.sessionType);
                        valuesSession.put("session_head_url", fireSessionInfo.headerUrl);
                        valuesSession.put("session_name", fireSessionInfo.sessionName);
                        valuesSession.put("session_time", fireSessionInfo.timestamp);
                        valuesSession.put("session_new_message_count", fireSessionInfo.newMessageCount);
                        // Position in the incoming list, which querySessionList sorts by.
                        valuesSession.put("session_index", i);

                        if (fireSessionInfo.firstMsg != null) {
                            valuesSession.put("first_message_type", fireSessionInfo.firstMsg.type);
                            valuesSession.put("first_message_data", fireSessionInfo.firstMsg.data);
                        }
                        if (fireSessionInfo.actor != null && fireSessionInfo.actor.action != null) {
                            valuesSession.put("actor_action", fireSessionInfo.actor.action.url);
                        }
                        valuesSession.put("tag_url", fireSessionInfo.tagUrl);

                        // After the clear, a match can only come from an earlier entry of this
                        // same list. Example: [A, B, A] inserts A at index 0 and B at index 1,
                        // then the second A overwrites the first A's row with index 2, so the
                        // query returns B then A.
                        if (isSessionExist(fireSessionInfo)) {
                            int affect = database.update("session_table", valuesSession, "session_id = ?", new String[]{fireSessionInfo.sessionId});
                            LogUtils.logDebug("ChatDBHandler", "insertSessionList update session:"
                                    + ChatEntityUtils.toLogString(fireSessionInfo) + " id:" + affect);
                        } else {
                            // Set on insert only, from the session timestamp; an update keeps the
                            // value stored for the earlier duplicate.
                            valuesSession.put("session_last_time_stamp", fireSessionInfo.timestamp);
                            long rowId = database.insert("session_table", null, valuesSession);
                            LogUtils.logDebug("ChatDBHandler", "insertSessionList insert session: "
                                    + ChatEntityUtils.toLogString(fireSessionInfo) + " id:" + rowId);
                        }
                    }

                    // Without this call, endTransaction rolls back every row written in the loop.
                    database.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("ChatDBHandler", e);
                } finally {
                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                        LogUtils.logErrorThrowable("ChatDBHandler", e);
                    }
                }
            }
            return result;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // New files get the full version 3 layout directly, including the four columns that
        // onUpgrade adds to version 2 files.
        String sessionTable = " create table session_table(_id integer primary key autoincrement,session_id varchar(30),session_type tinyint,session_index tinyint" +
                ",session_head_url text,session_name text,session_time long,session_new_message_count long,session_last_time_stamp long,tag_url text,actor_action text,first_message_type text,first_message_data blob) ";
        String messageTable = " create table message_table(_id integer primary key autoincrement,session_id varchar(30),user_id varchar(30),message_id varchar(30),message_type tinyint,message_data varbinary,message_time double,is_read bit,session_type tinyint default 1) ";

        database.execSQL(sessionTable);
        database.execSQL(messageTable);

        // Unique over session_id and session_type, so inserting an existing pair fails;
        // insertSessionList updates instead when the id already exists.
        String session_idUniqueIndex = "create unique index idx_session_id_type on session_table(session_id, session_type)";
        String message_idUniqueIndex = "create unique index idx_msgid_and_ss_id_type on message_table(session_id, session_type, message_id);";
        String message_sessionIdIndex = "create index idx_msg_ss_id_type on message_table(session_id, session_type);";

        database.execSQL(session_idUniqueIndex);
        database.execSQL(message_idUniqueIndex);
        database.execSQL(message_sessionIdIndex);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a version 2 file is altered here; the added columns are the ones the readers and
        // insertSessionList use beyond that layout.
        if (oldVersion == 2) {
            database.execSQL("alter table session_table add column tag_url text");
            database.execSQL("alter table session_table add column actor_action text");
            database.execSQL("alter table session_table add column first_message_type text");
            database.execSQL("alter table session_table add column first_message_data blob");
        }
    }

    @Override
    public void close() {
        // Closing under lock waits for any running query or insert on this helper to finish first.
        synchronized (lock) {
            try {
                super.close();
            } catch (Exception e) {
                LogUtils.logErrorThrowable("ChatDBHandler",e);
            }
        }
    }
}
