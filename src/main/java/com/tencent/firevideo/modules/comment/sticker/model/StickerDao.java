/*
 * Room data access for stickers and sticker packs: blocking reads and writes, plus LiveData
 * queries that Room re-runs when the tables change. Inserts replace any row with the same primary
 * key, so a pack can be refreshed by inserting it again.
 */
package com.tencent.firevideo.modules.comment.sticker.model;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface StickerDao {
    /**
     * Runs on the calling thread; Room rejects such queries on the main thread unless the database
     * allows it.
     */
    @Query("SELECT * FROM sticker WHERE sticker_pack_id = :stickerPackId")
    List<Sticker> getStickersInPack(String stickerPackId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStickers(Sticker... sticker);

    @Update
    void updateStickers(Sticker... sticker);

    @Delete
    void deleteStickers(Sticker... sticker);

    /**
     * Removes all of a pack's stickers in one statement, using the pack id index.
     */
    @Query("DELETE FROM sticker WHERE sticker_pack_id = :stickerPackId")
    void deleteStickersInPack(String stickerPackId);

    /**
     * Because only one type is selected, rows come out in ascending pack id order.
     */
    @Query("SELECT * FROM sticker_pack WHERE type = :type ORDER BY type, id ASC")
    List<StickerPack> getPacksByType(int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPacks(StickerPack... stickerPack);

    @Update
    void updatePacks(StickerPack... stickerPack);

    @Delete
    void deletePacks(StickerPack... stickerPack);

    @Query("SELECT * FROM sticker_pack WHERE downloadState = :downloadState")
    List<StickerPack> getPacksByDownloadState(int downloadState);

    /**
     * Same rows as getStickersInPack, but delivered asynchronously and delivered again after
     * changes to the sticker table.
     */
    @Query("SELECT * FROM sticker WHERE sticker_pack_id = :stickerPackId")
    LiveData<List<Sticker>> observeStickersInPack(String stickerPackId);

    @Query("SELECT * FROM sticker_pack ORDER BY type, id ASC")
    LiveData<List<StickerPack>> observeAllPacks();
}
