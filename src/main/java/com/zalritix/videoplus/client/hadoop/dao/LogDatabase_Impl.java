/*
 * Defines the Room database that holds five tables (YstLogRoomBean, YstRelationRoomBean,
 * YstRequestRoomBean, YstHistoryBean, YstDeviceIdBean) and hands out one DAO per table. When the
 * open helper first opens a connection, RoomOpenHelper calls the delegate built here: it creates
 * the tables in a new file, drops them on a destructive migration, checks the schema on open, and
 * on open also records the live connection and starts the invalidation tracker. The tracker
 * watches the same five table names, so writes made through the DAOs can notify observers. Each
 * DAO is built lazily on first request and then reused, and every DAO receives this database as
 * its connection source.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the concrete schema, open helper, invalidation tracker and DAO accessors that the
 * LogDatabase type requires.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDatabase_Impl extends LogDatabase {
  // Cached DAO instances, one per table. They are volatile so that a thread taking the unlocked
  // fast path and seeing a non-null value also sees a fully built object.
  private volatile YstDeviceBeanDao _ystDeviceBeanDao;

  private volatile YstHistoryRoomBeanDao _ystHistoryRoomBeanDao;

  private volatile YstLogRoomBeanDao _ystLogRoomBeanDao;

  private volatile YstRelationRoomBeanDao _ystRelationRoomBeanDao;

  private volatile YstRequestRoomBeanDao _ystRequestRoomBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4 is handed to RoomOpenHelper, which compares it with the version stored in
    // the file to decide whether to create, migrate or simply open. The two strings passed after
    // the delegate are identity hashes that it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These CREATE statements must stay identical to the TableInfo built in onValidateSchema.
        // For example, logId and state are NOT NULL here and notNull true there; if the two drift
        // apart, the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YstLogRoomBean` (`logId` TEXT NOT NULL, `curtime` TEXT, `logText` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`logId`))");
        // AUTOINCREMENT ids let a row be inserted with a null id so that SQLite assigns the next
        // value. They also keep SQLite from reusing the id of a row that has been deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YstRelationRoomBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logId` TEXT, `seqid` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YstRequestRoomBean` (`seqid` TEXT NOT NULL, `curtime` TEXT, `deviceid` TEXT, `versionid` TEXT, `platformid` TEXT, `mac` TEXT, `retryseqid` TEXT, `nettype` TEXT, `wifiid` TEXT, `innerip` TEXT, `gatwaymac` TEXT, `contentcount` INTEGER NOT NULL, `contenttext` TEXT, `sendState` INTEGER NOT NULL, PRIMARY KEY(`seqid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YstHistoryBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `historyName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YstDeviceIdBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT)");
        // room_master_table keeps a single fixed-key row holding the identity hash. INSERT OR
        // REPLACE keeps it at one row if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3706baf1e7d9b430d7fac21166b0b6c8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No foreign keys are declared, so the tables can be dropped in any order. The registered
        // callbacks are told about the destructive migration only after all five tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `YstLogRoomBean`");
        _db.execSQL("DROP TABLE IF EXISTS `YstRelationRoomBean`");
        _db.execSQL("DROP TABLE IF EXISTS `YstRequestRoomBean`");
        _db.execSQL("DROP TABLE IF EXISTS `YstHistoryBean`");
        _db.execSQL("DROP TABLE IF EXISTS `YstDeviceIdBean`");
        // mCallbacks is the RoomDatabase callback list. It is null when no callback was
        // registered, which is why every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so that the invalidation tracker and the registered
        // callbacks that follow find an open database through this object.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table, the expected TableInfo is built and compared with what TableInfo.read
        // finds in the file. Tables are checked in a fixed order, and the first mismatch returns a
        // failed result that carries both descriptions, so later tables are not checked. Column
        // arguments are name, SQL type, not-null flag, position in the primary key (0 when the
        // column is not part of it), default value and origin; for example, logId is TEXT, not
        // null, and the first key column.
        final HashMap<String, TableInfo.Column> _columnsYstLogRoomBean = new HashMap<String, TableInfo.Column>(4);
        _columnsYstLogRoomBean.put("logId", new TableInfo.Column("logId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstLogRoomBean.put("curtime", new TableInfo.Column("curtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstLogRoomBean.put("logText", new TableInfo.Column("logText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstLogRoomBean.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYstLogRoomBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYstLogRoomBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYstLogRoomBean = new TableInfo("YstLogRoomBean", _columnsYstLogRoomBean, _foreignKeysYstLogRoomBean, _indicesYstLogRoomBean);
        final TableInfo _existingYstLogRoomBean = TableInfo.read(_db, "YstLogRoomBean");
        // TableInfo equality covers columns, foreign keys and indices, so an added or missing
        // column, a type change or a changed NOT NULL flag all fail here.
        if (! _infoYstLogRoomBean.equals(_existingYstLogRoomBean)) {
          return new RoomOpenHelper.ValidationResult(false, "YstLogRoomBean(com.zalritix.videoplus.client.hadoop.bean.YstLogRoomBean).\n"
                  + " Expected:\n" + _infoYstLogRoomBean + "\n"
                  + " Found:\n" + _existingYstLogRoomBean);
        }
        // Relation rows have their own autoincrement id. Their logId and seqid are nullable text
        // with no foreign keys, so the schema itself does not tie them to the log or request
        // tables.
        final HashMap<String, TableInfo.Column> _columnsYstRelationRoomBean = new HashMap<String, TableInfo.Column>(3);
        _columnsYstRelationRoomBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRelationRoomBean.put("logId", new TableInfo.Column("logId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRelationRoomBean.put("seqid", new TableInfo.Column("seqid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYstRelationRoomBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYstRelationRoomBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYstRelationRoomBean = new TableInfo("YstRelationRoomBean", _columnsYstRelationRoomBean, _foreignKeysYstRelationRoomBean, _indicesYstRelationRoomBean);
        final TableInfo _existingYstRelationRoomBean = TableInfo.read(_db, "YstRelationRoomBean");
        if (! _infoYstRelationRoomBean.equals(_existingYstRelationRoomBean)) {
          return new RoomOpenHelper.ValidationResult(false, "YstRelationRoomBean(com.zalritix.videoplus.client.hadoop.bean.YstRelationRoomBean).\n"
                  + " Expected:\n" + _infoYstRelationRoomBean + "\n"
                  + " Found:\n" + _existingYstRelationRoomBean);
        }
        // Fourteen columns keyed by seqid. Only seqid, contentcount and sendState are declared not
        // null; every other column accepts NULL.
        final HashMap<String, TableInfo.Column> _columnsYstRequestRoomBean = new HashMap<String, TableInfo.Column>(14);
        _columnsYstRequestRoomBean.put("seqid", new TableInfo.Column("seqid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("curtime", new TableInfo.Column("curtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("deviceid", new TableInfo.Column("deviceid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("versionid", new TableInfo.Column("versionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("platformid", new TableInfo.Column("platformid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("retryseqid", new TableInfo.Column("retryseqid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("nettype", new TableInfo.Column("nettype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("wifiid", new TableInfo.Column("wifiid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("innerip", new TableInfo.Column("innerip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("gatwaymac", new TableInfo.Column("gatwaymac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("contentcount", new TableInfo.Column("contentcount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("contenttext", new TableInfo.Column("contenttext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstRequestRoomBean.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYstRequestRoomBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYstRequestRoomBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYstRequestRoomBean = new TableInfo("YstRequestRoomBean", _columnsYstRequestRoomBean, _foreignKeysYstRequestRoomBean, _indicesYstRequestRoomBean);
        final TableInfo _existingYstRequestRoomBean = TableInfo.read(_db, "YstRequestRoomBean");
        if (! _infoYstRequestRoomBean.equals(_existingYstRequestRoomBean)) {
          return new RoomOpenHelper.ValidationResult(false, "YstRequestRoomBean(com.zalritix.videoplus.client.hadoop.bean.YstRequestRoomBean).\n"
                  + " Expected:\n" + _infoYstRequestRoomBean + "\n"
                  + " Found:\n" + _existingYstRequestRoomBean);
        }
        // The history table has an autoincrement id plus two nullable text columns, name and
        // historyName.
        final HashMap<String, TableInfo.Column> _columnsYstHistoryBean = new HashMap<String, TableInfo.Column>(3);
        _columnsYstHistoryBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstHistoryBean.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstHistoryBean.put("historyName", new TableInfo.Column("historyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYstHistoryBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYstHistoryBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYstHistoryBean = new TableInfo("YstHistoryBean", _columnsYstHistoryBean, _foreignKeysYstHistoryBean, _indicesYstHistoryBean);
        final TableInfo _existingYstHistoryBean = TableInfo.read(_db, "YstHistoryBean");
        if (! _infoYstHistoryBean.equals(_existingYstHistoryBean)) {
          return new RoomOpenHelper.ValidationResult(false, "YstHistoryBean(com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean).\n"
                  + " Expected:\n" + _infoYstHistoryBean + "\n"
                  + " Found:\n" + _existingYstHistoryBean);
        }
        // The device table holds an autoincrement id and a nullable deviceId.
        final HashMap<String, TableInfo.Column> _columnsYstDeviceIdBean = new HashMap<String, TableInfo.Column>(2);
        _columnsYstDeviceIdBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYstDeviceIdBean.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYstDeviceIdBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYstDeviceIdBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYstDeviceIdBean = new TableInfo("YstDeviceIdBean", _columnsYstDeviceIdBean, _foreignKeysYstDeviceIdBean, _indicesYstDeviceIdBean);
        final TableInfo _existingYstDeviceIdBean = TableInfo.read(_db, "YstDeviceIdBean");
        if (! _infoYstDeviceIdBean.equals(_existingYstDeviceIdBean)) {
          return new RoomOpenHelper.ValidationResult(false, "YstDeviceIdBean(com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean).\n"
                  + " Expected:\n" + _infoYstDeviceIdBean + "\n"
                  + " Found:\n" + _existingYstDeviceIdBean);
        }
        // Reached only when all five tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3706baf1e7d9b430d7fac21166b0b6c8", "292a694297815e3c57eea8af98c3bcda");
    // The file name comes from the Room configuration. A null name, as Room uses for in-memory
    // builders, gives a database that is not backed by a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper. The RoomOpenHelper callback above then runs
    // create, migrate and validate when a connection is first opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty and the tracker watches only
    // the five listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YstLogRoomBean","YstRelationRoomBean","YstRequestRoomBean","YstHistoryBean","YstDeviceIdBean");
  }

  @Override
  public void clearAllTables() {
    // Bulk clearing must run off the main thread; Room throws here unless main-thread queries were
    // allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so if any of them fails, every table is rolled
      // back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `YstLogRoomBean`");
      _db.execSQL("DELETE FROM `YstRelationRoomBean`");
      _db.execSQL("DELETE FROM `YstRequestRoomBean`");
      _db.execSQL("DELETE FROM `YstHistoryBean`");
      _db.execSQL("DELETE FROM `YstDeviceIdBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes back into the main
      // file. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when the caller already
      // holds an outer one. Otherwise VACUUM rebuilds the file to reclaim the space freed by the
      // deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public YstLogRoomBeanDao logRoomBeanDao() {
    // Double-checked lazy creation: the unlocked read returns a cached DAO quickly. When the field
    // is null, the lock on this database makes sure that only one instance is built, even if two
    // threads arrive together.
    if (_ystLogRoomBeanDao != null) {
      return _ystLogRoomBeanDao;
    } else {
      synchronized(this) {
        if(_ystLogRoomBeanDao == null) {
          _ystLogRoomBeanDao = new YstLogRoomBeanDao_Impl(this);
        }
        return _ystLogRoomBeanDao;
      }
    }
  }

  // Same lazy pattern for the relation table's DAO, guarded by the same lock.
  @Override
  public YstRelationRoomBeanDao relationRoomBeanDao() {
    if (_ystRelationRoomBeanDao != null) {
      return _ystRelationRoomBeanDao;
    } else {
      synchronized(this) {
        if(_ystRelationRoomBeanDao == null) {
          _ystRelationRoomBeanDao = new YstRelationRoomBeanDao_Impl(this);
        }
        return _ystRelationRoomBeanDao;
      }
    }
  }

  // Same lazy pattern for the request table's DAO.
  @Override
  public YstRequestRoomBeanDao requestRoomBeanDao() {
    if (_ystRequestRoomBeanDao != null) {
      return _ystRequestRoomBeanDao;
    } else {
      synchronized(this) {
        if(_ystRequestRoomBeanDao == null) {
          _ystRequestRoomBeanDao = new YstRequestRoomBeanDao_Impl(this);
        }
        return _ystRequestRoomBeanDao;
      }
    }
  }

  // Returns the DAO for YstHistoryBean rows. All accessors lock on this same object, so building
  // one DAO briefly blocks the others.
  @Override
  public YstHistoryRoomBeanDao historyRoomRoomBeanDao() {
    if (_ystHistoryRoomBeanDao != null) {
      return _ystHistoryRoomBeanDao;
    } else {
      synchronized(this) {
        if(_ystHistoryRoomBeanDao == null) {
          _ystHistoryRoomBeanDao = new YstHistoryRoomBeanDao_Impl(this);
        }
        return _ystHistoryRoomBeanDao;
      }
    }
  }

  // Returns the DAO for YstDeviceIdBean rows, created on the first call and reused afterwards.
  @Override
  public YstDeviceBeanDao userDeviceBeanDao() {
    if (_ystDeviceBeanDao != null) {
      return _ystDeviceBeanDao;
    } else {
      synchronized(this) {
        if(_ystDeviceBeanDao == null) {
          _ystDeviceBeanDao = new YstDeviceBeanDao_Impl(this);
        }
        return _ystDeviceBeanDao;
      }
    }
  }
}
