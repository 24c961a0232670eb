/*
 * Implements the YstDeviceIdBean data access on top of a RoomDatabase. Writes go through two
 * reusable statement adapters built once in the constructor: one binds id and deviceId into an
 * INSERT OR REPLACE, and the other binds only id into a DELETE. Each write runs in its own
 * transaction, and both queries map cursor rows into new YstDeviceIdBean objects in the same way.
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

import com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YstDeviceBeanDao_Impl implements YstDeviceBeanDao {
  // The database that the adapters and queries all run against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<YstDeviceIdBean> __insertionAdapterOfYstDeviceIdBean;

  private final EntityDeletionOrUpdateAdapter<YstDeviceIdBean> __deletionAdapterOfYstDeviceIdBean;

  public YstDeviceBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYstDeviceIdBean = new EntityInsertionAdapter<YstDeviceIdBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `YstDeviceIdBean` (`id`,`deviceId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstDeviceIdBean value) {
        // A null id is bound as NULL, so SQLite assigns the next autoincrement id. A non-null id
        // replaces any row that already holds it; for example, inserting id 3 twice leaves one row
        // carrying the second deviceId.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
      }
    };
    this.__deletionAdapterOfYstDeviceIdBean = new EntityDeletionOrUpdateAdapter<YstDeviceIdBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `YstDeviceIdBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstDeviceIdBean value) {
        // The delete matches on id only. A bean with a null id binds NULL, and `id = NULL` is
        // never true, so nothing is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  @Override
  public void insert(YstDeviceIdBean device) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception during the insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfYstDeviceIdBean.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<YstDeviceIdBean> device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any row fails, none of the list is
      // kept.
      __insertionAdapterOfYstDeviceIdBean.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YstDeviceIdBean device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfYstDeviceIdBean.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<YstDeviceIdBean> device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean in the list is deleted by its id inside the same transaction.
      __deletionAdapterOfYstDeviceIdBean.handleMultiple(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YstDeviceIdBean> getAll() {
    final String _sql = "SELECT * FROM YstDeviceIdBean";
    // A pooled statement with no arguments. It goes back to the pool in the finally block, right
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      // The list is sized to the row count, so an empty table returns an empty list rather than
      // null.
      final List<YstDeviceIdBean> _result = new ArrayList<YstDeviceIdBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstDeviceIdBean _item;
        final Long _tmpId;
        // id is checked with isNull first because getLong on a NULL cell would not give null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _item = new YstDeviceIdBean(_tmpId,_tmpDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstDeviceIdBean> getIncludeAll(String id) {
    final String _sql = "SELECT * FROM YstDeviceIdBean WHERE  id=? ";
    // One bound argument: the id is bound as text, or as NULL when absent.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Rows are mapped exactly as in getAll.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final List<YstDeviceIdBean> _result = new ArrayList<YstDeviceIdBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstDeviceIdBean _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _item = new YstDeviceIdBean(_tmpId,_tmpDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
