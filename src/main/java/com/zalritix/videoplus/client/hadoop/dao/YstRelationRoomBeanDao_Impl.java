/*
 * Implements the relation DAO over a Room database. A replacing insertion adapter and a deletion
 * adapter keyed on the numeric id are built in the constructor and shared by the write methods,
 * each of which runs one adapter call in a transaction. The two reads select all rows or those
 * with one seqid and find the id, logId and seqid columns by name. They rebuild each
 * YstRelationRoomBean through its constructor, closing the cursor and releasing the pooled query
 * in finally.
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

import com.zalritix.videoplus.client.hadoop.bean.YstRelationRoomBean;

import java.util.ArrayList;
import java.util.List;

public final class YstRelationRoomBeanDao_Impl implements YstRelationRoomBeanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<YstRelationRoomBean> __insertionAdapterOfYstRelationRoomBean;

  private final EntityDeletionOrUpdateAdapter<YstRelationRoomBean> __deletionAdapterOfYstRelationRoomBean;

  public YstRelationRoomBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYstRelationRoomBean = new EntityInsertionAdapter<YstRelationRoomBean>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a bean whose id is already stored replaces that row; the id,
        // logId, seqid order matches bind indexes 1 to 3.
        return "INSERT OR REPLACE INTO `YstRelationRoomBean` (`id`,`logId`,`seqid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstRelationRoomBean value) {
        // id is a boxed Long, so it is checked before bindLong unboxes it; a null id is bound as
        // SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.logId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logId);
        }
        if (value.seqid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.seqid);
        }
      }
    };
    this.__deletionAdapterOfYstRelationRoomBean = new EntityDeletionOrUpdateAdapter<YstRelationRoomBean>(__db) {
      @Override
      public String createQuery() {
        // Deletion uses only id. A bean read back from the table carries its id to match, but one
        // with a null id binds NULL and deletes nothing.
        return "DELETE FROM `YstRelationRoomBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YstRelationRoomBean value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  @Override
  public void insert(YstRelationRoomBean user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYstRelationRoomBean.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<YstRelationRoomBean> ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction; if one element throws, none of the list
      // stays.
      __insertionAdapterOfYstRelationRoomBean.insert(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(YstRelationRoomBean historyBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfYstRelationRoomBean.handle(historyBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<YstRelationRoomBean> ystHistoryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One DELETE per element in one transaction; elements without a matching row are skipped.
      __deletionAdapterOfYstRelationRoomBean.handleMultiple(ystHistoryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<YstRelationRoomBean> getAll() {
    final String _sql = "SELECT * FROM YstRelationRoomBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final List<YstRelationRoomBean> _result = new ArrayList<YstRelationRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstRelationRoomBean _item;
        final Long _tmpId;
        // Checked first because getLong on a NULL column can give 0, which would hand back an id
        // of 0 for a row that has none.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpLogId;
        _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
        final String _tmpSeqid;
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        // The constructor order is logId, seqid, id, unlike the column order id, logId, seqid.
        // logId and seqid are both strings, so swapping them would compile yet mix the fields.
        _item = new YstRelationRoomBean(_tmpLogId,_tmpSeqid,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YstRelationRoomBean> getIncludeAll(String seqid) {
    final String _sql = "SELECT * FROM YstRelationRoomBean WHERE  seqid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null seqid binds NULL, and seqid = NULL matches no row, giving an empty list.
    if (seqid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seqid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
      final int _cursorIndexOfSeqid = CursorUtil.getColumnIndexOrThrow(_cursor, "seqid");
      final List<YstRelationRoomBean> _result = new ArrayList<YstRelationRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YstRelationRoomBean _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpLogId;
        _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
        final String _tmpSeqid;
        _tmpSeqid = _cursor.getString(_cursorIndexOfSeqid);
        _item = new YstRelationRoomBean(_tmpLogId,_tmpSeqid,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
