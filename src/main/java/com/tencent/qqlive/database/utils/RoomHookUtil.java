/*
 * Reaches into Room's open-helper chain by reflection: the helper's mDelegate, then that object's
 * mCallback (a RoomOpenHelper), then either its mConfiguration or its own mDelegate, the generated
 * RoomOpenHelper.Delegate. hookMigration swaps the configuration's migrationContainer for a
 * MigrationContainerProxy that shares the original mMigrations map. The next three methods call
 * the generated createAllTables, dropAllTables or validateMigration directly on a database the
 * caller passes in. hookDatabaseNewVersion reads the target version from SQLiteOpenHelper. Lookup
 * failures are printed rather than thrown, so callers learn of them only from the log or the -1
 * version.
 */
package com.tencent.qqlive.database.utils;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.RoomOpenHelper;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.database.CommonDataBase;
import com.tencent.qqlive.database.DbLog;
import com.tencent.qqlive.database.migration.MigrationContainerProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Room复杂升级问题，使用反射机制提供Hook的方式，对Room框架的升级功能做自定义的拓展
 */

public class RoomHookUtil {

    private static final String TAG = "RoomHookUtil";

    public static void hookMigration(CommonDataBase existingDatabase){
        SupportSQLiteOpenHelper openHelper = existingDatabase.getOpenHelper();
        try {
            Field delegateFiled = openHelper.getClass().getDeclaredField("mDelegate");
            delegateFiled.setAccessible(true);
            Object mDelegate = delegateFiled.get(openHelper);
            // The same three-step walk, mDelegate then mCallback, is repeated in every method
            // below, so a change to Room's field names must be mirrored in each.
            Field openCallbackFiled = mDelegate.getClass().getDeclaredField("mCallback");
            openCallbackFiled.setAccessible(true);
            Object mCallback = openCallbackFiled.get(mDelegate);
            Field configurationFiled = mCallback.getClass().getDeclaredField("mConfiguration");
            configurationFiled.setAccessible(true);
            DatabaseConfiguration configuration = (DatabaseConfiguration) configurationFiled.get(mCallback);
            if (configuration != null) {
                // Hack访问标识符
                Field containerFiled = configuration.getClass().getDeclaredField("migrationContainer");
                containerFiled.setAccessible(true);
                //判断版本,是否有accessFlags字段
                try{
                    Field filed = Field.class.getDeclaredField("accessFlags");
                    filed.setAccessible(true);
                    int accessFlags = containerFiled.getModifiers() & ~Modifier.FINAL;
                    filed.setInt(containerFiled, accessFlags);
                }catch (NoSuchFieldException exception){
                    DbLog.w(TAG, exception.toString());
                }

                MigrationContainerProxy proxy = new MigrationContainerProxy(openHelper.getDatabaseName());
                // The field is taken from the original container's class but set on the proxy,
                // which Field.set accepts only if the proxy is an instance of that class.
                Field migrationsField = configuration.migrationContainer.getClass().getDeclaredField("mMigrations");
                migrationsField.setAccessible(true);
                // The map reference is moved as-is, so the proxy and the old container hold the
                // same migrations object, and every registered migration stays visible after the
                // swap.
                migrationsField.set(proxy, migrationsField.get(configuration.migrationContainer));
                // Replacing the container only takes effect for migration lookups made after this
                // call, so it must run before Room opens and upgrades the database.
                containerFiled.set(configuration, proxy);
                DbLog.d(TAG, "hook migration successful");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the generated createAllTables on the given database. A failure inside createAllTables
     * reaches the caller; lookup failures are only printed.
     */
    public static void hookCreateAllTables(CommonDataBase existingDatabase, final SupportSQLiteDatabase database) {
        SupportSQLiteOpenHelper openHelper = existingDatabase.getOpenHelper();
        try {
            Field delegateFiled = openHelper.getClass().getDeclaredField("mDelegate");
            delegateFiled.setAccessible(true);
            Object mDelegate = delegateFiled.get(openHelper);

            Field openCallbackFiled = mDelegate.getClass().getDeclaredField("mCallback");
            openCallbackFiled.setAccessible(true);
            RoomOpenHelper mCallback = (RoomOpenHelper)openCallbackFiled.get(mDelegate);

            Field roomDelegateField = mCallback.getClass().getDeclaredField("mDelegate");
            roomDelegateField.setAccessible(true);
            RoomOpenHelper.Delegate mRoomDelegate = (RoomOpenHelper.Delegate) roomDelegateField.get(mCallback);

            // getDeclaredMethod searches only the concrete generated delegate class, which is
            // where Room's generated subclass declares createAllTables.
            Method method = mRoomDelegate.getClass().getDeclaredMethod("createAllTables", SupportSQLiteDatabase.class);
            method.setAccessible(true);
            method.invoke(mRoomDelegate, database);

            DbLog.d(TAG, "hook createAllTables successful");
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the generated dropAllTables on the given database. Failures are handled as in
     * hookCreateAllTables.
     */
    public static void hookDropAllTables(CommonDataBase existingDatabase, final SupportSQLiteDatabase database) {
        SupportSQLiteOpenHelper openHelper = existingDatabase.getOpenHelper();
        try {
            Field delegateFiled = openHelper.getClass().getDeclaredField("mDelegate");
            delegateFiled.setAccessible(true);
            Object mDelegate = delegateFiled.get(openHelper);

            Field openCallbackFiled = mDelegate.getClass().getDeclaredField("mCallback");
            openCallbackFiled.setAccessible(true);
            RoomOpenHelper mCallback = (RoomOpenHelper)openCallbackFiled.get(mDelegate);

            Field roomDelegateField = mCallback.getClass().getDeclaredField("mDelegate");
            roomDelegateField.setAccessible(true);
            RoomOpenHelper.Delegate mRoomDelegate = (RoomOpenHelper.Delegate) roomDelegateField.get(mCallback);

            // Calling this leaves the database without Room's tables; pairing it with
            // hookCreateAllTables rebuilds the schema on the same database.
            Method method = mRoomDelegate.getClass().getDeclaredMethod("dropAllTables", SupportSQLiteDatabase.class);
            method.setAccessible(true);
            method.invoke(mRoomDelegate, database);

            DbLog.d(TAG, "hook dropAllTables successful");
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 版本升级后，新版本的版本校验会失败，导致再次升级，所以需要Hack
     * @param existingDatabase
     * @param database
     * @throws InvocationTargetException
     */
    public static void hookValidateMigration(CommonDataBase existingDatabase, final SupportSQLiteDatabase database)throws InvocationTargetException {
        SupportSQLiteOpenHelper openHelper = existingDatabase.getOpenHelper();
        try {
            Field delegateFiled = openHelper.getClass().getDeclaredField("mDelegate");
            delegateFiled.setAccessible(true);
            Object mDelegate = delegateFiled.get(openHelper);

            Field openCallbackFiled = mDelegate.getClass().getDeclaredField("mCallback");
            openCallbackFiled.setAccessible(true);
            RoomOpenHelper mCallback = (RoomOpenHelper)openCallbackFiled.get(mDelegate);

            Field roomDelegateField = mCallback.getClass().getDeclaredField("mDelegate");
            roomDelegateField.setAccessible(true);
            RoomOpenHelper.Delegate mRoomDelegate = (RoomOpenHelper.Delegate) roomDelegateField.get(mCallback);

            Method method = mRoomDelegate.getClass().getDeclaredMethod("validateMigration", SupportSQLiteDatabase.class);
            method.setAccessible(true);
            // An InvocationTargetException from a failed validation is not caught here and reaches
            // the caller through the throws clause, unlike the lookup errors printed below.
            method.invoke(mRoomDelegate, database);

            DbLog.d(TAG, "hook validateMigration successful");
        }catch (NoSuchMethodException e){
            e.printStackTrace();
        }catch (IllegalAccessException err){
            err.printStackTrace();
        }catch (NoSuchFieldException err){
            err.printStackTrace();
        }
    }

    /**
     * 获取当前数据库版本
     * 数据库还未升级完成时，获取数据库版本时不能依赖于数据库DAO，所以使用反射；
     *
     * @param existingDatabase 数据库
     * @return 返回数据库version，反射失败时返回-1
     */
    public static int hookDatabaseNewVersion(CommonDataBase existingDatabase){
        SupportSQLiteOpenHelper openHelper = existingDatabase.getOpenHelper();

        try {
            // Here mDelegate is itself the SQLiteOpenHelper subclass, so no mCallback step is
            // needed.
            Field openCallbackFiled = openHelper.getClass().getDeclaredField("mDelegate");
            openCallbackFiled.setAccessible(true);
            Object mCallback = openCallbackFiled.get(openHelper);

            //获取父类SQLiteOpenHelper的mNewVersion字段
            Field versionField = SQLiteOpenHelper.class.getDeclaredField("mNewVersion");
            versionField.setAccessible(true);
            // The boxed Integer is unboxed; any reflection or cast failure falls through to -1,
            // which callers must treat as "unknown".
            return (Integer)versionField.get(mCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
}
