/*
 * Concrete Room database for the main store. It builds the SQLite open helper that creates, drops
 * and checks six tables: download records with their per-connection byte ranges, templates,
 * products, stickers and sticker packs. It also registers those tables with an invalidation
 * tracker and hands out DAOs that are created lazily. Room calls createOpenHelper and
 * createInvalidationTracker while it initializes. The helper's delegate then either creates the
 * tables in a new file or checks the schema after migrations, and onOpen wires up the connection
 * before any user callbacks run.
 */
package com.tencent.firevideo.common.base.db.main;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.tencent.firevideo.common.base.db.main.dao.ProductDao;
import com.tencent.firevideo.common.base.db.main.dao.ProductDaoImpl;
import com.tencent.firevideo.common.base.db.main.dao.TemplateInfoDao;
import com.tencent.firevideo.common.base.db.main.dao.TemplateInfoDaoImpl;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDao;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class FireMainDatabase_Impl extends FireMainDatabase {
   /**
    * Holds the TemplateInfoDao returned by templateInfoDao(); volatile so the unlocked null check
    * in the getter sees a fully built instance published by another thread.
    */
   private volatile TemplateInfoDao productDao;

   /**
    * Holds the ProductDao returned by getProductDao(), under the same lazy, double-checked scheme.
    */
   private volatile ProductDao fileDownloadDao;

   /**
    * Cached StickerDao for getStickerDao(), created on first use.
    */
   private volatile StickerDao stickerDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
     // Version 10 is the schema version RoomOpenHelper compares with the file's stored version to
     // decide between creating tables and running migrations; changing any table below requires
     // raising it and providing a matching migration.
     final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(10) {
       @Override
       public void createAllTables(SupportSQLiteDatabase _db) {
         // The id here is a plain INTEGER primary key without AUTOINCREMENT, so the caller
         // supplies it; NOT NULL numeric columns reject null writes.
         _db.execSQL("CREATE TABLE IF NOT EXISTS `filedownloader` (`id` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `status` INTEGER NOT NULL, `sofar` INTEGER NOT NULL, `total` INTEGER NOT NULL, `errMsg` TEXT, `etag` TEXT, `pathAsDirectory` INTEGER NOT NULL, `filename` TEXT, `connectionCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
         // The composite key (id, connectionIndex) lets one download own several rows, one per
         // connectionIndex; inserting the same pair twice violates the key.
         _db.execSQL("CREATE TABLE IF NOT EXISTS `filedownloaderConnection` (`id` INTEGER NOT NULL, `connectionIndex` INTEGER NOT NULL, `startOffset` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, `endOffset` INTEGER NOT NULL, PRIMARY KEY(`id`, `connectionIndex`))");
         _db.execSQL("CREATE TABLE IF NOT EXISTS `template_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT, `templateVersion` TEXT, `templateMD5` TEXT, `downloadUrl` TEXT, `downloadFinished` INTEGER NOT NULL)");
         _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `userId` TEXT, `vid` TEXT, `step` INTEGER NOT NULL, `status` INTEGER NOT NULL, `errorMsg` TEXT, `imgPath` TEXT, `imgUrl` TEXT, `title` TEXT)");
         _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sticker_pack_id` TEXT, `type` INTEGER NOT NULL, `symbol` TEXT, `tips` TEXT, `previewFile` TEXT, `sourceFile` TEXT, `remoteSourceFile` TEXT, `remotePreviewFile` TEXT)");
         // Non-unique index on sticker_pack_id for lookups by pack; validateMigration expects
         // exactly this index name and column, so a migration must create it too.
         _db.execSQL("CREATE  INDEX `index_sticker_sticker_pack_id` ON `sticker` (`sticker_pack_id`)");
         _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_pack` (`id` TEXT NOT NULL, `name` TEXT, `author` TEXT, `authorPageUrl` TEXT, `thumbnail` TEXT, `type` INTEGER NOT NULL, `version` TEXT, `downloadState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
         // room_master_table holds the schema identity hash in a single row with id 42;
         // RoomOpenHelper reads it on open to detect a file whose schema does not match this code.
         _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
         // This string must equal the first hash passed to RoomOpenHelper below; if the two
         // differ, opening an existing file fails its identity check.
         _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0212e7fed15a2b7d9c450ead24efa577\")");
       }

       @Override
       public void dropAllTables(SupportSQLiteDatabase _db) {
         // Used for destructive recreation; room_master_table is left alone, and the sticker index
         // goes away with its table under SQLite's drop rules.
         _db.execSQL("DROP TABLE IF EXISTS `filedownloader`");
         _db.execSQL("DROP TABLE IF EXISTS `filedownloaderConnection`");
         _db.execSQL("DROP TABLE IF EXISTS `template_info`");
         _db.execSQL("DROP TABLE IF EXISTS `product`");
         _db.execSQL("DROP TABLE IF EXISTS `sticker`");
         _db.execSQL("DROP TABLE IF EXISTS `sticker_pack`");
       }

       @Override
       protected void onCreate(SupportSQLiteDatabase _db) {
         // Runs after createAllTables on a brand-new file; mCallbacks is null when no callbacks
         // were registered, so the loop is skipped.
         if (mCallbacks != null) {
           for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
             mCallbacks.get(_i).onCreate(_db);
           }
         }
       }

       @Override
       public void onOpen(SupportSQLiteDatabase _db) {
         // The connection is stored and the invalidation tracker initialized on it before
         // callbacks run, so a callback that queries or observes tables already works against a
         // ready database.
         mDatabase = _db;
         internalInitInvalidationTracker(_db);
         if (mCallbacks != null) {
           for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
             mCallbacks.get(_i).onOpen(_db);
           }
         }
       }

       @Override
       protected void validateMigration(SupportSQLiteDatabase _db) {
         // Runs after migrations: each table's expected shape is built and compared with the real
         // one read by TableInfo.read, and any difference throws with both descriptions. Column
         // arguments are name, type, notNull and primary-key position, so ("id", "INTEGER", true,
         // 1) means NOT NULL and the first key column.
         final HashMap<String, TableInfo.Column> _columnsFiledownloader = new HashMap<String, TableInfo.Column>(11);
         _columnsFiledownloader.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
         _columnsFiledownloader.put("url", new TableInfo.Column("url", "TEXT", false, 0));
         _columnsFiledownloader.put("path", new TableInfo.Column("path", "TEXT", false, 0));
         _columnsFiledownloader.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
         _columnsFiledownloader.put("sofar", new TableInfo.Column("sofar", "INTEGER", true, 0));
         _columnsFiledownloader.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
         _columnsFiledownloader.put("errMsg", new TableInfo.Column("errMsg", "TEXT", false, 0));
         _columnsFiledownloader.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
         _columnsFiledownloader.put("pathAsDirectory", new TableInfo.Column("pathAsDirectory", "INTEGER", true, 0));
         _columnsFiledownloader.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
         _columnsFiledownloader.put("connectionCount", new TableInfo.Column("connectionCount", "INTEGER", true, 0));
         // Empty foreign-key and index sets mean an extra index or foreign key left by a migration
         // also counts as a mismatch.
         final HashSet<TableInfo.ForeignKey> _foreignKeysFiledownloader = new HashSet<TableInfo.ForeignKey>(0);
         final HashSet<TableInfo.Index> _indicesFiledownloader = new HashSet<TableInfo.Index>(0);
         final TableInfo _infoFiledownloader = new TableInfo("filedownloader", _columnsFiledownloader, _foreignKeysFiledownloader, _indicesFiledownloader);
         final TableInfo _existingFiledownloader = TableInfo.read(_db, "filedownloader");
         if (! _infoFiledownloader.equals(_existingFiledownloader)) {
           throw new IllegalStateException("Migration didn't properly handle filedownloader(com.tencent.firevideo.common.base.db.main.table.FileDownloadInfo).\n"
                   + " Expected:\n" + _infoFiledownloader + "\n"
                   + " Found:\n" + _existingFiledownloader);
         }
         final HashMap<String, TableInfo.Column> _columnsFiledownloaderConnection = new HashMap<String, TableInfo.Column>(5);
         _columnsFiledownloaderConnection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
         // Key position 2 mirrors the order in PRIMARY KEY(`id`, `connectionIndex`); reversing the
         // key order in a migration fails this check.
         _columnsFiledownloaderConnection.put("connectionIndex", new TableInfo.Column("connectionIndex", "INTEGER", true, 2));
         _columnsFiledownloaderConnection.put("startOffset", new TableInfo.Column("startOffset", "INTEGER", true, 0));
         _columnsFiledownloaderConnection.put("currentOffset", new TableInfo.Column("currentOffset", "INTEGER", true, 0));
         _columnsFiledownloaderConnection.put("endOffset", new TableInfo.Column("endOffset", "INTEGER", true, 0));
         final HashSet<TableInfo.ForeignKey> _foreignKeysFiledownloaderConnection = new HashSet<TableInfo.ForeignKey>(0);
         final HashSet<TableInfo.Index> _indicesFiledownloaderConnection = new HashSet<TableInfo.Index>(0);
         final TableInfo _infoFiledownloaderConnection = new TableInfo("filedownloaderConnection", _columnsFiledownloaderConnection, _foreignKeysFiledownloaderConnection, _indicesFiledownloaderConnection);
         final TableInfo _existingFiledownloaderConnection = TableInfo.read(_db, "filedownloaderConnection");
         if (! _infoFiledownloaderConnection.equals(_existingFiledownloaderConnection)) {
           throw new IllegalStateException("Migration didn't properly handle filedownloaderConnection(com.tencent.firevideo.common.base.db.main.table.FileDownloadConnectionInfo).\n"
                   + " Expected:\n" + _infoFiledownloaderConnection + "\n"
                   + " Found:\n" + _existingFiledownloaderConnection);
         }
         // Only id and downloadFinished are NOT NULL here; the template strings may be null, and
         // validation checks that nullability as well as the types.
         final HashMap<String, TableInfo.Column> _columnsTemplateInfo = new HashMap<String, TableInfo.Column>(6);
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
           throw new IllegalStateException("Migration didn't properly handle template_info(com.tencent.firevideo.common.base.db.main.table.DbTemplateInfo).\n"
                   + " Expected:\n" + _infoTemplateInfo + "\n"
                   + " Found:\n" + _existingTemplateInfo);
         }
         final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(10);
         // The AUTOINCREMENT keyword is not part of the compared column data; only name, type,
         // nullability and key position are checked.
         _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
         _columnsProduct.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
         _columnsProduct.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
         _columnsProduct.put("vid", new TableInfo.Column("vid", "TEXT", false, 0));
         _columnsProduct.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
         _columnsProduct.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
         _columnsProduct.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0));
         _columnsProduct.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0));
         _columnsProduct.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
         _columnsProduct.put("title", new TableInfo.Column("title", "TEXT", false, 0));
         final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
         final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
         final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
         final TableInfo _existingProduct = TableInfo.read(_db, "product");
         if (! _infoProduct.equals(_existingProduct)) {
           throw new IllegalStateException("Migration didn't properly handle product(com.tencent.firevideo.common.base.db.main.table.DbProduct).\n"
                   + " Expected:\n" + _infoProduct + "\n"
                   + " Found:\n" + _existingProduct);
         }
         final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(9);
         _columnsSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
         _columnsSticker.put("sticker_pack_id", new TableInfo.Column("sticker_pack_id", "TEXT", false, 0));
         _columnsSticker.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
         _columnsSticker.put("symbol", new TableInfo.Column("symbol", "TEXT", false, 0));
         _columnsSticker.put("tips", new TableInfo.Column("tips", "TEXT", false, 0));
         _columnsSticker.put("previewFile", new TableInfo.Column("previewFile", "TEXT", false, 0));
         _columnsSticker.put("sourceFile", new TableInfo.Column("sourceFile", "TEXT", false, 0));
         _columnsSticker.put("remoteSourceFile", new TableInfo.Column("remoteSourceFile", "TEXT", false, 0));
         _columnsSticker.put("remotePreviewFile", new TableInfo.Column("remotePreviewFile", "TEXT", false, 0));
         final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
         // The sticker table is the only one that expects an index, so a migration that rebuilds
         // this table must also recreate index_sticker_sticker_pack_id or validation throws.
         final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(1);
         _indicesSticker.add(new TableInfo.Index("index_sticker_sticker_pack_id", false, Arrays.asList("sticker_pack_id")));
         final TableInfo _infoSticker = new TableInfo("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
         final TableInfo _existingSticker = TableInfo.read(_db, "sticker");
         if (! _infoSticker.equals(_existingSticker)) {
           throw new IllegalStateException("Migration didn't properly handle sticker(com.tencent.firevideo.modules.comment.sticker.model.Sticker).\n"
                   + " Expected:\n" + _infoSticker + "\n"
                   + " Found:\n" + _existingSticker);
         }
         final HashMap<String, TableInfo.Column> _columnsStickerPack = new HashMap<String, TableInfo.Column>(8);
         // Unlike the other tables, this key column is TEXT, so a migration that turns it into an
         // integer key fails here.
         _columnsStickerPack.put("id", new TableInfo.Column("id", "TEXT", true, 1));
         _columnsStickerPack.put("name", new TableInfo.Column("name", "TEXT", false, 0));
         _columnsStickerPack.put("author", new TableInfo.Column("author", "TEXT", false, 0));
         _columnsStickerPack.put("authorPageUrl", new TableInfo.Column("authorPageUrl", "TEXT", false, 0));
         _columnsStickerPack.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
         _columnsStickerPack.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
         _columnsStickerPack.put("version", new TableInfo.Column("version", "TEXT", false, 0));
         _columnsStickerPack.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0));
         final HashSet<TableInfo.ForeignKey> _foreignKeysStickerPack = new HashSet<TableInfo.ForeignKey>(0);
         final HashSet<TableInfo.Index> _indicesStickerPack = new HashSet<TableInfo.Index>(0);
         final TableInfo _infoStickerPack = new TableInfo("sticker_pack", _columnsStickerPack, _foreignKeysStickerPack, _indicesStickerPack);
         final TableInfo _existingStickerPack = TableInfo.read(_db, "sticker_pack");
         if (! _infoStickerPack.equals(_existingStickerPack)) {
           throw new IllegalStateException("Migration didn't properly handle sticker_pack(com.tencent.firevideo.modules.comment.sticker.model.StickerPack).\n"
                   + " Expected:\n" + _infoStickerPack + "\n"
                   + " Found:\n" + _existingStickerPack);
         }
       }
     };
     // The first hash is the expected identity and must match the one written at creation; the
     // second is accepted as an alternative identity when an existing file is checked.
     final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, delegate, "0212e7fed15a2b7d9c450ead24efa577", "15edb5f1d863fb55561bbb42e87766d2");
     // The helper opens the file named by the configuration, with RoomOpenHelper as its callback
     // so that create, upgrade and open events reach the delegate above.
     final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
         .name(configuration.name)
         .callback(_openCallback)
         .build();
     // The factory in the configuration decides which SQLite open-helper implementation backs the
     // database.
     final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
     return _helper;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
     // These names must match the created tables exactly; observers registered for them are
     // notified after writes to those tables.
     return new InvalidationTracker(this, "filedownloader","filedownloaderConnection","template_info","product","sticker","sticker_pack");
   }

   @Override
   public void clearAllTables() {
     // Throws when called on the main thread unless the configuration allows that, since clearing
     // and vacuuming block for a while.
     super.assertNotMainThread();
     final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
     try {
       // All six deletes share one transaction, so a failure part-way through rolls every table
       // back instead of leaving some of them emptied.
       super.beginTransaction();
       _db.execSQL("DELETE FROM `filedownloader`");
       _db.execSQL("DELETE FROM `filedownloaderConnection`");
       _db.execSQL("DELETE FROM `template_info`");
       _db.execSQL("DELETE FROM `product`");
       _db.execSQL("DELETE FROM `sticker`");
       _db.execSQL("DELETE FROM `sticker_pack`");
       super.setTransactionSuccessful();
     } finally {
       super.endTransaction();
       // Runs in finally even after a failed delete; a FULL checkpoint copies write-ahead log
       // pages into the main file before VACUUM, and the returned cursor is closed at once.
       _db.query("PRAGMA wal_checkpoint(FULL)").close();
       // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
       // still open on this connection.
       if (!_db.inTransaction()) {
         _db.execSQL("VACUUM");
       }
     }
   }

   @Override
   public TemplateInfoDao templateInfoDao() {
     // The fast path reads the volatile field without locking once the DAO exists; only the first
     // callers take the lock.
     if (productDao != null) {
       return productDao;
     } else {
       // All three getters lock on the database itself, so first-time creation of different DAOs
       // is serialized, and the second null check stops two threads from each building one.
       synchronized(this) {
         if(productDao == null) {
           productDao = new TemplateInfoDaoImpl(this);
         }
         return productDao;
       }
     }
   }

   @Override
   public ProductDao getProductDao() {
     // Same double-checked pattern; the field named fileDownloadDao holds the ProductDaoImpl built
     // on first call.
     if (fileDownloadDao != null) {
       return fileDownloadDao;
     } else {
       synchronized(this) {
         if(fileDownloadDao == null) {
           fileDownloadDao = new ProductDaoImpl(this);
         }
         return fileDownloadDao;
       }
     }
   }

   @Override
   public StickerDao getStickerDao() {
     // Same double-checked pattern for the sticker DAO, which is built from this database
     // instance.
     if (stickerDao != null) {
       return stickerDao;
     } else {
       synchronized(this) {
         if(stickerDao == null) {
           stickerDao = new StickerDaoImpl(this);
         }
         return stickerDao;
       }
     }
   }
}
