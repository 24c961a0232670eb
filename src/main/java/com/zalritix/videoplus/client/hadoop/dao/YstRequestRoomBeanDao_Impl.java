/*
 * Stores and reads YstRequestRoomBean records in the YstRequestRoomBean SQLite table through Room.
 * The constructor builds three write adapters over the shared database: an insert that replaces
 * clashing rows, a delete matched by seqid, and an update matched by seqid. insert, insertAll,
 * delete, deleteAll and update each wrap one of those adapters in a transaction. The four queries
 * run a SELECT on the same table, map each row's fourteen columns into a new bean, and close the
 * cursor and release the pooled statement in a finally block. Column order in every SQL string
 * must agree with the bind positions and with the bean constructor's argument order.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalritix.videoplus.client.hadoop.bean.YstRequestRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method blocks the calling thread; Room refuses such queries on the main thread unless the
 * database was built to allow them, so callers should run these calls on a worker thread.
 */
public final class YstRequestRoomBeanDao_Impl implements YstRequestRoomBeanDao {
  /**
   * The one database that all three adapters and all four queries run against; it also provides
   * the transactions that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per bean with INSERT OR REPLACE, so a bean that clashes with a stored row on a
   * unique column, such as its key, overwrites that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<YstRequestRoomBean> __insertionAdapterOfYstRequestRoomBean;

  /**
   * Deletes by seqid alone; every other field of the bean passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<YstRequestRoomBean> __deletionAdapterOfYstRequestRoomBean;

  /**
   * Rewrites all fourteen columns of the row whose seqid equals the bean's seqid.
   */
  private final EntityDeletionOrUpdateAdapter<YstRequestRoomBean> __updateAdapterOfYstRequestRoomBean;

  /**
   * The adapters are built once here and kept for every later call, so the write methods create no
   * SQL objects of their own.
   */
  public YstRequestRoomBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYstRequestRoomBean = new EntityInsertionAdapter<YstRequestRoomBean>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes bind positions 1 to 14 used in bind below, so adding or reordering
        // a column means changing both the list and the bind calls.
        return "INSERT OR REPLACE INTO `YstRequestRoomBean` (`seqid`,`curtime`,`deviceid`,`versionid`,`platformid`,`mac`,`retryseqid`,`nettype`,`wifiid`,`innerip`,`gatwaymac`,`contentcount`,`contenttext`,`sendState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstRequestRoomBean value) {
        // A nullable String field binds SQL NULL when it is null, because bindString rejects a
        // null value.
        if (value.seqid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.seqid);
        }
        if (value.curtime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.curtime);
        }
        if (value.deviceid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceid);
        }
        if (value.versionid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.versionid);
        }
        if (value.platformid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.platformid);
        }
        if (value.mac == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mac);
        }
        if (value.retryseqid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.retryseqid);
        }
        // Positions 8 to 11 come from getters rather than direct field reads, and each getter is
        // called twice: once for the null check and once to bind the value.
        if (value.getNettype() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNettype());
        }
        if (value.getWifiid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWifiid());
        }
        if (value.getInnerip() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInnerip());
        }
        if (value.getGatwaymac() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGatwaymac());
        }
        // contentcount is bound with no null check, so this adapter always writes it as a number,
        // never NULL.
        stmt.bindLong(12, value.contentcount);
        if (value.contenttext == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contenttext);
        }
        // sendState is always written as a number, which the sendState filters in getIncludeAll
        // and getUnIncludeAll depend on.
        stmt.bindLong(14, value.sendState);
      }
    };
    this.__deletionAdapterOfYstRequestRoomBean = new EntityDeletionOrUpdateAdapter<YstRequestRoomBean>(__db) {
      @Override
      public String createQuery() {
        // A bean whose seqid is null binds NULL here; "seqid = NULL" is never true, so such a bean
        // deletes nothing.
        return "DELETE FROM `YstRequestRoomBean` WHERE `seqid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstRequestRoomBean value) {
        if (value.seqid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.seqid);
        }
      }
    };
    this.__updateAdapterOfYstRequestRoomBean = new EntityDeletionOrUpdateAdapter<YstRequestRoomBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement; the fifteenth
        // placeholder, in the WHERE clause, takes seqid again.
        return "UPDATE OR ABORT `YstRequestRoomBean` SET `seqid` = ?,`curtime` = ?,`deviceid` = ?,`versionid` = ?,`platformid` = ?,`mac` = ?,`retryseqid` = ?,`nettype` = ?,`wifiid` = ?,`innerip` = ?,`gatwaymac` = ?,`contentcount` = ?,`contenttext` = ?,`sendState` = ? WHERE `seqid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstRequestRoomBean value) {
        if (value.seqid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.seqid);
        }
        if (value.curtime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.curtime);
        }
        if (value.deviceid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceid);
        }
        if (value.versionid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.versionid);
        }
        if (value.platformid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.platformid);
        }
        if (value.mac == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mac);
        }
        if (value.retryseqid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.retryseqid);
        }
        if (value.getNettype() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNettype());
        }
        if (value.getWifiid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWifiid());
        }
        if (value.getInnerip() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInnerip());
        }
        if (value.getGatwaymac() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGatwaymac());
        }
        stmt.bindLong(12, value.contentcount);
        if (value.contenttext == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contenttext);
        }
        stmt.bindLong(14, value.sendState);
        // Position 15 selects the row. Position 1 sets seqid to the same value, so an update never
        // changes a row's key, and a bean whose seqid matches no row changes nothing and raises no
        // error.
        if (value.seqid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.seqid);
        }
      }
    };
  }

  @Override
  public void insert(YstRequestRoomBean t) {
    // Rejects this blocking call when a suspending transaction is in progress, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Even a single insert runs in a transaction, so it nests inside any transaction the caller
    // already holds and commits or rolls back with it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfYstRequestRoomBean.insert(t);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and the finally block rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(YstRequestRoomBean... t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans go into one transaction, so if any row fails, the rows inserted before it in
      // this call are rolled back too; an empty array inserts nothing.
      __insertionAdapterOfYstRequestRoomBean.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YstRequestRoomBean t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but the count is dropped here, so callers
      // cannot tell whether the bean was stored.
      __deletionAdapterOfYstRequestRoomBean.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<YstRequestRoomBean> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean is deleted by its own seqid inside the one transaction; an empty list deletes
      // nothing and still commits.
      __deletionAdapterOfYstRequestRoomBean.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(YstRequestRoomBean... t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure on any bean aborts and rolls back the earlier updates made by this
      // same call.
      __updateAdapterOfYstRequestRoomBean.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YstRequestRoomBean> getAll() {
    // With no WHERE or ORDER BY, this returns every row in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM YstRequestRoomBean";
    // acquire takes a pooled query object sized for zero arguments; the finally block must release
    // it so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop; a missing column throws
      // IllegalArgumentException instead of quietly reading the wrong field.
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfDeviceid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfVersionid = CursorUtil.getColumnIndexOrThrow(_cursor, "versionid");
      final int _cursorIndexOfPlatformid = CursorUtil.getColumnIndexOrThrow(_cursor, "platformid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfRetryseqid = CursorUtil.getColumnIndexOrThrow(_cursor, "retryseqid");
      final int _cursorIndexOfNettype = CursorUtil.getColumnIndexOrThrow(_cursor, "nettype");
      final int _cursorIndexOfWifiid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiid");
      final int _cursorIndexOfInnerip = CursorUtil.getColumnIndexOrThrow(_cursor, "innerip");
      final int _cursorIndexOfGatwaymac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatwaymac");
      final int _cursorIndexOfContentcount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentcount");
      final int _cursorIndexOfContenttext = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttext");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      // The list is presized to the row count, so an empty table gives an empty list, never null.
      final List<YstRequestRoomBean> _result = new ArrayList<YstRequestRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstRequestRoomBean _item;
        final String _tmpSeqid;
        // getString yields null for a NULL column, so a field stored as NULL comes back as null.
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpDeviceid;
        _tmpDeviceid = _cursor.getString(_cursorIndexOfDeviceid);
        final String _tmpVersionid;
        _tmpVersionid = _cursor.getString(_cursorIndexOfVersionid);
        final String _tmpPlatformid;
        _tmpPlatformid = _cursor.getString(_cursorIndexOfPlatformid);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpRetryseqid;
        _tmpRetryseqid = _cursor.getString(_cursorIndexOfRetryseqid);
        final String _tmpNettype;
        _tmpNettype = _cursor.getString(_cursorIndexOfNettype);
        final String _tmpWifiid;
        _tmpWifiid = _cursor.getString(_cursorIndexOfWifiid);
        final String _tmpInnerip;
        _tmpInnerip = _cursor.getString(_cursorIndexOfInnerip);
        final String _tmpGatwaymac;
        _tmpGatwaymac = _cursor.getString(_cursorIndexOfGatwaymac);
        final int _tmpContentcount;
        // A NULL in this column would read as 0, but the insert and update adapters always write a
        // number here.
        _tmpContentcount = _cursor.getInt(_cursorIndexOfContentcount);
        final String _tmpContenttext;
        _tmpContenttext = _cursor.getString(_cursorIndexOfContenttext);
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        // The values are passed in the table's column order, which must match the constructor's
        // parameter order; only the types are checked, so swapping two String columns would
        // compile and silently mix up fields.
        _item = new YstRequestRoomBean(_tmpSeqid,_tmpCurtime,_tmpDeviceid,_tmpVersionid,_tmpPlatformid,_tmpMac,_tmpRetryseqid,_tmpNettype,_tmpWifiid,_tmpInnerip,_tmpGatwaymac,_tmpContentcount,_tmpContenttext,_tmpSendState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls run even when mapping throws, so neither the cursor nor the pooled statement is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstRequestRoomBean> getIncludeAll(int sendState) {
    // Exact match: with rows whose sendState is 0, 1 and 2, passing 1 returns only the row holding
    // 1.
    final String _sql = "SELECT * FROM YstRequestRoomBean WHERE  sendState=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to long for bindLong; index 1 is the single placeholder in the query.
    _statement.bindLong(_argIndex, sendState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfDeviceid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfVersionid = CursorUtil.getColumnIndexOrThrow(_cursor, "versionid");
      final int _cursorIndexOfPlatformid = CursorUtil.getColumnIndexOrThrow(_cursor, "platformid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfRetryseqid = CursorUtil.getColumnIndexOrThrow(_cursor, "retryseqid");
      final int _cursorIndexOfNettype = CursorUtil.getColumnIndexOrThrow(_cursor, "nettype");
      final int _cursorIndexOfWifiid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiid");
      final int _cursorIndexOfInnerip = CursorUtil.getColumnIndexOrThrow(_cursor, "innerip");
      final int _cursorIndexOfGatwaymac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatwaymac");
      final int _cursorIndexOfContentcount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentcount");
      final int _cursorIndexOfContenttext = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttext");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      // Rows are mapped exactly as in getAll, and no match gives an empty list.
      final List<YstRequestRoomBean> _result = new ArrayList<YstRequestRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstRequestRoomBean _item;
        final String _tmpSeqid;
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpDeviceid;
        _tmpDeviceid = _cursor.getString(_cursorIndexOfDeviceid);
        final String _tmpVersionid;
        _tmpVersionid = _cursor.getString(_cursorIndexOfVersionid);
        final String _tmpPlatformid;
        _tmpPlatformid = _cursor.getString(_cursorIndexOfPlatformid);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpRetryseqid;
        _tmpRetryseqid = _cursor.getString(_cursorIndexOfRetryseqid);
        final String _tmpNettype;
        _tmpNettype = _cursor.getString(_cursorIndexOfNettype);
        final String _tmpWifiid;
        _tmpWifiid = _cursor.getString(_cursorIndexOfWifiid);
        final String _tmpInnerip;
        _tmpInnerip = _cursor.getString(_cursorIndexOfInnerip);
        final String _tmpGatwaymac;
        _tmpGatwaymac = _cursor.getString(_cursorIndexOfGatwaymac);
        final int _tmpContentcount;
        _tmpContentcount = _cursor.getInt(_cursorIndexOfContentcount);
        final String _tmpContenttext;
        _tmpContenttext = _cursor.getString(_cursorIndexOfContenttext);
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item = new YstRequestRoomBean(_tmpSeqid,_tmpCurtime,_tmpDeviceid,_tmpVersionid,_tmpPlatformid,_tmpMac,_tmpRetryseqid,_tmpNettype,_tmpWifiid,_tmpInnerip,_tmpGatwaymac,_tmpContentcount,_tmpContenttext,_tmpSendState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstRequestRoomBean> getUnIncludeAll(int sendState) {
    // This is the complement of getIncludeAll: with sendState values 0, 1 and 2 stored, passing 1
    // returns the rows holding 0 and 2. A NULL sendState would match neither query, but the
    // adapters here always write a number.
    final String _sql = "SELECT * FROM YstRequestRoomBean WHERE sendState!=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sendState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfDeviceid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfVersionid = CursorUtil.getColumnIndexOrThrow(_cursor, "versionid");
      final int _cursorIndexOfPlatformid = CursorUtil.getColumnIndexOrThrow(_cursor, "platformid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfRetryseqid = CursorUtil.getColumnIndexOrThrow(_cursor, "retryseqid");
      final int _cursorIndexOfNettype = CursorUtil.getColumnIndexOrThrow(_cursor, "nettype");
      final int _cursorIndexOfWifiid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiid");
      final int _cursorIndexOfInnerip = CursorUtil.getColumnIndexOrThrow(_cursor, "innerip");
      final int _cursorIndexOfGatwaymac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatwaymac");
      final int _cursorIndexOfContentcount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentcount");
      final int _cursorIndexOfContenttext = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttext");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      // Rows are mapped exactly as in getAll; when every row has the given state, the list is
      // empty.
      final List<YstRequestRoomBean> _result = new ArrayList<YstRequestRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstRequestRoomBean _item;
        final String _tmpSeqid;
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpDeviceid;
        _tmpDeviceid = _cursor.getString(_cursorIndexOfDeviceid);
        final String _tmpVersionid;
        _tmpVersionid = _cursor.getString(_cursorIndexOfVersionid);
        final String _tmpPlatformid;
        _tmpPlatformid = _cursor.getString(_cursorIndexOfPlatformid);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpRetryseqid;
        _tmpRetryseqid = _cursor.getString(_cursorIndexOfRetryseqid);
        final String _tmpNettype;
        _tmpNettype = _cursor.getString(_cursorIndexOfNettype);
        final String _tmpWifiid;
        _tmpWifiid = _cursor.getString(_cursorIndexOfWifiid);
        final String _tmpInnerip;
        _tmpInnerip = _cursor.getString(_cursorIndexOfInnerip);
        final String _tmpGatwaymac;
        _tmpGatwaymac = _cursor.getString(_cursorIndexOfGatwaymac);
        final int _tmpContentcount;
        _tmpContentcount = _cursor.getInt(_cursorIndexOfContentcount);
        final String _tmpContenttext;
        _tmpContenttext = _cursor.getString(_cursorIndexOfContenttext);
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item = new YstRequestRoomBean(_tmpSeqid,_tmpCurtime,_tmpDeviceid,_tmpVersionid,_tmpPlatformid,_tmpMac,_tmpRetryseqid,_tmpNettype,_tmpWifiid,_tmpInnerip,_tmpGatwaymac,_tmpContentcount,_tmpContenttext,_tmpSendState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the first row the query yields, or null when there is none. With no ORDER BY,
   * which matching row comes first is not defined. A null argument gives "seqid = NULL", which is
   * never true, so the result is null.
   */
  @Override
  public YstRequestRoomBean getIncludeSeqid(String seqid) {
    final String _sql = "SELECT * FROM YstRequestRoomBean WHERE seqid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null seqid has to go through bindNull, because bindString rejects a null value.
    if (seqid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seqid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfDeviceid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
      final int _cursorIndexOfVersionid = CursorUtil.getColumnIndexOrThrow(_cursor, "versionid");
      final int _cursorIndexOfPlatformid = CursorUtil.getColumnIndexOrThrow(_cursor, "platformid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfRetryseqid = CursorUtil.getColumnIndexOrThrow(_cursor, "retryseqid");
      final int _cursorIndexOfNettype = CursorUtil.getColumnIndexOrThrow(_cursor, "nettype");
      final int _cursorIndexOfWifiid = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiid");
      final int _cursorIndexOfInnerip = CursorUtil.getColumnIndexOrThrow(_cursor, "innerip");
      final int _cursorIndexOfGatwaymac = CursorUtil.getColumnIndexOrThrow(_cursor, "gatwaymac");
      final int _cursorIndexOfContentcount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentcount");
      final int _cursorIndexOfContenttext = CursorUtil.getColumnIndexOrThrow(_cursor, "contenttext");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      final YstRequestRoomBean _result;
      // moveToFirst is false on an empty cursor, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        final String _tmpSeqid;
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpDeviceid;
        _tmpDeviceid = _cursor.getString(_cursorIndexOfDeviceid);
        final String _tmpVersionid;
        _tmpVersionid = _cursor.getString(_cursorIndexOfVersionid);
        final String _tmpPlatformid;
        _tmpPlatformid = _cursor.getString(_cursorIndexOfPlatformid);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpRetryseqid;
        _tmpRetryseqid = _cursor.getString(_cursorIndexOfRetryseqid);
        final String _tmpNettype;
        _tmpNettype = _cursor.getString(_cursorIndexOfNettype);
        final String _tmpWifiid;
        _tmpWifiid = _cursor.getString(_cursorIndexOfWifiid);
        final String _tmpInnerip;
        _tmpInnerip = _cursor.getString(_cursorIndexOfInnerip);
        final String _tmpGatwaymac;
        _tmpGatwaymac = _cursor.getString(_cursorIndexOfGatwaymac);
        final int _tmpContentcount;
        _tmpContentcount = _cursor.getInt(_cursorIndexOfContentcount);
        final String _tmpContenttext;
        _tmpContenttext = _cursor.getString(_cursorIndexOfContenttext);
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _result = new YstRequestRoomBean(_tmpSeqid,_tmpCurtime,_tmpDeviceid,_tmpVersionid,_tmpPlatformid,_tmpMac,_tmpRetryseqid,_tmpNettype,_tmpWifiid,_tmpInnerip,_tmpGatwaymac,_tmpContentcount,_tmpContenttext,_tmpSendState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
