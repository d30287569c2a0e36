package com.tencent.firevideo.common.base.db;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.tencent.firevideo.common.base.db.main.FireMainDatabase;
import com.tencent.qqlive.database.RoomDatabaseManager;

/**
 * 主数据库（模板、作品、表情）的入口：经 RoomDatabaseManager 按库名创建并缓存一个实例。
 */
public class DatabaseProvider {
    private static final String MAIN_DB_NAME = "fire_main.db";

    private static final class Holder {
        private static final DatabaseProvider INSTANCE = new DatabaseProvider();
    }

    public static DatabaseProvider getInstance() {
        return Holder.INSTANCE;
    }

    private DatabaseProvider() {
    }

    /**
     * The same open database for every caller; created on first use, and again after it was closed.
     */
    public FireMainDatabase getDatabase(Context context) {
        return RoomDatabaseManager.getInstance().getDatabase(context.getApplicationContext(),
                new com.tencent.qqlive.database.DatabaseCreator() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends com.tencent.qqlive.database.CommonDataBase> T createDatabase(Context ctx, String dbName) {
                        return (T) Room.databaseBuilder(ctx, FireMainDatabase.class, dbName)
                                // The sticker panel reads its pack on the main thread (StickerPanelAdapter.reloadPanels).
                                .allowMainThreadQueries().build();
                    }
                }, MAIN_DB_NAME);
    }
}
