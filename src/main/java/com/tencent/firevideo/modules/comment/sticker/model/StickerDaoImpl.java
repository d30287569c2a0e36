/*
 * Reads and writes stickers and sticker packs in a Room (SQLite) database, using the tables
 * `sticker` and `sticker_pack`. The constructor compiles one adapter per write operation, and
 * these adapters are shared by every later call. Each write method runs its adapter inside a
 * transaction that commits only when no exception escapes. The read methods map cursor rows into
 * new objects, either once per call or inside a ComputableLiveData. That ComputableLiveData
 * registers an invalidation observer on its table and re-runs the same query whenever the table
 * changes.
 */
package com.tencent.firevideo.modules.comment.sticker.model;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StickerDaoImpl implements StickerDao {
    /**
     * Every query on this instance and every transaction it opens go through this database,
     * including the queries run by the LiveData results.
     */
    private final RoomDatabase database;
    /**
     * Both insertion adapters use INSERT OR REPLACE, so a row that conflicts on a key is
     * overwritten instead of causing an error.
     */
    private final EntityInsertionAdapter stickerInsertionAdapter;
    private final EntityInsertionAdapter stickerPackInsertionAdapter;
    /**
     * The deletion and update adapters match rows by `id` only; the other fields of the passed
     * entity affect only the SET part of the updates.
     */
    private final EntityDeletionOrUpdateAdapter stickerDeletionAdapter;
    private final EntityDeletionOrUpdateAdapter stickerPackDeletionAdapter;
    private final EntityDeletionOrUpdateAdapter stickerPackUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter stickerUpdateAdapter;
    /**
     * A reusable compiled statement, taken with acquire and handed back with release in
     * deleteStickersInPack.
     */
    private final SharedSQLiteStatement deleteByStickerPackStatement;

    public StickerDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Writes one sticker row, binding parameters in the column order of the query: 1 id, 2
        // sticker_pack_id, 3 type, 4 symbol, 5 tips, 6 previewFile, 7 sourceFile, 8
        // remoteSourceFile, 9 remotePreviewFile.
        stickerInsertionAdapter = new EntityInsertionAdapter<Sticker>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. For an integer primary key, SQLite then
                // picks a new rowid. A non-zero id such as 7 replaces any existing row with id 7.
                return "INSERT OR REPLACE INTO `sticker`(`id`,`sticker_pack_id`,`type`,`symbol`,`tips`,`previewFile`,`sourceFile`,`remoteSourceFile`,`remotePreviewFile`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Sticker sticker) {
                statement.bindLong(1, sticker.id);
                // Each nullable string is bound with bindNull when it is null, because bindString
                // does not accept null; the column then stores SQL NULL.
                if(sticker.stickerPackId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sticker.stickerPackId);
                }

                // type is a primitive, so it is bound directly with no null check.
                statement.bindLong(3, sticker.type);
                if(sticker.symbol == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sticker.symbol);
                }

                if(sticker.tips == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, sticker.tips);
                }

                if(sticker.previewFile == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, sticker.previewFile);
                }

                if(sticker.sourceFile == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sticker.sourceFile);
                }

                if(sticker.remoteSourceFile == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sticker.remoteSourceFile);
                }

                if(sticker.remotePreviewFile == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, sticker.remotePreviewFile);
                }

            }
        };
        // Pack ids are strings bound as given, with no nullif mapping, so the caller supplies the
        // key. Inserting a pack whose id already exists replaces that row.
        stickerPackInsertionAdapter = new EntityInsertionAdapter<StickerPack>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sticker_pack`(`id`,`name`,`author`,`authorPageUrl`,`thumbnail`,`type`,`version`,`downloadState`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerPack pack) {
                if(pack.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pack.id);
                }

                if(pack.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pack.name);
                }

                if(pack.author == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, pack.author);
                }

                if(pack.authorPageUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, pack.authorPageUrl);
                }

                if(pack.thumbnail == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pack.thumbnail);
                }

                // type and downloadState are primitives bound as longs; the remaining parameters
                // are nullable strings.
                statement.bindLong(6, pack.type);
                if(pack.version == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, pack.version);
                }

                statement.bindLong(8, pack.downloadState);
            }
        };
        // Deletes one sticker row per entity whose id equals sticker.id; an id with no matching
        // row deletes nothing.
        stickerDeletionAdapter = new EntityDeletionOrUpdateAdapter<Sticker>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sticker` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Sticker sticker) {
                statement.bindLong(1, sticker.id);
            }
        };
        // Deletes packs by string id. A null id binds NULL, and because `id = NULL` is never true
        // in SQL, that deletes no row.
        stickerPackDeletionAdapter = new EntityDeletionOrUpdateAdapter<StickerPack>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sticker_pack` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerPack pack) {
                if(pack.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pack.id);
                }

            }
        };
        // Nine parameters: positions 1 to 8 are the SET values and position 9 is the WHERE key.
        // Both position 1 and position 9 come from pack.id, so this update never changes a pack's
        // id. If a constraint fails, OR ABORT raises an error out of the statement.
        stickerPackUpdateAdapter = new EntityDeletionOrUpdateAdapter<StickerPack>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `sticker_pack` SET `id` = ?,`name` = ?,`author` = ?,`authorPageUrl` = ?,`thumbnail` = ?,`type` = ?,`version` = ?,`downloadState` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerPack pack) {
                if(pack.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pack.id);
                }

                if(pack.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pack.name);
                }

                if(pack.author == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, pack.author);
                }

                if(pack.authorPageUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, pack.authorPageUrl);
                }

                if(pack.thumbnail == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pack.thumbnail);
                }

                statement.bindLong(6, pack.type);
                if(pack.version == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, pack.version);
                }

                statement.bindLong(8, pack.downloadState);
                // Position 9 selects the row to update; a pack whose id is not stored matches
                // nothing and is not inserted.
                if(pack.id == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, pack.id);
                }

            }
        };
        // Ten parameters: positions 1 to 9 are the SET values and position 10 is the WHERE key.
        // Both come from sticker.id, so the id itself stays the same.
        stickerUpdateAdapter = new EntityDeletionOrUpdateAdapter<Sticker>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `sticker` SET `id` = ?,`sticker_pack_id` = ?,`type` = ?,`symbol` = ?,`tips` = ?,`previewFile` = ?,`sourceFile` = ?,`remoteSourceFile` = ?,`remotePreviewFile` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Sticker sticker) {
                // Unlike the insert, the id is bound as is with no nullif mapping, so a sticker
                // with id 0 only updates a row whose id is literally 0.
                statement.bindLong(1, sticker.id);
                if(sticker.stickerPackId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sticker.stickerPackId);
                }

                statement.bindLong(3, sticker.type);
                if(sticker.symbol == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sticker.symbol);
                }

                if(sticker.tips == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, sticker.tips);
                }

                if(sticker.previewFile == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, sticker.previewFile);
                }

                if(sticker.sourceFile == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sticker.sourceFile);
                }

                if(sticker.remoteSourceFile == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sticker.remoteSourceFile);
                }

                if(sticker.remotePreviewFile == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, sticker.remotePreviewFile);
                }

                // WHERE key for the update; a sticker id with no stored row leaves the table
                // unchanged.
                statement.bindLong(10, sticker.id);
            }
        };
        // The pack id is bound fresh on each use, because the same compiled statement is reused
        // across calls.
        deleteByStickerPackStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM sticker WHERE sticker_pack_id = ?";
            }
        };
    }

    @Override
    public void insertStickers(Sticker... stickers) {
        // All given stickers are written in one transaction, so a failure on any of them rolls
        // back the ones before it. With no arguments the transaction commits nothing.
        this.database.beginTransaction();

        try {
            this.stickerInsertionAdapter.insert(stickers);
            // Marking success must be the last step in the try block. If insert throws, this line
            // is skipped, and endTransaction in the finally block rolls back instead of
            // committing.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void insertPacks(StickerPack... stickerPacks) {
        // Same transaction pattern as insertStickers: all packs are inserted together or none are.
        this.database.beginTransaction();

        try {
            this.stickerPackInsertionAdapter.insert(stickerPacks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteStickers(Sticker... stickers) {
        // Deletes every given sticker in one transaction; stickers with no stored row are skipped
        // without error.
        this.database.beginTransaction();

        try {
            // handleMultiple binds and runs the delete statement once per entity in the array.
            this.stickerDeletionAdapter.handleMultiple(stickers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deletePacks(StickerPack... stickerPacks) {
        // Deleting a pack removes only the `sticker_pack` row; sticker rows are not touched by
        // this statement, and deleteStickersInPack removes them by pack id.
        this.database.beginTransaction();

        try {
            this.stickerPackDeletionAdapter.handleMultiple(stickerPacks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void updatePacks(StickerPack... stickerPacks) {
        // Updates all given packs in one transaction. An aborting constraint error on one pack
        // rolls back the packs updated before it.
        this.database.beginTransaction();

        try {
            this.stickerPackUpdateAdapter.handleMultiple(stickerPacks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void updateStickers(Sticker... stickers) {
        // Same pattern for stickers: the row is found by sticker.id, and a sticker with no stored
        // row changes nothing.
        this.database.beginTransaction();

        try {
            this.stickerUpdateAdapter.handleMultiple(stickers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteStickersInPack(String stickerPackId) {
        // The statement is acquired before the transaction opens. It is released in the finally
        // block after endTransaction, so it goes back for reuse even if binding or execution
        // throws.
        SupportSQLiteStatement statement = this.deleteByStickerPackStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null pack id binds NULL, and `sticker_pack_id = NULL` matches no row, so nothing
            // is deleted; stickers whose pack id is NULL cannot be removed this way.
            if(stickerPackId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, stickerPackId);
            }

            // The count of deleted rows that executeUpdateDelete returns is discarded.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByStickerPackStatement.release(statement);
        }

    }

    @Override
    public LiveData<List<StickerPack>> observeAllPacks() {
        // The query object lives as long as the returned LiveData and runs again on each
        // recompute, so it is released in finalize and not after the first read. Rows are sorted
        // by type, then by id ascending. Example: packs (type 2, id a), (type 1, id z) and (type
        // 1, id b) come back as (1, b), (1, z), (2, a).
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticker_pack ORDER BY type, id ASC", 0);
        return (new ComputableLiveData<List<StickerPack>>() {
            // The invalidation tracker holds this observer only weakly, so this field keeps it
            // alive for as long as the LiveData object exists.
            private InvalidationTracker.Observer observer;

            protected List<StickerPack> queryStickerPacks() {
                // The observer is created and registered on the first compute only, so later
                // recomputes do not register more observers.
                if(this.observer == null) {
                    this.observer = new InvalidationTracker.Observer(new String[]{"sticker_pack"}) {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to `sticker_pack` calls invalidate on the
                            // ComputableLiveData, which runs compute again and publishes a fresh
                            // list.
                            invalidate();
                        }
                    };
                    StickerDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }

                // The query runs through the database with the same RoomSQLiteQuery each time,
                // because it has no bound parameters to change.
                Cursor cursor = StickerDaoImpl.this.database.query(query);

                List<StickerPack> list;
                try {
                    // Column indexes are looked up once per query, not once per row.
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one
                    // of these columns.
                    int idColumn = cursor.getColumnIndexOrThrow("id");
                    int nameColumn = cursor.getColumnIndexOrThrow("name");
                    int authorColumn = cursor.getColumnIndexOrThrow("author");
                    int authorPageUrlColumn = cursor.getColumnIndexOrThrow("authorPageUrl");
                    int thumbnailColumn = cursor.getColumnIndexOrThrow("thumbnail");
                    int typeColumn = cursor.getColumnIndexOrThrow("type");
                    int versionColumn = cursor.getColumnIndexOrThrow("version");
                    int downloadStateColumn = cursor.getColumnIndexOrThrow("downloadState");
                    // The list is sized from the row count, and each row produces a new
                    // StickerPack, so earlier lists are never modified.
                    list = new ArrayList<>(cursor.getCount());

                    while(cursor.moveToNext()) {
                        StickerPack pack = new StickerPack();
                        pack.id = cursor.getString(idColumn);
                        pack.name = cursor.getString(nameColumn);
                        pack.author = cursor.getString(authorColumn);
                        pack.authorPageUrl = cursor.getString(authorPageUrlColumn);
                        pack.thumbnail = cursor.getString(thumbnailColumn);
                        pack.type = cursor.getInt(typeColumn);
                        pack.version = cursor.getString(versionColumn);
                        pack.downloadState = cursor.getInt(downloadStateColumn);
                        list.add(pack);
                    }
                } finally {
                    // Only the cursor is closed here; the query is kept for the next recompute.
                    cursor.close();
                }

                return list;
            }

            @Override
            protected List<StickerPack> compute() {
                return this.queryStickerPacks();
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back when this object is garbage collected; releasing it
                // sooner would break later recomputes.
                query.release();
            }
        }).getLiveData();
    }

    @Override
    public LiveData<List<Sticker>> observeStickersInPack(String stickerPackId) {
        // The pack id is bound once, so the returned LiveData always follows that one pack. A null
        // id gives an empty list every time, because `sticker_pack_id = NULL` matches nothing.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticker WHERE sticker_pack_id = ?", 1);
        if(stickerPackId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, stickerPackId);
        }

        return (new ComputableLiveData<List<Sticker>>() {
            private InvalidationTracker.Observer observer;

            protected List<Sticker> queryStickers() {
                if(this.observer == null) {
                    // The observer watches the whole `sticker` table. A change to stickers of any
                    // pack, not only this one, re-runs the query.
                    this.observer = new InvalidationTracker.Observer(new String[]{"sticker"}) {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    StickerDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }

                // Each recompute runs the same query with the pack id bound at creation.
                Cursor cursor = StickerDaoImpl.this.database.query(query);

                List<Sticker> list;
                try {
                    // Indexes are resolved once per query; a missing column throws before any row
                    // is read.
                    int idColumn = cursor.getColumnIndexOrThrow("id");
                    int stickerPackIdColumn = cursor.getColumnIndexOrThrow("sticker_pack_id");
                    int typeColumn = cursor.getColumnIndexOrThrow("type");
                    int symbolColumn = cursor.getColumnIndexOrThrow("symbol");
                    int tipsColumn = cursor.getColumnIndexOrThrow("tips");
                    int previewFileColumn = cursor.getColumnIndexOrThrow("previewFile");
                    int sourceFileColumn = cursor.getColumnIndexOrThrow("sourceFile");
                    int remoteSourceFileColumn = cursor.getColumnIndexOrThrow("remoteSourceFile");
                    int remotePreviewFileColumn = cursor.getColumnIndexOrThrow("remotePreviewFile");
                    list = new ArrayList<>(cursor.getCount());

                    while(cursor.moveToNext()) {
                        Sticker sticker = new Sticker();
                        // The id column is read with getInt, so the sticker id is read as a 32-bit
                        // int.
                        sticker.id = cursor.getInt(idColumn);
                        sticker.stickerPackId = cursor.getString(stickerPackIdColumn);
                        sticker.type = cursor.getInt(typeColumn);
                        sticker.symbol = cursor.getString(symbolColumn);
                        sticker.tips = cursor.getString(tipsColumn);
                        sticker.previewFile = cursor.getString(previewFileColumn);
                        sticker.sourceFile = cursor.getString(sourceFileColumn);
                        sticker.remoteSourceFile = cursor.getString(remoteSourceFileColumn);
                        sticker.remotePreviewFile = cursor.getString(remotePreviewFileColumn);
                        list.add(sticker);
                    }
                } finally {
                    // The cursor is closed even if mapping a row throws; the query stays open for
                    // later recomputes.
                    cursor.close();
                }

                return list;
            }

            @Override
            protected List<Sticker> compute() {
                return this.queryStickers();
            }

            @Override
            protected void finalize() {
                // Returns the query to the pool once this LiveData object is collected.
                query.release();
            }
        }).getLiveData();
    }

    @Override
    public List<Sticker> getStickersInPack(String stickerPackId) {
        // Runs once, synchronously on the calling thread, and returns a new list that does not
        // update when the table changes. A null pack id returns an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticker WHERE sticker_pack_id = ?", 1);
        if(stickerPackId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, stickerPackId);
        }

        // The query is released in the finally block together with the cursor, because this result
        // is never recomputed.
        Cursor cursor = this.database.query(query);

        List<Sticker> list;
        try {
            // Uses the same column lookup and row mapping as observeStickersInPack, so both return
            // identical Sticker objects for the same rows.
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int stickerPackIdColumn = cursor.getColumnIndexOrThrow("sticker_pack_id");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int symbolColumn = cursor.getColumnIndexOrThrow("symbol");
            int tipsColumn = cursor.getColumnIndexOrThrow("tips");
            int previewFileColumn = cursor.getColumnIndexOrThrow("previewFile");
            int sourceFileColumn = cursor.getColumnIndexOrThrow("sourceFile");
            int remoteSourceFileColumn = cursor.getColumnIndexOrThrow("remoteSourceFile");
            int remotePreviewFileColumn = cursor.getColumnIndexOrThrow("remotePreviewFile");
            list = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                Sticker sticker = new Sticker();
                // Read with getInt, matching the observed query.
                sticker.id = cursor.getInt(idColumn);
                sticker.stickerPackId = cursor.getString(stickerPackIdColumn);
                sticker.type = cursor.getInt(typeColumn);
                sticker.symbol = cursor.getString(symbolColumn);
                sticker.tips = cursor.getString(tipsColumn);
                sticker.previewFile = cursor.getString(previewFileColumn);
                sticker.sourceFile = cursor.getString(sourceFileColumn);
                sticker.remoteSourceFile = cursor.getString(remoteSourceFileColumn);
                sticker.remotePreviewFile = cursor.getString(remotePreviewFileColumn);
                list.add(sticker);
            }
        } finally {
            cursor.close();
            // The query is released only after the cursor is closed, and both happen even if the
            // mapping throws.
            query.release();
        }

        return list;
    }

    @Override
    public List<StickerPack> getPacksByType(int type) {
        // The WHERE clause fixes type, so ORDER BY type has no effect here and the rows are in
        // effect sorted by id alone. Example: packs of type 3 with ids b and a come back as a, b.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticker_pack WHERE type = ? ORDER BY type, id ASC", 1);
        // The int type is widened to long for binding.
        query.bindLong(1, type);
        Cursor cursor = this.database.query(query);

        List<StickerPack> list;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int authorColumn = cursor.getColumnIndexOrThrow("author");
            int authorPageUrlColumn = cursor.getColumnIndexOrThrow("authorPageUrl");
            int thumbnailColumn = cursor.getColumnIndexOrThrow("thumbnail");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int versionColumn = cursor.getColumnIndexOrThrow("version");
            int downloadStateColumn = cursor.getColumnIndexOrThrow("downloadState");
            // An unmatched type yields an empty list, not null.
            list = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                StickerPack pack = new StickerPack();
                pack.id = cursor.getString(idColumn);
                pack.name = cursor.getString(nameColumn);
                pack.author = cursor.getString(authorColumn);
                pack.authorPageUrl = cursor.getString(authorPageUrlColumn);
                pack.thumbnail = cursor.getString(thumbnailColumn);
                pack.type = cursor.getInt(typeColumn);
                pack.version = cursor.getString(versionColumn);
                pack.downloadState = cursor.getInt(downloadStateColumn);
                list.add(pack);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    @Override
    public List<StickerPack> getPacksByDownloadState(int downloadState) {
        // There is no ORDER BY, so the row order is whatever SQLite returns and may differ between
        // calls.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sticker_pack WHERE downloadState = ?", 1);
        // The int downloadState is widened to long for binding; only packs whose stored value is
        // exactly equal are returned.
        query.bindLong(1, downloadState);
        Cursor cursor = this.database.query(query);

        List<StickerPack> list;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            int authorColumn = cursor.getColumnIndexOrThrow("author");
            int authorPageUrlColumn = cursor.getColumnIndexOrThrow("authorPageUrl");
            int thumbnailColumn = cursor.getColumnIndexOrThrow("thumbnail");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int versionColumn = cursor.getColumnIndexOrThrow("version");
            int downloadStateColumn = cursor.getColumnIndexOrThrow("downloadState");
            // An unmatched state yields an empty, pre-sized list, not null.
            list = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                StickerPack pack = new StickerPack();
                // Each row is copied into a new StickerPack, using the same field mapping as
                // observeAllPacks and getPacksByType.
                pack.id = cursor.getString(idColumn);
                pack.name = cursor.getString(nameColumn);
                pack.author = cursor.getString(authorColumn);
                pack.authorPageUrl = cursor.getString(authorPageUrlColumn);
                pack.thumbnail = cursor.getString(thumbnailColumn);
                pack.type = cursor.getInt(typeColumn);
                pack.version = cursor.getString(versionColumn);
                pack.downloadState = cursor.getInt(downloadStateColumn);
                list.add(pack);
            }
        } finally {
            cursor.close();
            // The cursor and the pooled query are both released, even when a column lookup throws.
            query.release();
        }

        return list;
    }
}
