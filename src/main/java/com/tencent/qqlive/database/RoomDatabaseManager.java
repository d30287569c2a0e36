package com.tencent.qqlive.database;

import android.annotation.SuppressLint;
import android.arch.core.executor.ArchTaskExecutor;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.tencent.qqlive.database.utils.RoomHookUtil;

import java.util.HashMap;
import java.util.Map;

public class RoomDatabaseManager {

    private static final String TAG = "RoomDatabaseManager";
    /**
     * volatile is needed for the double-checked lock in getInstance to publish a fully built
     * instance.
     */
    private static volatile RoomDatabaseManager roomDatabaseManager;
    private Map<String, CommonDataBase> dataBaseCache;

    /**
     * Replacing the ArchTaskExecutor delegate is process-wide and happens only once, when the
     * first instance is built.
     */
    @SuppressLint("RestrictedApi")
    private RoomDatabaseManager() {
        //使用自己的task executor 支持异常捕获
        ArchTaskExecutor.getInstance().setDelegate(new ExceptionCaughtIOThreadExecutor());
        dataBaseCache = new HashMap<>();
    }

    public static RoomDatabaseManager getInstance() {
        if (roomDatabaseManager == null) {
            synchronized (RoomDatabaseManager.class) {
                if (roomDatabaseManager == null) {
                    roomDatabaseManager = new RoomDatabaseManager();
                }
            }
        }
        return roomDatabaseManager;
    }

    /**
     * get database that already exist,do not create new one
     * @param dbName database name
     * @param <T>
     * @return null is not exist.
     */
    public <T extends CommonDataBase> T getCacheDatabase(String dbName) {
        // Never creates or reopens; a closed database stays cached until getDatabase sees it.
        synchronized (this) {
            return (T) dataBaseCache.get(dbName);
        }
    }


    /**
     * get database.does not exist will create new one.
     * @param context context
     * @param creator dataBase creator
     * @param dbName database name
     * @param <T>
     * @return never null, throws SQLiteException if creation failed
     */
    public <T extends CommonDataBase> T getDatabase(Context context, DatabaseCreator creator, String dbName) {
        // Locking on the instance serialises lookup and creation, so one dbName never gets two
        // databases.
        synchronized (this) {
            CommonDataBase dataBase = dataBaseCache.get(dbName);
            // A closed database is dropped so a new one is created below.
            if (dataBase != null && !dataBase.isOpen()) {
                //database is 非打开状态
                dataBaseCache.remove(dbName);
                dataBase = null;
            }

            // On a cache hit the creator is not called, so a different creator for the same name
            // is ignored.
            if (dataBase != null) {
                return (T) dataBase;
            }

            dataBase = creator.createDatabase(context, dbName);

            if (dataBase == null) {
                throw new SQLiteException("create database error,dbName:" + dbName);
            }

            // Cached before hookMigration runs; if the hook throws, the database stays cached.
            dataBaseCache.put(dbName, dataBase);
            RoomHookUtil.hookMigration(dataBase);
            return (T) dataBase;
        }
    }
}
