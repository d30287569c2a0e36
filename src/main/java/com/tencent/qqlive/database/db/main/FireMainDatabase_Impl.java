/*
 * Implements FireMainDatabase on Room's open-helper machinery for schema version 2, with four
 * tables: filedownloader, filedownloaderConnection, template_info and product. createOpenHelper
 * sets up a RoomOpenHelper delegate that creates, drops and validates those tables, and that
 * passes create and open events on to registered callbacks. createInvalidationTracker names the
 * same four tables so that observers hear about writes to them. Each DAO getter builds its
 * implementation on first use, then keeps returning that same instance, which is bound to this
 * database object.
 */
package com.tencent.qqlive.database.db.main;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.tencent.qqlive.database.db.main.dao.ConnectionDao;
import com.tencent.qqlive.database.db.main.dao.ConnectionDaoImpl;
import com.tencent.qqlive.database.db.main.dao.FileDownloadDao;
import com.tencent.qqlive.database.db.main.dao.FileDownloadDaoImpl;
import com.tencent.qqlive.database.db.main.dao.ProductDao;
import com.tencent.qqlive.database.db.main.dao.ProductDaoImpl;
import com.tencent.qqlive.database.db.main.dao.TemplateDao;
import com.tencent.qqlive.database.db.main.dao.TemplateDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Table names must stay in step across createAllTables, dropAllTables, validateMigration and
 * createInvalidationTracker, so adding a table means editing all four places as well as the DAO
 * getters.
 */
public class FireMainDatabase_Impl extends FireMainDatabase {
    /**
     * Each DAO field starts null and is written at most once, under the lock on this object;
     * volatile lets the getter's unlocked read see a fully built DAO.
     */
    private volatile FileDownloadDao _fileDownloadDao;

    private volatile TemplateDao _templateDao;

    private volatile ConnectionDao _connectionDao;

    private volatile ProductDao _productDao;

    /**
     * Builds the platform open helper: the RoomOpenHelper delegate below holds the schema logic,
     * and the factory taken from the configuration creates the real helper, which receives that
     * delegate as its callback.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 is the schema version, and the two hash strings after the delegate are the
        // expected identity hash and a legacy hash. The first string is also written into
        // room_master_table by createAllTables, so any schema change needs a new version, new
        // hashes and a migration.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps this from failing when it runs against a file that already
                // holds some of these tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filedownloader` (`id` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `status` INTEGER NOT NULL, `sofar` INTEGER NOT NULL, `total` INTEGER NOT NULL, `errMsg` TEXT, `etag` TEXT, `pathAsDirectory` INTEGER NOT NULL, `filename` TEXT, `connectionCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Composite key: a download split over three connections is stored as three rows
                // that share one id, each with a distinct connectionIndex and its own start,
                // current and end offsets.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filedownloaderConnection` (`id` INTEGER NOT NULL, `connectionIndex` INTEGER NOT NULL, `startOffset` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, `endOffset` INTEGER NOT NULL, PRIMARY KEY(`id`, `connectionIndex`))");
                // AUTOINCREMENT makes SQLite hand out ever-increasing ids for template_info and
                // product, never reusing the id of a deleted row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `template_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT, `templateVersion` TEXT, `templateMD5` TEXT, `downloadUrl` TEXT, `downloadFinished` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `userId` TEXT, `vid` TEXT, `step` INTEGER NOT NULL, `status` INTEGER NOT NULL, `errorMsg` TEXT)");
                // room_master_table holds a single row with id 42, and INSERT OR REPLACE
                // overwrites it, so recreating the tables still leaves exactly one stored identity
                // hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2b14ef6c2083f3c99af4c5bf5ec3c741\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the four entity tables, not room_master_table; Room calls this when
                // it rebuilds the schema instead of migrating, and createAllTables then rewrites
                // the hash row.
                _db.execSQL("DROP TABLE IF EXISTS `filedownloader`");
                _db.execSQL("DROP TABLE IF EXISTS `filedownloaderConnection`");
                _db.execSQL("DROP TABLE IF EXISTS `template_info`");
                _db.execSQL("DROP TABLE IF EXISTS `product`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were supplied, hence the check; the
                // callbacks run in list order once the tables exist.
                if (FireMainDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = FireMainDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        FireMainDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned first, so the database is usable both during invalidation
                // tracker setup and in each onOpen callback that follows.
                FireMainDatabase_Impl.this.mDatabase = _db;
                FireMainDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (FireMainDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = FireMainDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        FireMainDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Runs after migrations: for each table it builds the expected columns, reads the
                // live schema with TableInfo.read and throws IllegalStateException on any
                // difference. A migration that leaves a wrong column therefore fails at open time
                // rather than in later queries. Each map's capacity equals its column count, 11
                // here.
                final HashMap<String, TableInfo.Column> _columnsFileDownloader = new HashMap<String, TableInfo.Column>(11);
                // Column arguments are name, SQL type, not-null flag and primary key position,
                // where 0 means the column is not part of the key.
                _columnsFileDownloader.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFileDownloader.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsFileDownloader.put("path", new TableInfo.Column("path", "TEXT", false, 0));
                _columnsFileDownloader.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsFileDownloader.put("sofar", new TableInfo.Column("sofar", "INTEGER", true, 0));
                _columnsFileDownloader.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                _columnsFileDownloader.put("errMsg", new TableInfo.Column("errMsg", "TEXT", false, 0));
                _columnsFileDownloader.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
                _columnsFileDownloader.put("pathAsDirectory", new TableInfo.Column("pathAsDirectory", "INTEGER", true, 0));
                _columnsFileDownloader.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
                _columnsFileDownloader.put("connectionCount", new TableInfo.Column("connectionCount", "INTEGER", true, 0));
                // Both sets are empty because none of the expected tables declares foreign keys or
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileDownloader = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileDownloader = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileDownloader = new TableInfo("filedownloader", _columnsFileDownloader, _foreignKeysFileDownloader, _indicesFileDownloader);
                final TableInfo _existingFileDownloader = TableInfo.read(_db, "filedownloader");
                if (! _infoFileDownloader.equals(_existingFileDownloader)) {
                    throw new IllegalStateException("Migration didn't properly handle filedownloader(com.tencent.qqlive.database.db.main.table.FileDownloadInfo).\n"
                            + " Expected:\n" + _infoFileDownloader + "\n"
                            + " Found:\n" + _existingFileDownloader);
                }
                final HashMap<String, TableInfo.Column> _columnsFileDownloaderConnection = new HashMap<String, TableInfo.Column>(5);
                // Key positions 1 and 2 mirror PRIMARY KEY(`id`, `connectionIndex`) in
                // createAllTables, so the two must change together.
                _columnsFileDownloaderConnection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFileDownloaderConnection.put("connectionIndex", new TableInfo.Column("connectionIndex", "INTEGER", true, 2));
                _columnsFileDownloaderConnection.put("startOffset", new TableInfo.Column("startOffset", "INTEGER", true, 0));
                _columnsFileDownloaderConnection.put("currentOffset", new TableInfo.Column("currentOffset", "INTEGER", true, 0));
                _columnsFileDownloaderConnection.put("endOffset", new TableInfo.Column("endOffset", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileDownloaderConnection = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileDownloaderConnection = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileDownloaderConnection = new TableInfo("filedownloaderConnection", _columnsFileDownloaderConnection, _foreignKeysFileDownloaderConnection, _indicesFileDownloaderConnection);
                final TableInfo _existingFileDownloaderConnection = TableInfo.read(_db, "filedownloaderConnection");
                if (! _infoFileDownloaderConnection.equals(_existingFileDownloaderConnection)) {
                    throw new IllegalStateException("Migration didn't properly handle filedownloaderConnection(com.tencent.qqlive.database.db.main.table.FileDownloadConnectionInfo).\n"
                            + " Expected:\n" + _infoFileDownloaderConnection + "\n"
                            + " Found:\n" + _existingFileDownloaderConnection);
                }
                final HashMap<String, TableInfo.Column> _columnsTemplateInfo = new HashMap<String, TableInfo.Column>(6);
                // AUTOINCREMENT does not appear in the expected column: id is described simply as
                // INTEGER, not null, key position 1.
                _columnsTemplateInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTemplateInfo.put("templateId", new TableInfo.Column("templateId", "TEXT", false, 0));
                _columnsTemplateInfo.put("templateVersion", new TableInfo.Column("templateVersion", "TEXT", false, 0));
                _columnsTemplateInfo.put("templateMD5", new TableInfo.Column("templateMD5", "TEXT", false, 0));
                _columnsTemplateInfo.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
                _columnsTemplateInfo.put("downloadFinished", new TableInfo.Column("downloadFinished", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTemplateInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTemplateInfo = new TableInfo("template_info", _columnsTemplateInfo, _foreignKeysTemplateInfo, _indicesTemplateInfo);
                final TableInfo _existingTemplateInfo = TableInfo.read(_db, "template_info");
                if (! _infoTemplateInfo.equals(_existingTemplateInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle template_info(com.tencent.qqlive.database.db.main.table.DbTemplateInfo).\n"
                            + " Expected:\n" + _infoTemplateInfo + "\n"
                            + " Found:\n" + _existingTemplateInfo);
                }
                // product is checked last, and a mismatch in an earlier table throws before this
                // point, so the exception names the first wrong table found.
                final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(7);
                _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProduct.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
                _columnsProduct.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsProduct.put("vid", new TableInfo.Column("vid", "TEXT", false, 0));
                _columnsProduct.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
                _columnsProduct.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsProduct.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
                final TableInfo _existingProduct = TableInfo.read(_db, "product");
                if (! _infoProduct.equals(_existingProduct)) {
                    throw new IllegalStateException("Migration didn't properly handle product(com.tencent.qqlive.database.db.main.table.DbProduct).\n"
                            + " Expected:\n" + _infoProduct + "\n"
                            + " Found:\n" + _existingProduct);
                }
            }
        }, "2b14ef6c2083f3c99af4c5bf5ec3c741", "df05bd3625fd9b1a64778ee75d0a1527");
        // The helper gets the database name from the Room configuration and _openHelper as its
        // callback, so the create, upgrade and open events of the factory's helper reach the
        // delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose changes are tracked; a table left out here would never trigger
        // change notifications.
        return new InvalidationTracker(this, "filedownloader","filedownloaderConnection","template_info","product");
    }

    @Override
    public FileDownloadDao getFileDownloadDao() {
        // Double-checked locking: the fast path returns the cached DAO without locking, and inside
        // the lock a second null check stops two racing threads from each building a
        // FileDownloadDaoImpl. The three getters below follow the same pattern and share the lock
        // on this object.
        if (_fileDownloadDao != null) {
            return _fileDownloadDao;
        } else {
            synchronized(this) {
                if(_fileDownloadDao == null) {
                    _fileDownloadDao = new FileDownloadDaoImpl(this);
                }
                // The return sits inside the lock, so a thread that lost the race receives the
                // instance the winner stored.
                return _fileDownloadDao;
            }
        }
    }

    @Override
    public TemplateDao getTemplateDao() {
        if (_templateDao != null) {
            return _templateDao;
        } else {
            synchronized(this) {
                if(_templateDao == null) {
                    _templateDao = new TemplateDaoImpl(this);
                }
                return _templateDao;
            }
        }
    }

    @Override
    public ConnectionDao getConnectionDao() {
        if (_connectionDao != null) {
            return _connectionDao;
        } else {
            synchronized(this) {
                if(_connectionDao == null) {
                    _connectionDao = new ConnectionDaoImpl(this);
                }
                return _connectionDao;
            }
        }
    }

    @Override
    public ProductDao getProductDao() {
        if (_productDao != null) {
            return _productDao;
        } else {
            synchronized(this) {
                if(_productDao == null) {
                    // Like the others, this DAO is built at most once per database instance;
                    // another database object gets DAOs of its own.
                    _productDao = new ProductDaoImpl(this);
                }
                return _productDao;
            }
        }
    }
}
