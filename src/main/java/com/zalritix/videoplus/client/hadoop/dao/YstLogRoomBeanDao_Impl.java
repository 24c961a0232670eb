/*
 * Implements the log DAO over a Room database with one replacing insertion adapter and one
 * deletion adapter keyed on logId, both built in the constructor. Each write wraps a single
 * adapter call in a transaction that commits only when the call returns normally. The two reads
 * run SELECT * with zero or one bound argument and find the four columns by name. They build each
 * YstLogRoomBean through its four-argument constructor, closing the cursor and releasing the
 * pooled query in finally.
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

import com.zalritix.videoplus.client.hadoop.bean.YstLogRoomBean;

import java.util.ArrayList;
import java.util.List;

public final class YstLogRoomBeanDao_Impl implements YstLogRoomBeanDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; INSERT OR REPLACE means a bean with an already stored logId
   * overwrites that row.
   */
  private final EntityInsertionAdapter<YstLogRoomBean> __insertionAdapterOfYstLogRoomBean;

  private final EntityDeletionOrUpdateAdapter<YstLogRoomBean> __deletionAdapterOfYstLogRoomBean;

  public YstLogRoomBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYstLogRoomBean = new EntityInsertionAdapter<YstLogRoomBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `YstLogRoomBean` (`logId`,`curtime`,`logText`,`state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstLogRoomBean value) {
        // Bind indexes 1 to 4 follow the column list logId, curtime, logText, state in the SQL
        // above.
        if (value.logId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.logId);
        }
        if (value.curtime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.curtime);
        }
        if (value.logText == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logText);
        }
        // state gets no null branch, so this adapter never writes NULL into the state column.
        stmt.bindLong(4, value.state);
      }
    };
    this.__deletionAdapterOfYstLogRoomBean = new EntityDeletionOrUpdateAdapter<YstLogRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Only logId is matched; a bean with a null logId binds NULL and deletes nothing, since
        // logId = NULL is never true.
        return "DELETE FROM `YstLogRoomBean` WHERE `logId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstLogRoomBean value) {
        if (value.logId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.logId);
        }
      }
    };
  }

  @Override
  public void insert(YstLogRoomBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYstLogRoomBean.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<YstLogRoomBean> ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans in the list go in one transaction, so a failure on any of them leaves none of
      // them stored.
      __insertionAdapterOfYstLogRoomBean.insert(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YstLogRoomBean historyBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfYstLogRoomBean.handle(historyBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<YstLogRoomBean> ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One DELETE per element inside one transaction; elements with no matching row are skipped
      // without error.
      __deletionAdapterOfYstLogRoomBean.handleMultiple(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YstLogRoomBean> getAll() {
    // Reads the same table the adapters write, since SQLite table names ignore case.
    final String _sql = "SELECT * FROM ystLogRoomBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfLogText = CursorUtil.getColumnIndexOrThrow(_cursor, "logText");
      // Columns are looked up by name, so a missing one throws before the loop runs.
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<YstLogRoomBean> _result = new ArrayList<YstLogRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstLogRoomBean _item;
        final String _tmpLogId;
        _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpLogText;
        _tmpLogText = _cursor.getString(_cursorIndexOfLogText);
        final int _tmpState;
        // getInt has no null check, so a NULL state can come back as 0.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        // Arguments must stay in the constructor's order logId, curtime, logText, state. The three
        // strings share a type, so a swap would still compile but mix up the fields.
        _item = new YstLogRoomBean(_tmpLogId,_tmpCurtime,_tmpLogText,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstLogRoomBean> getIncludeAll(String logId) {
    final String _sql = "SELECT * FROM YstLogRoomBean WHERE  logId=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null logId binds NULL, and logId = NULL matches no row, so the result is then empty.
    if (logId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfCurtime = CursorUtil.getColumnIndexOrThrow(_cursor, "curtime");
      final int _cursorIndexOfLogText = CursorUtil.getColumnIndexOrThrow(_cursor, "logText");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<YstLogRoomBean> _result = new ArrayList<YstLogRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstLogRoomBean _item;
        final String _tmpLogId;
        _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
        final String _tmpCurtime;
        _tmpCurtime = _cursor.getString(_cursorIndexOfCurtime);
        final String _tmpLogText;
        _tmpLogText = _cursor.getString(_cursorIndexOfLogText);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item = new YstLogRoomBean(_tmpLogId,_tmpCurtime,_tmpLogText,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
