/*
 * Implements the history DAO over a Room database. Three statement adapters are built once in the
 * constructor and turn a YstHistoryBean into bound arguments: INSERT OR REPLACE, DELETE by id, and
 * UPDATE OR ABORT by id. Each write method wraps one adapter call in a transaction on the shared
 * database. The three reads run a SELECT and find the id, name and historyName columns by name.
 * They copy each cursor row into a new bean through its public id field and its name and
 * historyName setters.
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

import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;

import java.util.ArrayList;
import java.util.List;

public final class YstHistoryRoomBeanDao_Impl implements YstHistoryRoomBeanDao {
  /**
   * Shared by every adapter and query below; the adapters take it in their constructors, so this
   * DAO only works against that one database.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert and insertAll; because its SQL is INSERT OR REPLACE, a bean whose id is already
   * stored overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<YstHistoryBean> __insertionAdapterOfYstHistoryBean;

  /**
   * Matches rows by id alone, so the name and historyName of the passed bean play no part in which
   * row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<YstHistoryBean> __deletionAdapterOfYstHistoryBean;

  private final EntityDeletionOrUpdateAdapter<YstHistoryBean> __updateAdapterOfYstHistoryBean;

  public YstHistoryRoomBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYstHistoryBean = new EntityInsertionAdapter<YstHistoryBean>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order id, name, historyName must stay in step with bind indexes 1, 2 and
        // 3 below.
        return "INSERT OR REPLACE INTO `YstHistoryBean` (`id`,`name`,`historyName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstHistoryBean value) {
        // id is a boxed Long, so it is checked before bindLong unboxes it; a null is bound as SQL
        // NULL instead of throwing NullPointerException.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHistoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistoryName());
        }
      }
    };
    this.__deletionAdapterOfYstHistoryBean = new EntityDeletionOrUpdateAdapter<YstHistoryBean>(__db) {
      @Override
      public String createQuery() {
        // A bean with a null id binds NULL here, and id = NULL is never true in SQL, so such a
        // delete removes nothing.
        return "DELETE FROM `YstHistoryBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstHistoryBean value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfYstHistoryBean = new EntityDeletionOrUpdateAdapter<YstHistoryBean>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict makes the statement throw. That skips
        // setTransactionSuccessful in update, so the whole batch rolls back.
        return "UPDATE OR ABORT `YstHistoryBean` SET `id` = ?,`name` = ?,`historyName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstHistoryBean value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHistoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistoryName());
        }
        // Index 4 fills the WHERE clause. It gets the same value.id as index 1, so the id column
        // is rewritten with its own value and a row can never move to a new id here.
        if (value.id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.id);
        }
      }
    };
  }

  @Override
  public void insert(YstHistoryBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYstHistoryBean.insert(user);
      // Reached only if the insert did not throw. endTransaction then commits; on an exception it
      // runs from finally without this mark and rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(YstHistoryBean... ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every bean goes in under one transaction. With three beans where the second fails, the
      // exception skips the success mark and none of the three rows remain.
      __insertionAdapterOfYstHistoryBean.insert(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YstHistoryBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfYstHistoryBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<YstHistoryBean> ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per list element inside the one transaction; beans whose id matches
      // no row are passed over without error.
      __deletionAdapterOfYstHistoryBean.handleMultiple(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(YstHistoryBean... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfYstHistoryBean.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YstHistoryBean> getAll() {
    final String _sql = "SELECT * FROM YstHistoryBean";
    // Takes a pooled query with room for zero arguments; it must go back through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, but a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHistoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "historyName");
      final List<YstHistoryBean> _result = new ArrayList<YstHistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstHistoryBean _item;
        _item = new YstHistoryBean();
        // The null check is needed because getLong on a NULL column can give 0, which would turn a
        // missing id into id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        // getString gives null for a NULL column, so name needs no separate check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHistoryName;
        _tmpHistoryName = _cursor.getString(_cursorIndexOfHistoryName);
        _item.setHistoryName(_tmpHistoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both run even when mapping a row throws, closing the cursor and returning the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstHistoryBean> getNameAll(String loadAllByIds) {
    final String _sql = "SELECT * FROM YstHistoryBean WHERE  name=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and name = NULL matches no row, so the result is then an empty
    // list.
    if (loadAllByIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loadAllByIds);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHistoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "historyName");
      final List<YstHistoryBean> _result = new ArrayList<YstHistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstHistoryBean _item;
        _item = new YstHistoryBean();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHistoryName;
        _tmpHistoryName = _cursor.getString(_cursorIndexOfHistoryName);
        _item.setHistoryName(_tmpHistoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows whose historyName is NULL are never returned, because "NULL = x" is not true in SQL. A
   * null argument likewise yields an empty list.
   */
  @Override
  public List<YstHistoryBean> getHistoryNameAll(String whereArgs) {
    final String _sql = "SELECT * FROM YstHistoryBean WHERE historyName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (whereArgs == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, whereArgs);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHistoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "historyName");
      final List<YstHistoryBean> _result = new ArrayList<YstHistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstHistoryBean _item;
        _item = new YstHistoryBean();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHistoryName;
        // The WHERE clause makes each returned historyName equal to whereArgs.
        _tmpHistoryName = _cursor.getString(_cursorIndexOfHistoryName);
        _item.setHistoryName(_tmpHistoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
